/*
 * Lets the player pick an episode from sliding pages and opens the puzzles screen for it. The
 * pages sit in a container that resize stretches over the whole screen, black edges included, with
 * transparent side masks over its edges. Tapping an unlocked episode stores it in the static
 * currentEpisode and fades out to the puzzles screen. init later hands that stored episode back to
 * the pages group.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.stage;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.obtavan.puzzle.prison.bank.steal.money.fun.MainGame;
import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.BaseImageActor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.CommonTopGroup;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.EpisodeGroup;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.EpisodePagesGroup;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.Constants;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.NoDragClickListener;

public class EpisodesStage extends BaseStage {
    /**
     * Static, so the chosen episode outlives this stage instance; it stays null until an episode
     * is tapped or set.
     */
    private static EpisodeGroup currentEpisode;

    private MainGame mainGame;
    private BaseImageActor bgImageActor;
    private BaseImageActor maskBottom;
    private BaseImageActor maskLeft;
    private BaseImageActor maskRight;
    private Group slideEpisodeGroup;
    private EpisodePagesGroup episodesGroup;
    private CommonTopGroup commonTopGroup;

    public EpisodesStage(MainGame mainGame) {
        this.mainGame = mainGame;
        bgImageActor = new BaseImageActor("image_bg_game");
        slideEpisodeGroup = new Group();
        maskBottom = new BaseImageActor("image_square");
        // The offset is the current static blackEdgeWidth at each call, so it follows resize.
        episodesGroup = new EpisodePagesGroup() {
            @Override
            protected float getOffsetXY() {
                return blackEdgeWidth;
            }
        };
        maskLeft = new BaseImageActor("image_square");
        maskRight = new BaseImageActor("image_square");

        // Children draw in this order: the dim mask at the back, then the pages, then the two side
        // masks over the pages' edges.
        slideEpisodeGroup.addActor(maskBottom);
        slideEpisodeGroup.addActor(episodesGroup);
        slideEpisodeGroup.addActor(maskLeft);
        slideEpisodeGroup.addActor(maskRight);

        commonTopGroup = new CommonTopGroup(this);

        addActor(bgImageActor);
        addActor(slideEpisodeGroup);
        addActor(commonTopGroup);

        episodesGroup.addTurnPageListener(slideEpisodeGroup);
        maskBottom.setColor(Constants.MASK_COLOR);
        // Alpha 0 keeps both side masks invisible.
        maskLeft.setColor(0, 0, 0, 0);
        maskRight.setColor(0, 0, 0, 0);
        setEpisodes();
    }

    // important-这个是给各个EpisodeGroup的Listener
    private void setEpisodes() {
        // Every child of the pages group is cast to EpisodeGroup. Listeners are added once, here
        // in the constructor; a tap on a locked episode does nothing.
        for (int i = 0; i < episodesGroup.getChildren().size; i++) {
            EpisodeGroup episode = (EpisodeGroup) episodesGroup.getChildren().get(i);
            episode.addListener(new NoDragClickListener(() -> {
                if (!episode.isLocked()) {
                    currentEpisode = episode;

                    hide(() -> mainGame.setScreen(mainGame.getPuzzlesScreen()));
                }
            }));
        }
    }

    @Override
    public void init() {
        super.init();
        commonTopGroup.init(this);
        // currentEpisode may still be null here.
        episodesGroup.init(
                currentEpisode
        );
    }

    @Override
    public void resize() {
        super.resize();

        adaptSize(bgImageActor);
        // Root is centered on screen, so the container moves back by the black edges to start at
        // the screen corner. With screen 540 wide and world 480, blackEdgeWidth is 30: container x
        // is -30 and its width 540, and each side mask is 80 wide, the right one at x 460.
        slideEpisodeGroup.setSize(screenWidth, screenHeight);
        maskBottom.setSize(slideEpisodeGroup.getWidth(), slideEpisodeGroup.getHeight());
        maskLeft.setSize(blackEdgeWidth + 50, slideEpisodeGroup.getHeight());
        maskRight.setSize(blackEdgeWidth + 50, slideEpisodeGroup.getHeight());
        slideEpisodeGroup.setPosition(-blackEdgeWidth, -blackEdgeHeight);

        episodesGroup.resize();
        // Because the container is shifted down by blackEdgeHeight, this puts the pages 90 above
        // the world's bottom edge.
        episodesGroup.setY(blackEdgeHeight + 90);
        maskRight.setX(slideEpisodeGroup.getWidth() - maskRight.getWidth());
        commonTopGroup.resize();
    }

    public static EpisodeGroup getCurrentEpisode() {
        return currentEpisode;
    }

    public static void setCurrentEpisode(EpisodeGroup currentEpisode) {
        EpisodesStage.currentEpisode = currentEpisode;
    }

    public CommonTopGroup getCommonTopGroup() {
        return commonTopGroup;
    }

    public EpisodePagesGroup getEpisodesGroup() {
        return episodesGroup;
    }
}
