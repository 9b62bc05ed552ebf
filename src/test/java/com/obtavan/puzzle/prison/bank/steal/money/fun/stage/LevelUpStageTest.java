/*
 * Walks the level-up stage through three tests that must run in order, because they share one
 * game, stage, episode pages and preferences singleton. That shared state is set up once by
 * openLevel10. Test 1 leaves the player at level 11 after the wheel and episode unlock. Test 2
 * clears level 20 and then replays it from level 21. Test 3 jumps to level 45. clearLevel puts the
 * preferences into the cleared state and shows the level-up screen, and tapContinue taps the
 * continue button and waits for an expected screen.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.stage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.MainGame;
import com.obtavan.puzzle.prison.bank.steal.money.fun.TestGame;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.BaseADButtonGroup;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.BaseDialogGroup;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.EpisodeGroup;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.EpisodePagesGroup;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.PrizeWheelDialogGroup;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.RateDialogGroup;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.GamePreferences;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Clears level 10 (wheel), then 20 (rate), replays 20, then clears the last level. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class LevelUpStageTest {
    private static MainGame game;
    private static LevelUpStage stage;
    private static EpisodePagesGroup pages;
    private static GamePreferences prefs;

    @BeforeAll
    static void openLevel10() {
        // Opens level 10 through the shared helper before any test runs; the fields below are then
        // read from the game it leaves in TestGame.game.
        GameStageToolsTest.openLevel(10, 10, 100, "level5Guide");
        game = TestGame.game;
        // The cast assumes the level-up screen's base stage is a LevelUpStage, so the tests can
        // reach its buttons and fields.
        stage = (LevelUpStage) game.getLevelUpScreen().getBaseStage();
        pages = ((EpisodesStage) game.getEpisodesScreen().getBaseStage()).getEpisodesGroup();
        prefs = GamePreferences.singleton;
    }

    /** What PlotsStage does once a level's word is found. */
    private static void clearLevel(int level) {
        while (prefs.getCurrentLevel() < level) prefs.levelUp();
        // The loop above only raises the level, so a replay reaches this call with the current
        // level already past it, as the second clearLevel(20) does after level 21 is reached.
        prefs.setLevel(level);
        game.setScreen(game.getLevelUpScreen());
        // Steps 60 frames so the screen's setup, and any dialog it opens, has run before the
        // caller asserts.
        TestGame.step(60);
    }

    private static void tapContinue(Screen screen) {
        TestGame.tap(stage.getButtonContinue());
        // stepUntil can return without the screen having changed, so the next line checks that the
        // screen was really reached.
        TestGame.stepUntil(screen);
        assertSame(screen, game.getScreen());
    }

    @Test
    @Order(1)
    void firstClearOfLevel10Pays7AndTheWheelSpinsTwiceAndOkAddsTheTotalThenAnEpisodeOpens() {
        // Clearing level 10 moves both the unlocked and the current level to 11.
        clearLevel(10);
        assertEquals(107, prefs.getTotalMoney());
        assertEquals(11, prefs.getUnlockedLevel());
        assertEquals(11, prefs.getCurrentLevel());

        // buttonSpin is private, so it is read by field name, and its parent must be the reward
        // button group.
        BaseADButtonGroup buttonSpin = TestGame.field(stage, "buttonSpin");
        assertSame(TestGame.field(stage, "rewardButtonGroup"), buttonSpin.getParent());
        TestGame.tap(buttonSpin.getReadyButton());
        PrizeWheelDialogGroup wheel = TestGame.field(stage, "prizeWheelDialogGroup");
        assertSame(wheel, BaseDialogGroup.getCurrentDialog());
        // 1200 frames give the spin time to finish and the OK button time to show.
        TestGame.step(1200);
        assertTrue(wheel.getButtonOK().isVisible());
        int first = wheel.getTotalMoney();
        BaseADButtonGroup again = TestGame.field(wheel, "buttonSpinAgain");
        assertTrue(again.isVisible());
        // Spin-again is offered once: after its spin the button hides and the wheel total grows
        // past the first spin's total.
        TestGame.tap(again.getReadyButton());
        TestGame.step(1200);
        assertFalse(again.isVisible());
        assertTrue(wheel.getTotalMoney() > first);
        TestGame.tap(wheel.getButtonOK());
        TestGame.step(60);
        // OK adds the wheel's total on top of the 107 held after the clear.
        assertEquals(107 + wheel.getTotalMoney(), prefs.getTotalMoney());

        // Before continuing, the next unlocked level is 11; after it, pages child 1 is unlocked,
        // page 2 is shown and the next unlocked level becomes 21.
        assertEquals(11, pages.getNextUnlockedLevel());
        tapContinue(game.getEpisodesScreen());
        TestGame.step(60);
        assertFalse(((EpisodeGroup) pages.getChildren().get(1)).isLocked());
        assertEquals(2, pages.getPage());
        assertEquals(21, pages.getNextUnlockedLevel());
    }

    @Test
    @Order(2)
    void theRateDialogOpensOnceAtLevel20AndAReplayContinuesToTheNextLevel() {
        int money = prefs.getTotalMoney();
        clearLevel(20);
        // The first clear of 20 opens the rate dialog, marks the game as rated and pays 7.
        assertInstanceOf(RateDialogGroup.class, BaseDialogGroup.getCurrentDialog());
        assertTrue(prefs.isRated());
        assertEquals(money + 7, prefs.getTotalMoney());
        // The dialog is hidden and 15 frames are stepped so the hide finishes before continue is
        // tapped.
        BaseDialogGroup.getCurrentDialog().hide();
        TestGame.step(15);
        tapContinue(game.getEpisodesScreen());
        TestGame.step(60);

        // The replay opens no dialog and pays nothing, so the total stays money + 7, and continue
        // goes straight to the game at level 21.
        clearLevel(20);
        assertNull(BaseDialogGroup.getCurrentDialog());
        assertEquals(money + 7, prefs.getTotalMoney());
        tapContinue(game.getGameScreen());
        assertEquals(21, prefs.getCurrentLevel());
    }

    @Test
    @Order(3)
    void afterTheLastLevelItCongratulatesAndATapReturnsToTheGame() {
        // At the last level the current level stays 45, a congratulations image replaces the
        // continue button, and a tap anywhere on the root leads to the game screen.
        clearLevel(45);
        assertEquals(45, prefs.getCurrentLevel());
        assertTrue(((Actor) TestGame.field(stage, "congratulationsImageActor")).isVisible());
        assertFalse(stage.getButtonContinue().isVisible());
        TestGame.tap(stage.getRoot());
        TestGame.stepUntil(game.getGameScreen());
        assertSame(game.getGameScreen(), game.getScreen());
        assertEquals(45, prefs.getCurrentLevel());
    }
}
