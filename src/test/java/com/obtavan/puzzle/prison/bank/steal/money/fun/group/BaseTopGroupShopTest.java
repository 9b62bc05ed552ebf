/*
 * Starts a returning player with 100 coins and today's daily bonus already marked, so the ready
 * screen opens with no bonus dialog. The shop is reached through the money plate of the ready
 * screen's top group. The free 90 is taken once and its button disappears; after that a video pays
 * 90. Each of the six price buttons then calls billing with its index while coins and the
 * remove-ads flag stay unchanged. The shop and plate are static so the helpers can reach them once
 * the test has set them.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.group;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.obtavan.puzzle.prison.bank.steal.money.fun.MainGame;
import com.obtavan.puzzle.prison.bank.steal.money.fun.TestGame;
import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.ButtonImageActor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.DateTimeTool;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.GamePreferences;
import org.junit.jupiter.api.Test;

class BaseTopGroupShopTest {
    /**
     * Both fields are set in the test before openShop or buy runs.
     */
    private static ShopDialogGroup shop;
    private static Group buttonMoneyGroup;

    private static void openShop() {
        // The add button sits over the money plate's right end.
        TestGame.tap(buttonMoneyGroup.getChildren().get(1));
        assertSame(shop, BaseDialogGroup.getCurrentDialog());
    }

    private static void buy(ButtonImageActor button) {
        openShop();
        TestGame.tap(button);
        // Two seconds let the purchase finish and the dialog close before the next step.
        TestGame.step(60);
    }

    @Test
    void thePlusOpensTheShopFree90OnceThen90ForAVideoAndPriceButtonsAnswerUnpaid() {
        TestGame.startGdx();
        // Written before start so the game reads them when it creates its preferences;
        // lastDailyBonusZero set to today marks the day's bonus as taken.
        Gdx.app.getPreferences("word_episode.prefs").putBoolean("isFirstPlay", false).putInteger("abTestNum13", 1)
                .putLong("lastDailyBonusZero", DateTimeTool.getTodayZero()).putInteger("totalMoney", 100).flush();
        MainGame game = TestGame.start();
        BaseTopGroup topGroup = TestGame.field(game.getReadyScreen().getBaseStage(), "readyTopGroup");
        shop = topGroup.getShopDialogGroup();
        buttonMoneyGroup = topGroup.buttonMoneyGroup;
        GamePreferences prefs = GamePreferences.singleton;

        buy(shop.getButtonUseFree());
        // 100 saved plus the free 90 makes 190.
        assertEquals(190, prefs.getTotalMoney());
        assertTrue(prefs.isUseFree());

        openShop();
        // After its single use the free button is no longer on any stage.
        assertNull(shop.getButtonUseFree().getStage());
        // The mocked showVideoAds runs the reward at once, so the shop closes and 190 + 90 = 280
        // without waiting for a real video.
        TestGame.tap(shop.buttonWatch.getReadyButton());
        TestGame.step(60);
        assertNull(BaseDialogGroup.getCurrentDialog());
        assertEquals(280, prefs.getTotalMoney());

        verify(TestGame.doodleHelper, never()).billing(anyInt());
        ButtonImageActor[] prices = {shop.getButtonMoney099(), shop.getButtonMoney299(), shop.getButtonMoney499(),
                shop.getButtonMoney999(), shop.getButtonMoney1999(), shop.getButtonMoney4999()};
        // The array order matches the billing index: the 0.99 button is 0 and the 49.99 button is
        // 5.
        for (int i = 0; i < prices.length; i++) {
            buy(prices[i]);
            verify(TestGame.doodleHelper).billing(i);
        }
        // The mocked billing does nothing, so no coins arrive and ads stay on.
        assertEquals(280, prefs.getTotalMoney());
        assertFalse(prefs.isRemoveADs());
    }
}
