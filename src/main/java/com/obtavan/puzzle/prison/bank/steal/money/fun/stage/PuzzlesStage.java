/*
 * Level-select screen for one episode: a vertically scrolling grid of level buttons over a
 * background and a dimming mask, with a shared top bar. init picks the episode to show and
 * rebuilds the grid for its level range. On the player's first entry it logs an analytics event.
 * Tapping an unlocked button stores the level and logs a first-selection event for that level. It
 * then hides this stage and opens the game screen. The inner PuzzleSlideGroup lays buttons out
 * three per row and bounds scrolling by the content height and the black edge.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.stage;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.obtavan.puzzle.prison.bank.steal.money.fun.MainGame;
import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.BaseImageActor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.BasePuzzleButtonGroup;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.BaseSlideGroup;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.CommonTopGroup;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.EpisodeGroup;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.Constants;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.GamePreferences;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.NoDragClickListener;

public class PuzzlesStage extends BaseStage {
    private MainGame mainGame;
    private BaseImageActor bgImageActor;
    private BaseImageActor maskBottom;
    private PuzzleSlideGroup puzzleSlideGroup;
    private CommonTopGroup commonTopGroup;

    public PuzzlesStage(final MainGame mainGame) {
        this.mainGame = mainGame;
        bgImageActor = new BaseImageActor("image_bg_game");
        maskBottom = new BaseImageActor("image_square");
        puzzleSlideGroup = new PuzzleSlideGroup();
        Group slidePuzzleGroup = new Group();
        slidePuzzleGroup.addActor(maskBottom);
        slidePuzzleGroup.addActor(puzzleSlideGroup);
        commonTopGroup = new CommonTopGroup(this);

        addActor(bgImageActor);
        addActor(slidePuzzleGroup);
        addActor(commonTopGroup);

        // Starts at world size; resize adapts it later.
        maskBottom.setSize(worldWidth, worldHeight);
        maskBottom.setColor(Constants.MASK_COLOR);

        puzzleSlideGroup.addSlideListener(slidePuzzleGroup);
    }

    @Override
    public void init() {
        super.init();

        // With no episode chosen, it falls back to the episode on the episodes screen's current
        // page.
        if (EpisodesStage.getCurrentEpisode() == null) {
            EpisodesStage episodeStage = (EpisodesStage) mainGame.getEpisodesScreen().getBaseStage();
            int page = episodeStage.getEpisodesGroup().getPage();
            // The page is treated as 1-based. With 5 episodes, page 3 gives index 2, and page 7 is
            // out of range, so it gives index 0.
            int episodeIndex = page <= episodeStage.getEpisodesGroup().getChildren().size ? page - 1 : 0;
            EpisodesStage.setCurrentEpisode((EpisodeGroup) episodeStage.getEpisodesGroup().getChildren().get(episodeIndex));
        }

        puzzleSlideGroup.init(EpisodesStage.getCurrentEpisode());
        commonTopGroup.init(this);

        // The flag is stored in preferences, so this event fires only on the first entry.
        if (!GamePreferences.singleton.isEnterSelect()) {
            MainGame.getDoodleHelper().flurry("Level", "Level_Select", "enter");
            GamePreferences.singleton.enterSelect();
        }
    }

    @Override
    public void resize() {
        super.resize();
        adaptSize(bgImageActor);
        adaptSize(maskBottom);
        puzzleSlideGroup.resize();
        commonTopGroup.resize();
    }

    public CommonTopGroup getCommonTopGroup() {
        return commonTopGroup;
    }

    private class PuzzleSlideGroup extends BaseSlideGroup {
        private static final float START_X = 45;
        private static final float SINGLE_WIDTH = 140f;
        private static final float ROW_HEIGHT = 152f;

        private static final float TOP_Y = 744f;

        private float contentHeight;

        private PuzzleSlideGroup() {
            super(false);
        }

        private void init(EpisodeGroup episodeGroup) {
            clearChildren();
            // The range is inclusive: start 11 and end 25 give 15 levels.
            int size = episodeGroup.getEndLevel() - episodeGroup.getStartLevel() + 1;
            // Rows are the size divided by 3, rounded up. 15 levels make 5 rows, or 760 units; 16
            // make 6 rows, or 912.
            contentHeight = (size / 3 + (size % 3 > 0 ? 1 : 0)) * ROW_HEIGHT;
            int buttonLevel = episodeGroup.getStartLevel();
            for (int i = 1; i <= size; ++i) {
                BasePuzzleButtonGroup basePuzzleButtonGroup = new BasePuzzleButtonGroup(buttonLevel);
                addActor(basePuzzleButtonGroup);
                // The column is (i-1)%3 and the row is i/3 rounded up. i=1 sits at (45, 592), i=3
                // at (325, 592) and i=4 at (45, 440).
                basePuzzleButtonGroup.setPosition(
                        START_X + (i - 1) % 3 * SINGLE_WIDTH,
                        TOP_Y - (i / 3 + (i % 3 > 0 ? 1 : 0)) * ROW_HEIGHT);
                // Locked buttons get no click listener, so they do nothing when tapped.
                if (!basePuzzleButtonGroup.isLocked()) {
                    // Copied because buttonLevel keeps changing in the loop.
                    final int level = buttonLevel;
                    basePuzzleButtonGroup.addListener(new NoDragClickListener(() -> {
                        GamePreferences.singleton.setLevel(level);
                        // This analytics event is logged only the first time each level is picked.
                        if (!GamePreferences.singleton.isSelectedLevel(level)) {
                            MainGame.getDoodleHelper().flurry("Level", "Level_Select", "level" + level);
                            GamePreferences.singleton.addSelectedLevel(level);
                        }
                        // The screen switch is passed to hide as a callback, so it runs from there
                        // rather than at once.
                        PuzzlesStage.this.hide(() -> mainGame.setScreen(mainGame.getGameScreen()));
                    }));
                }
                buttonLevel++;
            }
        }

        private void resize() {
            // Lifts the grid by the black edge height; this is also the scroll minimum.
            setY(blackEdgeHeight);
        }

        @Override
        protected float getMaxXY() {
            // Example with no black edge: 6 rows give 912 - 744 + 10 = 178, and 5 rows give 26. A
            // short grid gives a negative value, which is clamped to blackEdgeHeight, so min
            // equals max and the grid cannot scroll.
            float y = contentHeight - TOP_Y - blackEdgeHeight + 10;
            return blackEdgeHeight > y ? blackEdgeHeight : y;
        }

        @Override
        protected float getMinXY() {
            return blackEdgeHeight;
        }
    }
}
