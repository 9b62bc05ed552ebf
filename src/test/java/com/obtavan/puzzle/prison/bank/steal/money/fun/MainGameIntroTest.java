/*
 * Plays the first-run intro from start to end: it waits out the clips, taps the two buttons, and
 * checks that the game lands on level 1 with the intro screen released. It then reads the
 * preferences file from disk afresh to check that the first-play flag and the AB test number were
 * written there.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.ButtonImageActor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.stage.FirstPlayStage;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.GamePreferences;
import org.junit.jupiter.api.Test;

class MainGameIntroTest {
    @Test
    void introButtonsLeadToLevelOneAndTheSavedPreferencesSkipTheIntroNextTime() {
        MainGame game = TestGame.start();
        FirstPlayStage intro = (FirstPlayStage) TestGame.stage();
        // The three clips play out, then "So do I" is the last actor added to the stage.
        TestGame.step(180);
        // Array.peek gives the last element, the actor added most recently.
        Actor soDoI = intro.getActors().peek();
        assertTrue(soDoI instanceof ButtonImageActor);
        TestGame.tap(soDoI);
        // The tap swaps the buttons: the OK button is now the top actor and the first one has been
        // removed.
        assertSame(intro.getButtonOkIWill(), intro.getActors().peek());
        assertFalse(soDoI.hasParent());

        TestGame.tap(intro.getButtonOkIWill());
        TestGame.stepUntil(game.getGameScreen());
        assertSame(game.getGameScreen(), game.getScreen());
        // null shows the intro screen was dropped after use, not just hidden.
        assertNull(game.getFirstPlayScreen());
        assertEquals(1, GamePreferences.singleton.getCurrentLevel());
        int abTestNum = GamePreferences.singleton.getAbTestNum();

        // What the next start reads: the file written on disk, read afresh.
        Preferences saved = new HeadlessPreferences("word_episode.prefs", ".prefs/test-" + ProcessHandle.current().pid());
        // Default true, so a key never written fails the check.
        assertFalse(saved.getBoolean("isFirstPlay", true));
        // -1 is the default, so a missing key fails when compared with the live number.
        assertEquals(abTestNum, saved.getInteger("abTestNum13", -1));
    }
}
