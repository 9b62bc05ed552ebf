/*
 * Runs on one level-15 stage that the tests share in a fixed order. The first test spends the hint
 * guide's free use and then a paid hint. The second feeds in wrong words until the slot machine
 * appears, spins it and takes the reward, and it relies on the coins and free counts that the
 * first test leaves behind.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.stage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.obtavan.puzzle.prison.bank.steal.money.fun.TestGame;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.BaseADButtonGroup;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.BaseDialogGroup;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.SlotMachineDialogGroup;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.GamePreferences;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Level 15 (GUARD, board GRUEC/NUERA/NNANP/OIERT/TLHYD by columns): the hint guide, then wrong words
 * and the slot machine.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class GameStageGuideSlotTest {
    private static GameStage stage;
    private static GamePreferences prefs;

    @BeforeAll
    static void openLevel15() {
        // Only the level-5 guide is marked done, so the level-15 hint guide runs; the 100 coins
        // cover one paid hint.
        stage = GameStageToolsTest.openLevel(15, 15, 100, "level5Guide");
        prefs = GamePreferences.singleton;
    }

    /** Traces cells (x1,y1) to (x2,y2) of the board and runs 1.5 s. */
    private static void trace(int x1, int y1, int x2, int y2) {
        TestGame.trace(stage, x1, y1, x2, y2);
        TestGame.step(30);
    }

    @Test
    @Order(1)
    void level15ShowsSearchAndHintAndTheHintGuideGivesOneFreeUse() {
        assertNotNull(stage.getRoot().findActor("buttonSearch"));
        assertNotNull(stage.getRoot().findActor("buttonHint"));
        assertNull(stage.getRoot().findActor("buttonEraser"));
        Actor mask = TestGame.field(stage, "nineMaskGroup");
        assertSame(stage.getRoot(), mask.getParent());

        GameStageToolsTest.tap(stage, "buttonHint");
        // The guide's hint reveals the first letter without charging and clears the mask.
        assertEquals("G____", GameStageToolsTest.shown(stage));
        assertEquals(100, prefs.getTotalMoney());
        assertEquals(0, prefs.getFreeHintNum());
        assertTrue(prefs.isLevel15Guide());
        assertNull(mask.getParent());

        GameStageToolsTest.tap(stage, "buttonHint");
        assertEquals("GU___", GameStageToolsTest.shown(stage));
        // The second hint is paid: 100 minus 90 leaves 10.
        assertEquals(10, prefs.getTotalMoney());
    }

    @Test
    @Order(2)
    void fiveWrongWordsInARowBringTheSlotWhichPaysFreeSearchOrHintCharges() {
        Actor seven = TestGame.field(stage, "sevenSpineGroup");
        // GRU is no word; the bonus word NOT starts the count again.
        for (int i = 0; i < 4; i++) trace(0, 0, 0, 2);
        trace(2, 0, 4, 0);
        for (int i = 0; i < 4; i++) trace(0, 0, 0, 2);
        // Four wrong words, then the bonus word, then four more stay under five in a row, so only
        // the fifth trace after NOT brings the seven.
        assertNull(seven.getStage());
        trace(0, 0, 0, 2);
        assertNotNull(seven.getStage());

        TestGame.tap(seven);
        SlotMachineDialogGroup slot = TestGame.field(stage, "slotMachineDialogGroup");
        assertSame(slot, BaseDialogGroup.getCurrentDialog());
        assertNull(seven.getStage());
        assertTrue(prefs.isSlotShow(15));

        Group buttons = TestGame.field(slot, "buttonsGroup");
        TestGame.tap(TestGame.field(slot, "buttonStart"));
        while (true) {
            // Polls one frame at a time, up to 1500, until the spin fills the buttons group.
            for (int i = 0; i < 1500 && buttons.getChildren().isEmpty(); i++) TestGame.step(1);
            // A miss offers another spin through a video.
            BaseADButtonGroup again = TestGame.field(slot, "buttonAgain");
            // When the again button is not in the group the spin has settled and the loop ends;
            // otherwise a tap on again starts another round.
            if (again.getParent() != buttons) break;
            TestGame.tap(again.getReadyButton());
        }
        String reward = slot.getLeftReward();
        int num = slot.getRewardNum();
        BaseADButtonGroup get = slot.getButtonGet();
        // A get button in the group is tapped through its ready button; otherwise the ok button
        // closes the dialog.
        TestGame.tap(get.getParent() == buttons ? get.getReadyButton() : slot.getButtonOk());
        TestGame.step(15);

        assertNull(BaseDialogGroup.getCurrentDialog());
        // The reward lands only on the free count named by its image. The hint count was 0 after
        // order 1 and search was never set, so the other count stays 0.
        assertEquals(reward.equals("image_search") ? num : 0, prefs.getFreeSearchNum());
        assertEquals(reward.equals("image_hint") ? num : 0, prefs.getFreeHintNum());
        assertTrue(num == 1 || num == 3);

        // Once taken on this level, wrong words bring it back no more.
        for (int i = 0; i < 6; i++) trace(0, 0, 0, 2);
        assertNull(seven.getStage());
    }
}
