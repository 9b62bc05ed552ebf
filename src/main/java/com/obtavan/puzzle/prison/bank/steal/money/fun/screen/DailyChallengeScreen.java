/*
 * Daily challenge screen. Its back button hides the stage and then returns to the ready screen.
 * Showing it puts up a banner once at least 20 levels are unlocked and ads are not removed. The
 * first entry is stored so its event is logged only once.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.screen;

import com.obtavan.puzzle.prison.bank.steal.money.fun.MainGame;
import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.ButtonImageActor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.stage.DailyChallengeStage;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.GamePreferences;

public class DailyChallengeScreen extends BaseScreen {
    protected DailyChallengeScreen(final MainGame game, final DailyChallengeStage stage) {
        super(game, stage);
        // The screen switch runs as the hide callback, so the stage's hide finishes before the
        // ready screen appears.
        ButtonImageActor.addClickRun(stage.getCommonTopGroup().getButtonBack(), () -> stage.hide(() -> game.setScreen(game.getReadyScreen())));
    }

    @Override
    public void show() {
        super.show();
        // An unlocked level of 19 shows no banner; 20 or above does.
        if (!GamePreferences.singleton.isRemoveADs() && GamePreferences.singleton.getUnlockedLevel() >= 20) {
            MainGame.getDoodleHelper().showBanner(true);
            baseStage.showBanner();
        }

        // The flag lives in GamePreferences, so the Daily/Find event is sent on the first visit
        // only.
        if (!GamePreferences.singleton.isEnterDaily()) {
            GamePreferences.singleton.enterDaily();
            MainGame.getDoodleHelper().flurry("Daily", "Daily", "Find");
        }
    }

    @Override
    public void hide() {
        super.hide();
        // This always turns the banner off, whether or not show turned it on.
        MainGame.getDoodleHelper().showBanner(false);
    }
}
