/*
 * A daily-challenge letter tile that knows its grid cell. It draws one of three backgrounds:
 * sliding (orange, white letter), hinted (green) or plain. Hint state is saved in GamePreferences
 * by cell, is read back when the tile is built, and is moved when setTablePosition changes the
 * cell. breakUp() animates the tile away and leaves removing it to the caller.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.group;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.GamePreferences;

/**
 * Letter tile of the daily challenge stack at cell (tableX, tableY), column and row with row 0 at
 * the bottom. A hint is saved by cell, so it follows the tile when the tile moves.
 */
public class StackLetterGroup extends BaseLabelLetterGroup {
    private static final Color TILE_COLOR = new Color(250 / 255f, 234 / 255f, 196 / 255f, 1);
    private static final Color SLIDE_COLOR = new Color(244 / 255f, 160 / 255f, 50 / 255f, 1);
    private static final Color HINT_COLOR = new Color(150 / 255f, 214 / 255f, 130 / 255f, 1);

    /**
     * Column and row of the tile. They serve as the preferences key for its saved hint.
     */
    private int tableX;
    private int tableY;
    private boolean isSlide;
    private boolean isHint;

    public StackLetterGroup(char letter, float size, int tableX, int tableY) {
        super(letter, "image_square", size);
        // A one-pixel margin keeps a gap between neighbouring tiles.
        bottomImageActor.setBounds(1, 1, size - 2, size - 2);
        // A little larger than the board's letters (ratio 0.5), as the stack tiles are smaller: a
        // 45 tile gives the font scale 0.41.
        setLetterRatio(0.6f);
        this.tableX = tableX;
        this.tableY = tableY;
        isSlide = false;
        // A tile rebuilt in a cell with a saved hint comes back green.
        isHint = GamePreferences.singleton.hasDailyHint(tableX, tableY);
        updateColor();
    }

    private void updateColor() {
        // Sliding wins over hinted, and hinted over plain, so a hinted tile turns orange while
        // sliding and green again after reset().
        bottomImageActor.setColor(isSlide ? SLIDE_COLOR : (isHint ? HINT_COLOR : TILE_COLOR));
        letterLabelGroup.getLabel().getStyle().fontColor = isSlide ? Color.WHITE : Color.BLACK;
    }

    public void slide() {
        isSlide = true;
        updateColor();
    }

    public void reset() {
        isSlide = false;
        updateColor();
    }

    /**
     * Clears running actions and resets scale first, so repeated calls restart the pop instead of
     * stacking it.
     */
    public void showAnimation() {
        letterLabelGroup.clearActions();
        letterLabelGroup.setScale(1);
        letterLabelGroup.addAction(Actions.sequence(Actions.scaleTo(1.3f, 1.3f, .2f), Actions.scaleTo(1f, 1f, .2f)));
    }

    public boolean isHint() {
        return isHint;
    }

    public void hint() {
        isHint = true;
        // Saved at once, so the hint survives leaving and reopening the challenge.
        GamePreferences.singleton.addDailyHint(tableX, tableY);
        updateColor();
        showAnimation();
    }

    public void removeHint() {
        isHint = false;
        GamePreferences.singleton.removeDailyHint(tableX, tableY);
        updateColor();
    }

    /**
     * Pops the tile and shrinks it away (0.3 seconds), then runs end.
     */
    public void breakUp(Runnable end) {
        // Grows to 1.2 in 0.1 s, then shrinks to nothing, turns 90° and fades, all in 0.2 s.
        // Scale, rotation and colour stay changed afterwards.
        addAction(Actions.sequence(
                Actions.scaleTo(1.2f, 1.2f, .1f),
                Actions.parallel(Actions.scaleTo(0, 0, .2f), Actions.rotateBy(90, .2f), Actions.fadeOut(.2f)),
                Actions.run(end)));
    }

    public int getTableX() {
        return tableX;
    }

    public int getTableY() {
        return tableY;
    }

    public void setTablePosition(int tableX, int tableY) {
        // The saved hint moves with the tile.
        if (isHint) {
            // The old cell is read before the fields are overwritten. A hinted tile moving from
            // (2, 3) to (2, 1) clears the hint at (2, 3) and saves it at (2, 1).
            GamePreferences.singleton.removeDailyHint(this.tableX, this.tableY);
            GamePreferences.singleton.addDailyHint(tableX, tableY);
        }
        this.tableX = tableX;
        this.tableY = tableY;
    }
}
