/*
 * Checks WordPlace.getWordPlace on a daily stack indexed [column][row], with row 0 at the bottom.
 * With the flag set to true only rows and columns are traced, in both directions. Diagonals are
 * traced only with false, and a blank or the stack's edge ends a word.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/** WordPlace.getWordPlace on a daily stack [column][row], row 0 at the bottom. */
class WordPlaceStackTest {
    // Columns bottom first: row 0 reads C A T, column 0 reads C O W upward, the diagonal from the
    // top left reads W G T, a blank sits at (2,2).
    private static final char[][] STACK = {
            "COW".toCharArray(),
            "AGE".toCharArray(),
            "TE ".toCharArray(),
    };

    @Test
    void onlyRowsAndColumnsAreTracedBothWaysWithinTheStack() {
        assertPlace(0, 0, 1, 0, WordPlace.getWordPlace(STACK, "CAT", true));
        assertPlace(2, 0, -1, 0, WordPlace.getWordPlace(STACK, "TAC", true));
        assertPlace(0, 0, 0, 1, WordPlace.getWordPlace(STACK, "COW", true));
        assertPlace(0, 2, 0, -1, WordPlace.getWordPlace(STACK, "WOC", true));
        // WGT lies on the diagonal from (0, 2) down to (2, 0), so it is found only when the flag
        // is false.
        assertNull(WordPlace.getWordPlace(STACK, "WGT", true));
        assertPlace(0, 2, 1, -1, WordPlace.getWordPlace(STACK, "WGT", false));
        // CATS would need a fourth column, which the stack does not have.
        assertNull(WordPlace.getWordPlace(STACK, "CATS", true));
        // Column 2 reads T, E and then the blank at (2, 2), so TEE breaks at the blank.
        assertNull(WordPlace.getWordPlace(STACK, "TEE", true));
    }

    private static void assertPlace(int x, int y, int dx, int dy, WordPlace place) {
        assertEquals(x + "," + y + " " + dx + "," + dy,
                place.getX() + "," + place.getY() + " " + place.getDirection().getX() + "," + place.getDirection().getY());
    }
}
