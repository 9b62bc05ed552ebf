/*
 * Episodes screen. Back hides the stage and returns to the ready screen, and a banner appears on
 * show once at least 4 levels are unlocked and ads are not removed.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.screen;

import com.obtavan.puzzle.prison.bank.steal.money.fun.MainGame;
import com.obtavan.puzzle.prison.bank.steal.money.fun.stage.EpisodesStage;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.GamePreferences;

public class EpisodesScreen extends BaseScreen {
    public EpisodesScreen(MainGame game, final EpisodesStage stage) {
        super(game, stage);
        stage.getCommonTopGroup().getButtonBack().addClickRun(() -> stage.hide(() -> game.setScreen(game.getReadyScreen())));
    }

    @Override
    public void show() {
        super.show();
        // With an unlocked level of 3 or less, no banner is requested.
        if (!GamePreferences.singleton.isRemoveADs() && GamePreferences.singleton.getUnlockedLevel() >= 4) {
            MainGame.getDoodleHelper().showBanner(true);
            baseStage.showBanner();
        }
    }

    @Override
    public void hide() {
        super.hide();
        // This always turns the banner off, whether or not show turned it on.
        MainGame.getDoodleHelper().showBanner(false);
    }
}
