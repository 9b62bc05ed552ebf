/*
 * One-time intro screen. Its OK button logs a guide event and stores that first play is done. It
 * then hides the stage, moves to the game screen and discards itself.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.screen;

import com.obtavan.puzzle.prison.bank.steal.money.fun.MainGame;
import com.obtavan.puzzle.prison.bank.steal.money.fun.stage.FirstPlayStage;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.GamePreferences;

public class FirstPlayScreen extends BaseScreen {
    public FirstPlayScreen(final MainGame game, final FirstPlayStage stage) {
        super(game, stage);
        stage.getButtonOkIWill().addClickRun(() -> {
            MainGame.getDoodleHelper().flurry("Guide", "begin", "step2");
            GamePreferences.singleton.firstPlay();
            Runnable afterHide = () -> {
                game.setScreen(game.getGameScreen());
                // The game's reference is cleared and the screen disposed after the switch, so
                // this instance and its stage are never shown again.
                game.setFirstPlayScreen(null);
                dispose();
            };
            stage.hide(afterHide);
        });
    }
}
