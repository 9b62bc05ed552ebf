/*
 * Checks the prices and effects of the search, hint and eraser tools on a level-35 game with all
 * three guides done, and lends openLevel, shown and tap to the other stage tests. The tests share
 * one stage in no fixed order, so each sets its coins with setMoney and compares counts before and
 * after rather than an absolute board state. The costs traced are 45 coins for a search and 90 for
 * a hint or an erase.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.stage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.obtavan.puzzle.prison.bank.steal.money.fun.MainGame;
import com.obtavan.puzzle.prison.bank.steal.money.fun.TestGame;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.BaseDialogGroup;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.FrameGroup;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.SlideLetterGroup;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.GamePreferences;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.Level;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The search, hint and eraser buttons tapped on level 35 (all three tools, their guides done).
 */
class GameStageToolsTest {
    /**
     * Built once in openLevel35 and kept across all tests, so reveals and erases pile up from test
     * to test.
     */
    private static GameStage stage;
    private static GamePreferences prefs;

    @BeforeAll
    static void openLevel35() {
        stage = openLevel(35, 35, 200, "level5Guide", "level15Guide", "level35Guide");
        prefs = GamePreferences.singleton;
    }

    /** Saves the state a player would have, starts the game and shows the game screen. */
    static GameStage openLevel(int unlocked, int level, int money, String... guidesDone) {
        TestGame.startGdx();
        Preferences p = Gdx.app.getPreferences("word_episode.prefs");
        p.putInteger("unlockedLevel", unlocked).putInteger("currentLevel", level)
                .putInteger("totalMoney", money).putInteger("abTestNum13", 1);
        for (String guide : guidesDone) p.putBoolean(guide, true);
        p.flush();
        MainGame game = TestGame.start();
        game.setScreen(game.getGameScreen());
        // 30 frames let the game screen finish showing before the stage is read.
        TestGame.step(30);
        return (GameStage) TestGame.stage();
    }

    /** The key word as the frames show it, '_' for a hidden letter. */
    static String shown(GameStage stage) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < Level.singleton.getRightWord().length(); i++) {
            FrameGroup frame = stage.getRoot().findActor("FramesGroup" + i);
            s.append(frame.getLabelGroup().isVisible() ? frame.getLetter() : "_");
        }
        return s.toString();
    }

    /**
     * Each tap runs 30 frames so that charges, reveals and dialogs settle before the asserts.
     */
    static void tap(GameStage stage, String button) {
        TestGame.tap(stage.getRoot().findActor(button));
        TestGame.step(30);
    }

    /**
     * Adds the difference, which may be negative: from 155, setMoney(200) adds 45, and from 200,
     * setMoney(89) adds -111.
     */
    private static void setMoney(int money) {
        prefs.addMoney(money - prefs.getTotalMoney());
    }

    /**
     * Counts the erased cells, checking that each one is off the key word and saved in the letters
     * string as its lowercase letter at the cell's index.
     */
    private static int erased() {
        int n = 0;
        for (SlideLetterGroup letter : stage.matrixGroup.getLetters()) {
            if (letter.isErase()) {
                n++;
                assertFalse(prefs.isInRightWordPlace(letter.getTableX(), letter.getTableY()));
                int index = stage.matrixGroup.getLetters().indexOf(letter, true);
                assertEquals(letter.getLetter().toLowerCase(), "" + prefs.getLetters().charAt(index));
            }
        }
        return n;
    }

    @Test
    void allThreeToolsShowAndSearchUsesAFreeChargeBeforeTaking45CoinsForAKeyWordLetter() {
        for (String button : new String[]{"buttonSearch", "buttonHint", "buttonEraser"}) {
            assertNotNull(stage.getRoot().findActor(button), button);
        }
        setMoney(200);
        prefs.setFreeSearchNum(1);
        String word = Level.singleton.getRightWord();
        // Counts the '_' in the shown word, so the test works whatever earlier tests revealed.
        int hidden = shown(stage).replaceAll("[^_]", "").length();

        tap(stage, "buttonSearch");
        // The free charge is spent first, so money stays at 200.
        assertEquals(200, prefs.getTotalMoney());
        assertEquals(0, prefs.getFreeSearchNum());
        assertEquals(hidden - 1, shown(stage).replaceAll("[^_]", "").length());

        tap(stage, "buttonSearch");
        // Without a free charge the search takes 45 coins, 200 down to 155, and shows one more
        // letter.
        assertEquals(155, prefs.getTotalMoney());
        String now = shown(stage);
        assertEquals(hidden - 2, now.replaceAll("[^_]", "").length());
        for (int i = 0; i < word.length(); i++) {
            // Every shown letter must be saved as a hint at its position.
            if (now.charAt(i) != '_') assertTrue(prefs.isHint(i), "saved hint " + i);
        }
    }

    @Test
    void hintRevealsTheLeftmostHiddenLetterFor90Coins() {
        setMoney(200);
        String before = shown(stage);
        // The hint fills the leftmost '_' with the key word's letter at that position, for 200
        // minus 90 coins.
        int first = before.indexOf('_');

        tap(stage, "buttonHint");

        assertEquals(110, prefs.getTotalMoney());
        StringBuilder expected = new StringBuilder(before);
        expected.setCharAt(first, Level.singleton.getRightWord().charAt(first));
        assertEquals(expected.toString(), shown(stage));
    }

    @Test
    void eraserRemovesTwoLettersOffTheKeyWordFor90Coins() {
        setMoney(200);
        int before = erased();

        tap(stage, "buttonEraser");

        assertEquals(110, prefs.getTotalMoney());
        // One erase costs 90 and takes exactly two more letters, and erased() checks that none of
        // them is in the key word.
        assertEquals(before + 2, erased());
    }

    @Test
    void tooFewCoinsOpensTheShopAndTakesNothing() {
        // 89 is one short of the 90 that a hint or an erase needs, so both open the shop.
        setMoney(89);
        String before = shown(stage);
        int erasedBefore = erased();

        tap(stage, "buttonHint");
        assertSame(stage.getGameTopGroup().getShopDialogGroup(), BaseDialogGroup.getCurrentDialog());
        assertEquals(89, prefs.getTotalMoney());
        assertEquals(before, shown(stage));
        // Hides the shop and lets it close, so no dialog is current before the next tap.
        stage.getGameTopGroup().getShopDialogGroup().hide();
        TestGame.step(15);

        tap(stage, "buttonEraser");
        assertSame(stage.getGameTopGroup().getShopDialogGroup(), BaseDialogGroup.getCurrentDialog());
        assertEquals(erasedBefore, erased());
        stage.getGameTopGroup().getShopDialogGroup().hide();
        TestGame.step(15);

        // 89 coins still buy a search (45), which leaves too few for another.
        tap(stage, "buttonSearch");
        assertNull(BaseDialogGroup.getCurrentDialog());
        assertEquals(44, prefs.getTotalMoney());
        tap(stage, "buttonSearch");
        // With 44 coins the second search opens the shop and takes nothing.
        assertSame(stage.getGameTopGroup().getShopDialogGroup(), BaseDialogGroup.getCurrentDialog());
        assertEquals(44, prefs.getTotalMoney());
        stage.getGameTopGroup().getShopDialogGroup().hide();
        TestGame.step(15);
    }
}
