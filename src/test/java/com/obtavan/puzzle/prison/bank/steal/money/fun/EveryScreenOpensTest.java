/*
 * Starts the game headless, visits each screen in turn and gives it frames to build, then uses
 * reflection to find the dialog groups its stage holds and opens and closes every one. Showing a
 * dialog must make it the current one, and at least 20 dialogs must be found in all, so a
 * reflection walk that finds little fails instead of passing over nothing.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.BaseDialogGroup;
import com.obtavan.puzzle.prison.bank.steal.money.fun.screen.BaseScreen;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.GamePreferences;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashSet;
import java.util.Set;

/** Every region, skeleton, animation and skin a screen or dialog asks for is there: none throws. */
class EveryScreenOpensTest {
    @Test
    void everyScreenAndEveryDialogOfItOpens() throws IllegalAccessException {
        MainGame game = TestGame.start();
        // The reward screen follows a finished daily challenge, which sets the day.
        GamePreferences.singleton.setCurrentDaily(1);
        BaseScreen[] screens = {game.getFirstPlayScreen(), game.getReadyScreen(), game.getGameScreen(),
                game.getDailyChallengeScreen(), game.getDailyRewardScreen(), game.getPlotsScreen(),
                game.getLevelUpScreen(), game.getEpisodesScreen(), game.getPuzzlesScreen()};
        int dialogs = 0;
        for (BaseScreen screen : screens) {
            game.setScreen(screen);
            TestGame.step(150);
            // A LinkedHashSet drops a dialog reached through two fields and keeps the order of
            // discovery, so each dialog is shown once.
            Set<BaseDialogGroup> found = new LinkedHashSet<>();
            collectDialogs(screen.getBaseStage(), found, 0);
            for (BaseDialogGroup dialog : found) {
                dialog.show();
                TestGame.step(45);
                // After 45 frames the dialog just shown must be the one BaseDialogGroup reports as
                // current.
                assertSame(dialog, BaseDialogGroup.getCurrentDialog());
                dialog.hide();
                TestGame.step(15);
                dialogs++;
            }
        }
        assertTrue(dialogs >= 20, "dialogs " + dialogs);
    }

    /** The dialogs a stage keeps in its fields and in its groups' fields. */
    private static void collectDialogs(Object owner, Set<BaseDialogGroup> found, int depth) throws IllegalAccessException {
        // Climbs the class chain but stops at Group, Stage and Object, so only the game's own
        // subclass fields are read, not scene2d's.
        for (Class<?> c = owner.getClass(); c != Group.class && c != Stage.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Static fields are skipped so singletons and constants are not walked.
                if (Modifier.isStatic(field.getModifiers())) continue;
                field.setAccessible(true);
                Object value = field.get(owner);
                if (value instanceof BaseDialogGroup) found.add((BaseDialogGroup) value);
                else if (value instanceof Group && depth < 2) collectDialogs(value, found, depth + 1);
            }
        }
    }
}
