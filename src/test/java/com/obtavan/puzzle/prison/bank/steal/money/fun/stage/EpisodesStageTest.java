/*
 * Drives the episode map from a game started at level 15 with 15 levels unlocked and 100 coins.
 * The game's back button opens the episodes screen on page 2, and drags turn the pages. A locked
 * episode or level leaves the screen unchanged, while an open episode lists its levels and one of
 * them starts a game. Each tap is followed by frames so that transitions finish before the
 * asserts, and the game and its preferences are the shared singletons that openLevel set up.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.stage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.obtavan.puzzle.prison.bank.steal.money.fun.MainGame;
import com.obtavan.puzzle.prison.bank.steal.money.fun.TestGame;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.BasePuzzleButtonGroup;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.EpisodeGroup;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.EpisodePagesGroup;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.GamePreferences;
import org.junit.jupiter.api.Test;

class EpisodesStageTest {
    /**
     * Episodes are counted from 1, so episode 3 is child index 2. The cast holds only while every
     * page child is an EpisodeGroup.
     */
    private static EpisodeGroup episode(EpisodePagesGroup pages, int episode) {
        return (EpisodeGroup) pages.getChildren().get(episode - 1);
    }

    /** The i-th level button of the open episode, in level order. */
    private static BasePuzzleButtonGroup level(int i) {
        // Reads the private puzzleSlideGroup of whichever stage is current, so it works only after
        // an episode has opened the puzzles screen.
        return (BasePuzzleButtonGroup) TestGame.<Group>field(TestGame.stage(), "puzzleSlideGroup").getChildren().get(i);
    }

    private static void tapAndWait(Actor actor) {
        TestGame.tap(actor);
        TestGame.step(30);
    }

    @Test
    void gameBackOpensEpisodesSwipedByPageLockedRefuseAndAnEpisodeOpensItsLevelsThenBackLeadsBack() {
        GameStage gameStage = GameStageToolsTest.openLevel(15, 15, 100, "level5Guide", "level15Guide");
        MainGame game = TestGame.game;
        GamePreferences prefs = GamePreferences.singleton;
        tapAndWait(gameStage.getGameTopGroup().getButtonBack());
        assertSame(game.getEpisodesScreen(), game.getScreen());
        EpisodesStage stage = (EpisodesStage) TestGame.stage();
        EpisodePagesGroup pages = stage.getEpisodesGroup();
        assertEquals(5, pages.getChildren().size);
        assertEquals(2, pages.getPage());

        // A drag from x 400 to x 100 turns to the next page and the reverse drag turns back; 15
        // frames let the page settle.
        TestGame.drag(stage, 400, 400, 100, 400);
        TestGame.step(15);
        assertEquals(3, pages.getPage());
        assertTrue(episode(pages, 3).isLocked());
        tapAndWait(episode(pages, 3));
        assertSame(game.getEpisodesScreen(), game.getScreen());

        TestGame.drag(stage, 100, 400, 400, 400);
        TestGame.step(15);
        assertEquals(2, pages.getPage());
        tapAndWait(episode(pages, 2));
        assertSame(game.getPuzzlesScreen(), game.getScreen());
        // Index 1 opens level 12, so the buttons here start at level 11 and index 5 is level 16,
        // past the 15 unlocked.
        assertTrue(level(5).isLocked());
        tapAndWait(level(5));
        assertSame(game.getPuzzlesScreen(), game.getScreen());
        assertEquals(15, prefs.getCurrentLevel());

        PuzzlesStage puzzles = (PuzzlesStage) TestGame.stage();
        tapAndWait(puzzles.getCommonTopGroup().getButtonBack());
        assertSame(game.getEpisodesScreen(), game.getScreen());
        assertEquals(2, pages.getPage());
        tapAndWait(episode(pages, 2));
        assertFalse(level(1).isLocked());
        tapAndWait(level(1));
        assertSame(game.getGameScreen(), game.getScreen());
        assertEquals(12, prefs.getCurrentLevel());

        // The same GameStage object serves the game screen again, so its back button still leads
        // out after the round trip.
        tapAndWait(gameStage.getGameTopGroup().getButtonBack());
        tapAndWait(stage.getCommonTopGroup().getButtonBack());
        assertSame(game.getReadyScreen(), game.getScreen());
    }
}
