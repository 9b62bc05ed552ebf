/*
 * Both tests share one game started at level 5 with A/B group 1 and no coins. Each test first sets
 * the wallet level and word count it needs in GamePreferences. The full wallet pays 30, 45, 60 or
 * 75 for levels 0 to 3, needing 10, 15, 20 or 25 words. Its plain button pays the bonus, and its
 * video button pays double, or triple at level 3. Paying empties the wallet and raises its level
 * up to 3.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.group;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.obtavan.puzzle.prison.bank.steal.money.fun.MainGame;
import com.obtavan.puzzle.prison.bank.steal.money.fun.TestGame;
import com.obtavan.puzzle.prison.bank.steal.money.fun.stage.GameStage;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.GamePreferences;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The wallet button of level 5 in A/B group 1, where bonus words fill the wallet.
 */
class WalletDialogGroupTest {
    private static GameStage stage;
    private static GamePreferences prefs;

    @BeforeAll
    static void openLevel5() {
        stage = openLevel5WithGroup1();
        prefs = GamePreferences.singleton;
    }

    /** Saves level 5 (its guide done) and A/B group 1, starts the game and shows the game screen. */
    static GameStage openLevel5WithGroup1() {
        TestGame.startGdx();
        Preferences p = Gdx.app.getPreferences("word_episode.prefs");
        p.putInteger("unlockedLevel", 5).putInteger("currentLevel", 5).putInteger("totalMoney", 0)
                .putInteger("abTestNum13", 1).putBoolean("level5Guide", true).flush();
        MainGame game = TestGame.start();
        game.setScreen(game.getGameScreen());
        TestGame.step(30);
        return (GameStage) TestGame.stage();
    }

    /** Taps the wallet button and returns the full wallet it opens. */
    private static FullWalletDialogGroup openFullWallet() {
        TestGame.tap(stage.getGameTopGroup().getButtonWallet());
        // assertInstanceOf returns the dialog already cast.
        return assertInstanceOf(FullWalletDialogGroup.class, BaseDialogGroup.getCurrentDialog());
    }

    private static void tapAndWait(com.badlogic.gdx.scenes.scene2d.Actor actor) {
        TestGame.tap(actor);
        TestGame.step(60);
    }

    @Test
    void aFullWalletPaysItsBonusPlainOrDoubledByAVideoAndStartsTheNextLevel() {
        prefs.setWalletLevel(0);
        prefs.setWalletWordsNum(10);
        int money = prefs.getTotalMoney();

        FullWalletDialogGroup full = openFullWallet();
        // At wallet level 0 with 10 words, the first button child pays the plain bonus.
        tapAndWait(full.getButtonGroup().getChildren().first());
        // 30 coins, the wallet moves to level 1 and its word count resets to 0.
        assertEquals(money + 30, prefs.getTotalMoney());
        assertEquals(1, prefs.getWalletLevel());
        assertEquals(0, prefs.getWalletWordsNum());

        prefs.setWalletWordsNum(15);
        full = openFullWallet();
        // The video is mocked to finish and pay at once, so 60 frames suffice; level 1 pays 45
        // doubled.
        tapAndWait(((BaseADButtonGroup) full.getButtonGroup().getChildren().first()).getReadyButton());
        // 30 from the first payment plus 2 × 45 = 90.
        assertEquals(money + 30 + 2 * 45, prefs.getTotalMoney());
        assertEquals(2, prefs.getWalletLevel());
        assertEquals(0, prefs.getWalletWordsNum());

        // Level 2 with 0 words is not full, so the wallet button opens the empty wallet instead.
        TestGame.tap(stage.getGameTopGroup().getButtonWallet());
        assertInstanceOf(EmptyWalletDialogGroup.class, BaseDialogGroup.getCurrentDialog());
        BaseDialogGroup.getCurrentDialog().hide();
        TestGame.step(15);
    }

    @Test
    void eachWalletLevelNeedsMoreWordsAndPaysMoreAndLevel3IsTheLast() {
        // Paired by wallet level: the fill grows by 5 words a level (10 + 5 × level) and the bonus
        // by 15 coins (30 + 15 × level).
        int[] fill = {10, 15, 20, 25};
        int[] bonus = {30, 45, 60, 75};
        for (int level = 0; level < 4; level++) {
            prefs.setWalletLevel(level);
            prefs.setWalletWordsNum(fill[level] - 1);
            // One word short of the fill is not full.
            assertFalse(WalletDialogGroup.isFull(), "level " + level);
            prefs.setWalletWordsNum(fill[level]);
            assertTrue(WalletDialogGroup.isFull(), "level " + level);
            assertEquals(bonus[level], WalletDialogGroup.getBonusMoney(), "level " + level);
        }

        // Level 3: the video pays three times the bonus, "GET IT" the bonus; the level stays 3.
        int money = prefs.getTotalMoney();
        // The loop left the wallet at level 3 with 25 words, so it is full here.
        FullWalletDialogGroup full = openFullWallet();
        tapAndWait(((BaseADButtonGroup) full.getButtonGroup().getChildren().first()).getReadyButton());
        // Triple 75 = 225 coins.
        assertEquals(money + 3 * 75, prefs.getTotalMoney());
        assertEquals(3, prefs.getWalletLevel());
        assertEquals(0, prefs.getWalletWordsNum());

        prefs.setWalletWordsNum(25);
        full = openFullWallet();
        // At level 3 the plain button is the second child; 225 + 75 brings the total to 4 × 75 =
        // 300 more than before.
        tapAndWait(full.getButtonGroup().getChildren().get(1));
        assertEquals(money + 4 * 75, prefs.getTotalMoney());
        assertEquals(3, prefs.getWalletLevel());
    }
}
