/*
 * Wires the ready screen. A tap on the background plays the stage's hide, then opens the game
 * screen. The daily-challenge button records today's click, then goes either to the reward board,
 * which pays nothing, or to a new challenge. The choice depends on whether time remains before the
 * next daily challenge.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.screen;

import com.obtavan.puzzle.prison.bank.steal.money.fun.MainGame;
import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.ButtonImageActor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.stage.DailyRewardStage;
import com.obtavan.puzzle.prison.bank.steal.money.fun.stage.ReadyStage;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.DateTimeTool;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.GamePreferences;

public class ReadyScreen extends BaseScreen {
    public ReadyScreen(final MainGame game, final ReadyStage stage) {
        super(game, stage);
        // A tap anywhere on the background starts the current level.
        ButtonImageActor.addClickRun(stage.getBgGroup(), () -> stage.hide(() -> game.setScreen(game.getGameScreen())));
        // Needs the daily reward and daily challenge screens to be set in MainGame first, or the
        // getters below return null.
        ButtonImageActor.addClickRun(stage.getButtonDailyChallenge(), () -> {
            // Saving today's start makes ReadyStage play the "clicked today" animation from now on.
            GamePreferences.singleton.setLastClickZero(DateTimeTool.getTodayZero());
            // Time left until the next challenge means today's one is done, so the reward board
            // opens without paying again.
            if (DateTimeTool.getTodayRestSecond(GamePreferences.singleton.getLastDailyZero()) > 0) {
                ((DailyRewardStage) game.getDailyRewardScreen().getBaseStage()).setReward(false);
                stage.hide(() -> game.setScreen(game.getDailyRewardScreen()));
            } else {
                // No time left means no challenge was played in the current period, so a new one
                // starts.
                stage.hide(() -> game.setScreen(game.getDailyChallengeScreen()));
            }
        });
    }
}
