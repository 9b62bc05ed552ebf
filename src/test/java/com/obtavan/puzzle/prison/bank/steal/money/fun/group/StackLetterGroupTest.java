/*
 * A hint is kept in GamePreferences under a tile's cell, so a new tile built at the same cell with
 * the same letter reads as hinted. setTablePosition moves the saved hint to the new cell.
 * removeHint followed by breakUp clears it and runs the callback once within 12 frames.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.group;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obtavan.puzzle.prison.bank.steal.money.fun.TestGame;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.GamePreferences;
import org.junit.jupiter.api.Test;

class StackLetterGroupTest {
    /** A restarted challenge finds its hints by cell, so a saved hint must move with its tile. */
    @Test
    void aHintIsSavedByCellFollowsItsTileAndLeavesWithABrokenTile() {
        TestGame.start();
        GamePreferences prefs = GamePreferences.singleton;
        // The last two arguments are the cell: this tile is saved as hasDailyHint(3, 4).
        StackLetterGroup tile = new StackLetterGroup('A', 45, 3, 4);
        tile.hint();
        assertTrue(new StackLetterGroup('A', 45, 3, 4).isHint());
        tile.setTablePosition(2, 0);
        assertFalse(prefs.hasDailyHint(3, 4));
        assertTrue(new StackLetterGroup('A', 45, 2, 0).isHint());
        // A different letter at the hinted cell is not hinted.
        assertFalse(new StackLetterGroup('B', 45, 3, 4).isHint());

        int[] ends = {0};
        tile.removeHint();
        tile.breakUp(() -> ends[0]++);
        // The tile is on no stage, so act is called directly: 12 steps of 1/30 s is 0.4 s of
        // animation.
        for (int i = 0; i < 12; i++) tile.act(1 / 30f);
        assertEquals(1, ends[0]);
        assertFalse(prefs.hasDailyHint(2, 0));
    }
}
