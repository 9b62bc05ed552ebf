/*
 * Checks the seven daily levels read from the daily word list, and the stacks that
 * DailyStackGenerator builds from each day's words. For every day and 20 fixed Random seeds, each
 * stack is scanned column by column, bottom first. The scan checks that no letter sits above a
 * blank, that the stack's letters equal the words' letters as a multiset, and that at least one
 * word can be traced with row-and-column moves only.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obtavan.puzzle.prison.bank.steal.money.fun.TestGame;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

/** The seven daily levels of utils/daily.txt and the stacks built from their words. */
class DailyLevelTest {
    /**
     * Starts Gdx once for the class so the daily data and preferences can be read.
     */
    @BeforeAll
    static void startGdx() {
        TestGame.startGdx();
    }

    @Test
    void everyDayHasATitleAndFiveToNineUpperCaseWordsOfAtMostEightLetters() {
        assertEquals(7, DailyLevel.getSize());
        for (int day = 1; day <= DailyLevel.getSize(); day++) {
            // setDailyLevel selects the day whose title and words the getters return.
            DailyLevel.singleton.setDailyLevel(day);
            assertFalse(DailyLevel.singleton.getTitle().isEmpty(), "day " + day);
            ArrayList<String> words = DailyLevel.singleton.getWordList();
            assertTrue(words.size() >= 5 && words.size() <= 9, "day " + day + " " + words);
            for (String word : words) assertTrue(word.matches("[A-Z]{3,8}"), "day " + day + " " + word);
            // A distinct count equal to the size means no word repeats within a day.
            assertEquals(words.size(), words.stream().distinct().count(), "day " + day + " " + words);
        }
    }

    /**
     * The challenge rests on these: every letter of the words once, nothing else, at most 9 columns,
     * each column filled from the bottom without gaps, and a word to trace from the start.
     */
    @Test
    void theStackOfEveryDayHoldsExactlyItsWordsLettersSettledAndTraceable() {
        for (int day = 1; day <= DailyLevel.getSize(); day++) {
            DailyLevel.singleton.setDailyLevel(day);
            String[] words = DailyLevel.singleton.getWordList().toArray(new String[0]);
            // Seeds 0 to 19 make every run build the same 20 stacks, so a failure can be replayed
            // from the printed seed.
            for (int seed = 0; seed < 20; seed++) {
                char[][] stack = DailyStackGenerator.singleton.buildStack(new Random(seed), words);
                String where = "day " + day + " seed " + seed;
                assertTrue(stack.length <= 9, where);
                StringBuilder letters = new StringBuilder();
                for (char[] column : stack) {
                    boolean blank = false;
                    for (char c : column) {
                        // isLegalLetter separates letters from blanks; once a blank has been seen
                        // in a column, any later letter fails the test.
                        if (GamePreferences.singleton.isLegalLetter(c)) {
                            assertFalse(blank, where + " letter above a blank");
                            letters.append(c);
                        } else {
                            blank = true;
                        }
                    }
                }
                // Sorting both sides compares letter counts regardless of order; for words CAT and
                // TEA both sides must read AACETT.
                assertEquals(sorted(String.join("", words)), sorted(letters.toString()), where);
                // The true flag limits tracing to rows and columns.
                assertTrue(Arrays.stream(words).anyMatch(w -> WordPlace.getWordPlace(stack, w, true) != null), where);
            }
        }
    }

    private static String sorted(String s) {
        char[] chars = s.toCharArray();
        Arrays.sort(chars);
        return new String(chars);
    }
}
