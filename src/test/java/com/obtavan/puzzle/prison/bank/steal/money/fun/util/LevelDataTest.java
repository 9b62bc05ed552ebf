/*
 * Reads every level with Level.load and checks its size, key word, board and extra words. Levels
 * with a board given must hold the key word on it. Levels with no default letters are collected,
 * as are those with spine animations. Spot checks follow on levels 1, 2, 4 and 20, and on index 46
 * past the end. A second test probes the dictionary with upper-case words and with near misses.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obtavan.puzzle.prison.bank.steal.money.fun.TestGame;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

/** levels.txt as Level.load reads it, and the bonus-word dictionary. */
class LevelDataTest {
    @BeforeAll
    static void load() {
        TestGame.startGdx();
        Level.singleton.load();
    }

    @Test
    void everyLevelParsesBlankDefaultLettersIncludedAndEveryGivenBoardHoldsItsKeyWord() {
        // The data holds 45 levels; the loop below indexes them from 1.
        assertEquals(45, Level.getLevelNum());
        List<Integer> built = new ArrayList<>();
        List<Integer> clips = new ArrayList<>();
        for (int level = 1; level <= Level.getLevelNum(); level++) {
            assertTrue(Level.singleton.setLevel(level));
            int size = Level.singleton.getSize();
            String key = Level.singleton.getRightWord();
            String letters = Level.singleton.getDefaultLetters();
            // Boards run from 3 to 6 cells a side, and the key word must fit in one line of the
            // board.
            assertTrue(size >= 3 && size <= 6 && key.length() >= 3 && key.length() <= size, "level " + level);
            if (letters.isEmpty()) built.add(level);
            else {
                // A given board is stored as one string of size × size letters.
                assertEquals(size * size, letters.length(), "level " + level);
                assertNotNull(WordPlace.getWordPlace(letters, key), "level " + level);
            }
            if (Level.singleton.getExtraWords() != null) {
                for (String word : Level.singleton.getExtraWords()) {
                    assertTrue(Dictionary.singleton.isLegalWord(word), "level " + level + " " + word);
                }
            }
            if (Level.hasSpine(level)) clips.add(level);
        }
        // Level 4 must be among the levels with no default letters, and there must be more than
        // ten such levels in all.
        assertTrue(built.contains(4) && built.size() > 10, built.toString());
        // Exactly these seven levels have spine animations, in level order.
        assertEquals(List.of(9, 10, 20, 25, 30, 40, 45), clips);

        Level.singleton.setLevel(4); // "3,0,,0,RUN,SUN_NUT,, "
        assertEquals("RUN", Level.singleton.getRightWord());
        assertEquals("", Level.singleton.getDefaultLetters());
        assertTrue(Level.singleton.getSpineList().isEmpty());
        Level.singleton.setLevel(20);
        assertEquals(List.of("plot1/animation", "plot2/animation2:night*2"), Level.singleton.getSpineList());
        // The guides of levels 1 and 2 unlock cells 2, 5, 8 and 2, 4, 6.
        Level.singleton.setLevel(1);
        // Letters at indexes 2, 5 and 8 of level 1's board read BAG.
        assertEquals("BAG", "" + at(2) + at(5) + at(8));
        Level.singleton.setLevel(2);
        assertEquals("LAY", "" + at(2) + at(4) + at(6));
        // setLevel reports false for 46, one past the last level.
        assertFalse(Level.singleton.setLevel(46));
    }

    private static char at(int index) {
        return Level.singleton.getDefaultLetters().charAt(index);
    }

    @Test
    void theDictionaryAcceptsItsUpperCaseWordsOnly() {
        for (String word : new String[]{"LAY", "YET", "OWE", "TWO", "DAY", "ABACUS"}) {
            assertTrue(Dictionary.singleton.isLegalWord(word), word);
        }
        // The rejects cover unknown words, lower case, a trailing space, the empty string and a
        // trailing underscore.
        for (String word : new String[]{"SNY", "GRU", "lay", "LAY ", "", "LAYS_"}) {
            assertFalse(Dictionary.singleton.isLegalWord(word), word);
        }
    }
}
