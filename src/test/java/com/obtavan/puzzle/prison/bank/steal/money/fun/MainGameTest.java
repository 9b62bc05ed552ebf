/*
 * Runs the first launch of a fresh game with empty preferences. It checks that loading ends on the
 * first-play screen and that an A/B number of 0 or 1 has been stored. Two Escape presses then open
 * and close the exit dialog, and the player stays at level 1.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Input;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.BaseDialogGroup;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.GamePreferences;
import org.junit.jupiter.api.Test;

class MainGameTest {
    @Test
    void firstRunLoadsThenPlaysTheIntroAndBackKeyOpensAndClosesTheExitDialog() {
        MainGame game = TestGame.start();
        assertNull(game.getLoadingScreen());
        assertSame(game.getFirstPlayScreen(), game.getScreen());
        assertTrue(GamePreferences.singleton.getAbTestNum() == 0 || GamePreferences.singleton.getAbTestNum() == 1);

        // thenReturn(true, false) reports Escape on the first frame only, so the 15 frames see a
        // single press instead of toggling the dialog on every frame.
        when(TestGame.input.isKeyJustPressed(Input.Keys.ESCAPE)).thenReturn(true, false);
        TestGame.step(15);
        assertSame(TestGame.stage().getExitDialogGroup(), BaseDialogGroup.getCurrentDialog());
        assertNotNull(TestGame.stage().getExitDialogGroup().getStage());

        when(TestGame.input.isKeyJustPressed(Input.Keys.ESCAPE)).thenReturn(true, false);
        TestGame.step(15);
        assertNull(BaseDialogGroup.getCurrentDialog());
        assertNull(TestGame.stage().getExitDialogGroup().getStage());
        assertEquals(1, GamePreferences.singleton.getCurrentLevel());
    }
}
