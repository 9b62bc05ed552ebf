/*
 * Level-complete screen. Continue may show an interstitial, then leads to the episodes screen or
 * straight back to the game screen. The ad path requires ads not removed, 60 seconds on the shared
 * ad timer and an interstitial ready. When taken, it resets the timer and puts a mask over the
 * stage instead of the hide animation.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.screen;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.obtavan.puzzle.prison.bank.steal.money.fun.MainGame;
import com.obtavan.puzzle.prison.bank.steal.money.fun.stage.EpisodesStage;
import com.obtavan.puzzle.prison.bank.steal.money.fun.stage.LevelUpStage;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.GamePreferences;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.Level;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.Reward;

public class LevelUpScreen extends BaseScreen {
    /**
     * Records whether the last continue took the ad path; below level 4 it makes that path
     * alternate with the plain one.
     */
    private boolean hasAD;

    public LevelUpScreen(final MainGame game, final LevelUpStage stage) {
        super(game, stage);
        stage.getButtonContinue().addClickRun(() -> {
            // showInterstitial is called from level 5 upward, before any routing below.
            if (!GamePreferences.singleton.isRemoveADs() && GamePreferences.singleton.getCurrentLevel() > 4) {
                MainGame.getDoodleHelper().showInterstitial();
            }
            int nextUnlockedLevel = ((EpisodesStage) game.getEpisodesScreen().getBaseStage()).getEpisodesGroup().getNextUnlockedLevel();
            // When the current level equals the episode group's next unlocked level, play goes
            // back to the episodes screen with no episode selected.
            if (GamePreferences.singleton.getCurrentLevel() == nextUnlockedLevel) {
                hasAD = false;
                EpisodesStage.setCurrentEpisode(null);
                stage.hide(() -> game.setScreen(game.getEpisodesScreen()));
            } else {
                if (!GamePreferences.singleton.isRemoveADs()) {
                    // Under 60 seconds on the timer, or no interstitial ready, skips the ad path
                    // entirely.
                    if (totalADTime < 60 || !MainGame.getDoodleHelper().hasInterstitialAdsReady()) {
                        hasAD = false;
                        stage.hide(() -> game.setScreen(game.getGameScreen()));
                    } else if (GamePreferences.singleton.getCurrentLevel() >= 4 || !hasAD) {
                        MainGame.getDoodleHelper().flurry("View", "Ads_show", "Ads_normal");
                        hasAD = true;
                        // Zeroing the shared timer means the ad path needs another 60 seconds of
                        // rendering before it can run again.
                        totalADTime = 0;
                        stage.addActor(stage.getADMask());
                        // Earlier actions are cleared so a delay left on the mask cannot fire a
                        // second switch; the switch follows 0.2 seconds after the mask is added.
                        stage.getADMask().clearActions();
                        stage.getADMask().addAction(Actions.delay(0.2f, Actions.run(() -> game.setScreen(game.getGameScreen()))));
                    } else {
                        hasAD = false;
                        stage.hide(() -> game.setScreen(game.getGameScreen()));
                    }
                } else {
                    hasAD = false;
                    stage.hide(() -> game.setScreen(game.getGameScreen()));
                }
            }
        });
    }

    @Override
    public void show() {
        // The banner is requested before super.show and only when this level gives Reward.NONE;
        // baseStage.showBanner is not called here.
        if (!GamePreferences.singleton.isRemoveADs()
                && GamePreferences.singleton.getUnlockedLevel() >= 4
                && Level.singleton.getReward() == Reward.NONE) {
            MainGame.getDoodleHelper().showBanner(true);
        }
        super.show();
    }

    @Override
    public void hide() {
        super.hide();
        MainGame.getDoodleHelper().showBanner(false);
    }
}
