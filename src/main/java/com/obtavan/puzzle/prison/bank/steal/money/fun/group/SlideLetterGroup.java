/*
 * A letter tile at an integer cell of a table, built on BaseLabelLetterGroup with its square
 * background hidden. It holds flags that callers set and read (can slide, sits in the line, reacts
 * to touch) and a sticky white state that stops black() from recolouring. showStar() pops the
 * tile, then addStar() swaps the text label for an image of the same letter with a looping star
 * animation on top. hint() and isShowStar() rely on the child order that addStar() leaves.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.group;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.BaseImageActor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.stage.BaseStage;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.Directions;

public class SlideLetterGroup extends BaseLabelLetterGroup {
    /**
     * Null until addStar() runs; isShowStar() reports whether it is set.
     */
    private BaseSpineGroup starSpineGroup;
    /**
     * 表格形式的坐标
     */
    private int tableX;
    private int tableY;
    private boolean isSlide;
    /**
     * 是否在列表排着
     */
    private boolean isLining;
    private boolean hasWhite;
    private boolean isTouch;

    public SlideLetterGroup(char letter, float groupHeight, int tableX, int tableY) {
        super(letter, "image_square", groupHeight);
        // The square image stays a child but is drawn fully transparent.
        bottomImageActor.getColor().a = 0;
        // Scales the font to the tile, with 132 as the height for scale 1, so a 66-high tile gets
        // 0.5. addStar() reuses this scale for the letter image and the 132-square star.
        letterLabelGroup.getLabel().setFontScale(groupHeight / 132f);
        this.tableX = tableX;
        this.tableY = tableY;
        // Defaults: a new tile can slide and be touched, is not in the line and is not locked
        // white.
        isSlide = true;
        isLining = false;
        hasWhite = false;
        isTouch = true;
    }

    public void showStar() {
        // Only a call made while there is no star starts the pop, and the star is created when the
        // 1.5x grow and shrink back finish, 0.7 s later.
        if (starSpineGroup == null) {
            addAction(Actions.sequence(Actions.scaleTo(1.5f, 1.5f, .4f), Actions.scaleTo(1f, 1f, .3f), Actions.run(this::addStar)));
        }
    }

    public void addStar() {
        // The label leaves the group, but its text and font scale are still read below.
        removeActor(letterLabelGroup);
        // The label's text is used as the texture name of the letter image.
        BaseImageActor baseImageActor = new BaseImageActor(letterLabelGroup.getLabel().getText().toString());
        addActor(baseImageActor);
        float scale = letterLabelGroup.getLabel().getFontScaleX();
        baseImageActor.setSize(baseImageActor.getWidth() * scale, baseImageActor.getHeight() * scale);
        BaseStage.setAlignCenter(baseImageActor, this);
        // Added after the letter image, so the star is the last child and the image is the one
        // before it.
        starSpineGroup = new BaseSpineGroup("spine/star/star.skel");
        addActor(starSpineGroup);
        starSpineGroup.getSpineActor().playForever("white");
        starSpineGroup.setSize(132f, 132f);
        starSpineGroup.setOrigin(Align.center);
        starSpineGroup.setScale(letterLabelGroup.getLabel().getFontScaleX());
        BaseStage.setAlignCenter(starSpineGroup, this);
    }

    public boolean isShowStar() {
        return starSpineGroup != null;
    }

    public void showAnimation() {
        white();
        // Stopping any running pulse and resetting the scale makes each call start from 1 instead
        // of compounding.
        letterLabelGroup.clearActions();
        letterLabelGroup.setScale(1);
        letterLabelGroup.addAction(Actions.sequence(Actions.scaleTo(1.3f, 1.3f, .2f), Actions.scaleTo(1f, 1f, .2f)));
    }

    public void white() {
        letterLabelGroup.getLabel().getStyle().fontColor = Color.WHITE;
    }

    public void keepWhite() {
        hasWhite = true;
    }

    public void black() {
        // Once keepWhite() has been called, black() never changes the colour again, because nothing
        // in this class clears the flag.
        if (!hasWhite)
            letterLabelGroup.getLabel().getStyle().fontColor = Color.BLACK;
    }

    public void hint() {
        // Chooses the actor to pulse: with a star shown it is the child under the last one (the
        // star), otherwise the last child.
        Actor letterActor = getChildren().get(isShowStar() ? getChildren().size - 2 : getChildren().size - 1);
        letterActor.clearActions();
        letterActor.setScale(1);
        letterActor.addAction(Actions.sequence(Actions.scaleTo(1.3f, 1.3f, .2f), Actions.scaleTo(1f, 1f, .2f)));
    }

    public Directions getRelativeDirection(SlideLetterGroup slideLetterGroup) {
        // Offset from this tile to the other, passed to Directions; this tile at (2,3) and the
        // other at (3,3) gives (1, 0).
        return Directions.getDirection(slideLetterGroup.getTableX() - tableX, slideLetterGroup.getTableY() - tableY);
    }

    public void erase() {
        // Only hides the label, and isErase() reads back that same visibility.
        letterLabelGroup.setVisible(false);
    }

    public boolean isErase() {
        return !letterLabelGroup.isVisible();
    }

    public boolean isSlide() {
        return isSlide;
    }

    public void setSlide(boolean slide) {
        isSlide = slide;
    }

    public boolean isTouch() {
        return isTouch;
    }

    public void setTouch(boolean touch) {
        isTouch = touch;
    }

    public int getTableX() {
        return tableX;
    }

    public int getTableY() {
        return tableY;
    }

    public boolean isLining() {
        return isLining;
    }

    public void setLining(boolean lining) {
        isLining = lining;
    }
}
