/*
 * Tests run in their @Order on one game, and the coins they leave carry over. The saved player is
 * past the first play, on bonus day 7 with 100 coins and no recorded bonus. The daily bonus dialog
 * therefore opens at start and pays once per day. Later tests cover the settings toggles, the
 * daily challenge button routing by the day of the last challenge, and a tap on the background
 * starting the current level.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.MainGame;
import com.obtavan.puzzle.prison.bank.steal.money.fun.TestGame;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.BaseDialogGroup;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.DailyBonusDialogGroup;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.SettingsDialogGroup;
import com.obtavan.puzzle.prison.bank.steal.money.fun.stage.ReadyStage;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.DateTimeTool;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.GamePreferences;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** A returning player on bonus day 7, whose last bonus was long ago. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ReadyScreenTest {
    private static MainGame game;
    private static ReadyStage stage;
    private static GamePreferences prefs;

    @BeforeAll
    static void start() {
        TestGame.startGdx();
        // isFirstPlay false lands start on the ready screen, not the first-play screen that
        // MainGameTest reaches.
        Gdx.app.getPreferences("word_episode.prefs").putBoolean("isFirstPlay", false).putInteger("abTestNum13", 1)
                .putInteger("bonusDay", 7).putInteger("totalMoney", 100).putInteger("currentDaily", 1).flush();
        game = TestGame.start();
        stage = (ReadyStage) game.getReadyScreen().getBaseStage();
        prefs = GamePreferences.singleton;
    }

    private static void showReady() {
        // Showing the screen again runs its show logic, which is where the once-a-day check
        // happens.
        game.setScreen(game.getReadyScreen());
        TestGame.step(30);
    }

    @Test
    @Order(1)
    void dailyBonusShowsOnceADayAndItsOkPaysTheDayThenDay7WrapsTo1() {
        assertSame(game.getReadyScreen(), game.getScreen());
        assertInstanceOf(DailyBonusDialogGroup.class, BaseDialogGroup.getCurrentDialog());
        // The dialog is already open right after start, and the day it was shown is stamped as
        // today.
        assertEquals(DateTimeTool.getTodayZero(), prefs.getLastDailyBonusZero());

        TestGame.tap(TestGame.field(BaseDialogGroup.getCurrentDialog(), "buttonOk"));
        TestGame.step(60);
        // 100 + 300 makes 400; day 7 wraps back to 1.
        assertEquals(400, prefs.getTotalMoney());
        assertEquals(1, prefs.getBonusDay());

        showReady();
        // Shown again on the same day, no dialog opens and nothing more is paid.
        assertNull(BaseDialogGroup.getCurrentDialog());
        assertEquals(400, prefs.getTotalMoney());
    }

    @Test
    @Order(2)
    void settingsSwitchMusicSoundNotificationsAndOpenAndCloseTheDevelopersPanel() {
        // Two reflective reads: the ready top group from the stage, then its settings button.
        TestGame.tap(TestGame.field(TestGame.field(stage, "readyTopGroup"), "buttonSettings"));
        SettingsDialogGroup settings = TestGame.field(stage, "settingsDialogGroup");
        assertSame(settings, BaseDialogGroup.getCurrentDialog());

        TestGame.tap(TestGame.field(settings, "buttonMusic"));
        TestGame.tap(TestGame.field(settings, "buttonSound"));
        TestGame.tap(TestGame.field(settings, "buttonNotification"));
        // Each tap flips its setting off; a second tap on music turns it back on.
        assertFalse(prefs.isMusicOn());
        assertFalse(prefs.isSoundOn());
        assertFalse(prefs.isNotificationOn());
        TestGame.tap(TestGame.field(settings, "buttonMusic"));
        assertTrue(prefs.isMusicOn());

        Actor developers = TestGame.field(settings, "developersImageActor");
        TestGame.tap(TestGame.field(settings, "buttonDown"));
        // The down button adds the developers image to the settings dialog and the up button
        // removes it again.
        assertSame(settings, developers.getParent());
        TestGame.tap(TestGame.field(settings, "buttonUp"));
        assertNull(developers.getParent());
        // Closing here leaves no dialog open for the next ordered test.
        settings.hide();
        TestGame.step(15);
    }

    @Test
    @Order(3)
    void dailyButtonOpensTheChallengeOrWhenTodaysIsDoneTheBoardWithoutPaying() {
        // Today's challenge marked done sends the daily button to the reward board; coins stay at
        // 400 and today's click is stamped.
        prefs.setLastDailyZero(DateTimeTool.getTodayZero());
        TestGame.tap(stage.getButtonDailyChallenge());
        TestGame.stepUntil(game.getDailyRewardScreen());
        assertSame(game.getDailyRewardScreen(), game.getScreen());
        assertEquals(400, prefs.getTotalMoney());
        assertEquals(DateTimeTool.getTodayZero(), prefs.getLastClickZero());

        showReady();
        // 24 × 3600 × 1000 = 86,400,000 ms, so the last challenge was yesterday and the button
        // opens a new challenge.
        prefs.setLastDailyZero(DateTimeTool.getTodayZero() - 24 * 3600 * 1000L);
        TestGame.tap(stage.getButtonDailyChallenge());
        TestGame.stepUntil(game.getDailyChallengeScreen());
        assertSame(game.getDailyChallengeScreen(), game.getScreen());
    }

    @Test
    @Order(4)
    void aTapStartsTheCurrentLevel() {
        showReady();
        // A tap on the background starts the current level, still 1 because no test changed it.
        TestGame.tap(stage.getBgGroup());
        TestGame.stepUntil(game.getGameScreen());
        assertSame(game.getGameScreen(), game.getScreen());
        assertEquals(1, prefs.getCurrentLevel());
    }
}
