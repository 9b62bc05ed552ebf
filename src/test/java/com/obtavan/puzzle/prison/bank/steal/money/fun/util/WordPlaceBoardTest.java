/*
 * Covers the Directions lookup from an x, y offset, and WordPlace.getWordPlace on a column-major
 * board string with y upward. It then builds 5 by 5 boards around ALARM for every Difficulty,
 * checking that the key word lies where the saved right-word place says. The directions each
 * difficulty uses must be a growing set: EASY uses only RIGHT and DOWN, and the hardest uses all
 * eight.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obtavan.puzzle.prison.bank.steal.money.fun.TestGame;
import org.junit.jupiter.api.Test;

import java.util.EnumSet;
import java.util.Set;

/** Straight lines on the level board, finding words on it, and building a board around a key word. */
class WordPlaceBoardTest {
    @Test
    void getDirectionGivesTheDirectionOfAStraightLineOfAnyLengthAndNullForAnyOtherOffset() {
        for (Directions d : Directions.values()) {
            // Every direction is found from its unit step multiplied by 1 to 5, so line length
            // does not matter.
            for (int k = 1; k <= 5; k++) assertSame(d, Directions.getDirection(d.getX() * k, d.getY() * k), d + " x" + k);
        }
        // With y upward, +3 x and −3 y is three steps down and to the right.
        assertSame(Directions.DOWN_RIGHT, Directions.getDirection(3, -3));
        // (0, 0) and offsets such as knight moves lie on no straight line and give null.
        int[][] offLine = {{0, 0}, {2, 1}, {1, 2}, {-3, 1}, {5, -4}, {-1, 2}};
        for (int[] o : offLine) assertNull(Directions.getDirection(o[0], o[1]), o[0] + "," + o[1]);
    }

    @Test
    void getWordPlaceFindsAWordInAllEightDirectionsOfAColumnMajorBoardAndNothingElse() {
        // Cell (x, y) is letter x*3 + y, y upward: columns ABC, DEF, GHI from the left.
        String board = "ABCDEFGHI";
        assertPlace(0, 0, Directions.RIGHT, WordPlace.getWordPlace(board, "ADG"));
        // GDA starts at G, cell (2, 0), and moves left along the bottom row.
        assertPlace(2, 0, Directions.LEFT, WordPlace.getWordPlace(board, "GDA"));
        assertPlace(0, 0, Directions.UP, WordPlace.getWordPlace(board, "ABC"));
        assertPlace(0, 2, Directions.DOWN, WordPlace.getWordPlace(board, "CBA"));
        assertPlace(0, 0, Directions.UP_RIGHT, WordPlace.getWordPlace(board, "AEI"));
        assertPlace(2, 2, Directions.DOWN_LEFT, WordPlace.getWordPlace(board, "IEA"));
        assertPlace(0, 2, Directions.DOWN_RIGHT, WordPlace.getWordPlace(board, "CEG"));
        assertPlace(2, 0, Directions.UP_LEFT, WordPlace.getWordPlace(board, "GEC"));
        // A word shorter than the side is found in the middle: E at (1, 1), then F above it.
        assertPlace(1, 1, Directions.UP, WordPlace.getWordPlace(board, "EF"));
        // bent, wrapping from one column into the next, or running off the board
        for (String absent : new String[]{"ABD", "CDE", "FGH", "ABCD", "AEIA", "XYZ"}) {
            assertNull(WordPlace.getWordPlace(board, absent), absent);
        }
        // level 2's board: the key word VAN down the middle column, the bonus word LAY across it
        assertPlace(1, 2, Directions.DOWN, WordPlace.getWordPlace("SOLNAVYET", "VAN"));
        assertPlace(0, 2, Directions.DOWN_RIGHT, WordPlace.getWordPlace("SOLNAVYET", "LAY"));
    }

    @Test
    void aBuiltBoardHoldsTheKeyWordWhereItsSavedPlaceSaysInDirectionsTheDifficultyAllows() {
        TestGame.startGdx();
        Set<Directions> previous = EnumSet.noneOf(Directions.class);
        for (Difficulty difficulty : Difficulty.values()) {
            Set<Directions> seen = EnumSet.noneOf(Directions.class);
            for (int n = 0; n < 300; n++) {
                // Each call saves the key word's place in the preferences singleton, which is read
                // back on the next line.
                char[][] table = WordPlace.getRandomSolution(5, difficulty, "ALARM", new String[]{"ARM", "MAR", "RAM"});
                WordPlace place = GamePreferences.singleton.getRightWordPlace();
                StringBuilder word = new StringBuilder();
                // Walks five cells from the saved start in the saved direction; table is indexed
                // [x][y].
                for (int i = 0; i < 5; i++) word.append(table[place.getX() + place.getDirection().getX() * i][place.getY() + place.getDirection().getY() * i]);
                assertEquals("ALARM", word.toString());
                // Every other cell holds an upper-case letter, so the board has no blanks.
                for (char[] column : table) for (char c : column) assertTrue(c >= 'A' && c <= 'Z');
                seen.add(place.getDirection());
            }
            if (difficulty == Difficulty.EASY) assertEquals(EnumSet.of(Directions.RIGHT, Directions.DOWN), seen);
            // Harder levels add directions to those of the easier ones.
            assertTrue(seen.containsAll(previous) && seen.size() > previous.size(), difficulty + " " + seen);
            previous = seen;
        }
        // After the last difficulty every direction has appeared.
        assertEquals(EnumSet.allOf(Directions.class), previous);
    }

    private static void assertPlace(int x, int y, Directions d, WordPlace place) {
        assertEquals(x + "," + y + " " + d, place.getX() + "," + place.getY() + " " + place.getDirection());
    }
}
