/*
 * Saves level 21 as both unlocked and current, then checks which episodes the episodes stage shows
 * as locked, the level range of the last episode and the next level that unlocks an episode. Locks
 * change only when the episodes screen is shown again after levels are gained. While that unlock
 * plays the back button is off, and the pager turns to the newest episode unless an episode has
 * been chosen.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.group;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Gdx;
import com.obtavan.puzzle.prison.bank.steal.money.fun.MainGame;
import com.obtavan.puzzle.prison.bank.steal.money.fun.TestGame;
import com.obtavan.puzzle.prison.bank.steal.money.fun.stage.EpisodesStage;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.GamePreferences;
import org.junit.jupiter.api.Test;

class EpisodePagesGroupTest {
    private static EpisodeGroup episode(EpisodePagesGroup pages, int episode) {
        // Children are in episode order, episode 1 at index 0.
        return (EpisodeGroup) pages.getChildren().get(episode - 1);
    }

    private static String locks(EpisodePagesGroup pages) {
        StringBuilder s = new StringBuilder();
        // One character per episode: 'L' locked, 'o' open.
        for (int i = 1; i <= pages.getChildren().size; i++) s.append(episode(pages, i).isLocked() ? 'L' : 'o');
        return s.toString();
    }

    @Test
    void episodesOfTenLevelsLockAboveTheUnlockedLevelAndUnlockWhenShownAfterTheyAreReached() {
        TestGame.startGdx();
        Gdx.app.getPreferences("word_episode.prefs").putBoolean("isFirstPlay", false).putInteger("abTestNum13", 1)
                .putInteger("unlockedLevel", 21).putInteger("currentLevel", 21).flush();
        MainGame game = TestGame.start();
        EpisodesStage stage = (EpisodesStage) game.getEpisodesScreen().getBaseStage();
        EpisodePagesGroup pages = stage.getEpisodesGroup();
        // With level 21 unlocked, episodes 1 to 3 are open and 4 and 5 locked; the fifth spans
        // levels 41 to 45, and 31 is the level that opens the next episode.
        assertEquals("oooLL", locks(pages));
        assertEquals(41, episode(pages, 5).getStartLevel());
        assertEquals(45, episode(pages, 5).getEndLevel());
        assertEquals(31, pages.getNextUnlockedLevel());

        game.setScreen(game.getEpisodesScreen());
        TestGame.step(60);
        // Page 3 is the episode holding level 21.
        assertEquals(3, pages.getPage());
        assertEquals("oooLL", locks(pages));

        // Levels 21 to 40 cleared: the last two episodes are reached together.
        while (GamePreferences.singleton.getUnlockedLevel() < 41) GamePreferences.singleton.levelUp();
        // Levels were gained without showing the screen, so the next unlocked level still reads 31
        // here.
        assertEquals(31, pages.getNextUnlockedLevel());
        game.setScreen(game.getReadyScreen());
        // Leaving and returning re-enters the episodes screen, which starts the unlock with the
        // back button off.
        game.setScreen(game.getEpisodesScreen());
        assertFalse(stage.isBackOn());
        TestGame.step(60);
        assertEquals("ooooo", locks(pages));
        // Both episodes open in one showing; 46 now follows the last episode's end at 45.
        assertEquals(46, pages.getNextUnlockedLevel());
        assertEquals(5, pages.getPage());
        assertTrue(stage.isBackOn());

        // A chosen episode keeps its page.
        EpisodesStage.setCurrentEpisode(episode(pages, 2));
        game.setScreen(game.getEpisodesScreen());
        assertEquals(2, pages.getPage());
    }
}
