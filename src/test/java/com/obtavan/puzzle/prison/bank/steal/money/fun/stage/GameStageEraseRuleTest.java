/*
 * Taps the eraser until it stops charging, first on level 15 (a saved board with a diagonal key
 * word) and then on level 6 (a board built around its key word), and checks which letters survive.
 * The 10000 coins keep the 90-coin eraser affordable for the whole 30-tap cap.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.stage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obtavan.puzzle.prison.bank.steal.money.fun.TestGame;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.SlideLetterGroup;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.Directions;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.GamePreferences;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.WordPlace;
import org.junit.jupiter.api.Test;

class GameStageEraseRuleTest {

    @Test
    void erasingUntilNothingIsLeftNeverTakesAKeyWordLetterAndTheLastTapIsFree() {
        GameStage stage = GameStageToolsTest.openLevel(35, 15, 10000, "level5Guide", "level15Guide", "level35Guide");
        GamePreferences prefs = GamePreferences.singleton;
        // Level 15 has a diagonal key word on a saved board; level 6 gets a board built around its key word.
        for (int level : new int[]{15, 6}) {
            prefs.setLevel(level);
            TestGame.game.setScreen(TestGame.game.getGameScreen());
            TestGame.step(30);
            int money;
            int taps = 0;
            // Stops at the first tap that leaves money unchanged, which is the tap with nothing
            // left to erase; the 30-tap cap ends the loop if money kept falling.
            do {
                money = prefs.getTotalMoney();
                GameStageToolsTest.tap(stage, "buttonEraser");
                taps++;
            } while (prefs.getTotalMoney() < money && taps < 30);
            assertEquals(money, prefs.getTotalMoney());
            // A free charge would also leave money unchanged, so the count must be zero for the
            // unchanged tap to mean nothing was left.
            assertEquals(0, prefs.getFreeEraserNum());

            WordPlace place = prefs.getRightWordPlace();
            for (SlideLetterGroup letter : stage.matrixGroup.getLetters()) {
                int dx = letter.getTableX() - place.getX();
                int dy = letter.getTableY() - place.getY();
                // A cell lies on the key line when it is the start cell or its offset from the
                // start maps to the key word's direction; such cells past the word's end may stay
                // unerased.
                boolean onKeyLine = (dx == 0 && dy == 0) || Directions.getDirection(dx, dy) == place.getDirection();
                if (prefs.isInRightWordPlace(letter.getTableX(), letter.getTableY())) {
                    assertFalse(letter.isErase(), "level " + level + " key letter " + dx + "," + dy);
                } else {
                    // Everything off the key word's line is gone.
                    assertTrue(letter.isErase() || onKeyLine, "level " + level + " letter " + dx + "," + dy);
                }
            }
        }
    }
}
