/*
 * Wires the daily reward screen's two buttons. Back returns to the ready screen, and continue
 * opens the daily challenge. Each button first plays the stage's hide, and the screen switch runs
 * in its callback.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.screen;

import com.obtavan.puzzle.prison.bank.steal.money.fun.MainGame;
import com.obtavan.puzzle.prison.bank.steal.money.fun.stage.DailyRewardStage;

public class DailyRewardScreen extends BaseScreen {
    public DailyRewardScreen(final MainGame game, final DailyRewardStage stage) {
        super(game, stage);
        stage.getCommonTopGroup().getButtonBack().addClickRun(() -> stage.hide(() -> game.setScreen(game.getReadyScreen())));
        // The continue button is on the stage only once the countdown to the next challenge ends.
        stage.getButtonContinue().addClickRun(() -> stage.hide(() -> game.setScreen(game.getDailyChallengeScreen())));
    }
}
