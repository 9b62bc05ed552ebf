/*
 * Opens level 5 through the wallet test's helper and taps the help button to get the help dialog.
 * Its pages group turns with the arrow buttons and with drags, sitting at x = -(page - 1) times
 * the dialog width. The left arrow hides on page 1, the right arrow on page 4, and the label reads
 * page and total. Hiding and reopening resets it to page 1 at x 0.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.group;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.TestGame;
import com.obtavan.puzzle.prison.bank.steal.money.fun.stage.GameStage;
import org.junit.jupiter.api.Test;

class HelpDialogGroupTest {

    /** A quick swipe across the middle of the dialog, dx to the right (negative: to the left). */
    private static void swipe(HelpDialogGroup help, float dx) {
        // The drag runs dx/2 either side of the centre, so dx -300 goes from c.x + 150 to c.x -
        // 150, a leftward swipe that turns to the next page.
        Vector2 c = TestGame.center(help);
        TestGame.drag(help.getStage(), c.x - dx / 2, c.y, c.x + dx / 2, c.y);
        // One second lets the pages slide finish.
        TestGame.step(30);
    }

    @Test
    void theHelpButtonOpensThePagesWhichTurnByTheArrowsAndBySwipes() {
        GameStage stage = WalletDialogGroupTest.openLevel5WithGroup1();
        TestGame.tap(TestGame.field(stage, "buttonHelp"));
        HelpDialogGroup help = assertInstanceOf(HelpDialogGroup.class, BaseDialogGroup.getCurrentDialog());
        BasePagesGroup pages = (BasePagesGroup) help.getPagesGroup();
        Actor left = TestGame.field(help, "buttonPageLeft");
        Actor right = TestGame.field(help, "buttonPageRight");
        assertEquals(1, pages.getPage());
        assertFalse(left.isVisible());
        assertEquals("1   4", help.labelPage.getText().toString());

        TestGame.tap(right);
        TestGame.step(30);
        assertEquals(2, pages.getPage());
        // Page 2 sits one dialog width to the left: x = -(2 - 1) × width, to within half a pixel.
        assertEquals(-help.getWidth(), pages.getX(), 0.5f);
        assertTrue(left.isVisible());

        swipe(help, -300);
        assertEquals(3, pages.getPage());
        swipe(help, -300);
        assertEquals(4, pages.getPage());
        assertFalse(right.isVisible());
        assertEquals(-3 * help.getWidth(), pages.getX(), 0.5f);
        // No page past the last.
        swipe(help, -300);
        assertEquals(4, pages.getPage());

        swipe(help, 300);
        assertEquals(3, pages.getPage());
        TestGame.tap(left);
        assertEquals(2, pages.getPage());
        assertEquals("2   4", help.labelPage.getText().toString());

        // Opened again, it starts at page 1.
        help.hide();
        TestGame.step(15);
        TestGame.tap(TestGame.field(stage, "buttonHelp"));
        assertEquals(1, pages.getPage());
        assertEquals(0, pages.getX(), 0.5f);
    }
}
