/*
 * Main game screen. Back hides the stage, clears the current episode and opens the episodes
 * screen. On show, a banner appears when ads are not removed and at least 4 levels are unlocked,
 * except in one case.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.screen;

import com.obtavan.puzzle.prison.bank.steal.money.fun.MainGame;
import com.obtavan.puzzle.prison.bank.steal.money.fun.stage.EpisodesStage;
import com.obtavan.puzzle.prison.bank.steal.money.fun.stage.GameStage;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.GamePreferences;

public class GameScreen extends BaseScreen {
    public GameScreen(final MainGame game, final GameStage stage) {
        super(game, stage);
        stage.getGameTopGroup().getButtonBack().addClickRun(() -> stage.hide(() -> {
            // The static current episode is reset before the switch, so the episodes screen opens
            // with none selected.
            EpisodesStage.setCurrentEpisode(null);
            game.setScreen(game.getEpisodesScreen());
        }));
    }

    @Override
    public void show() {
        super.show();
        int unlockedLevel = GamePreferences.singleton.getUnlockedLevel();
        // The banner is skipped only when the unlocked and current levels are both 35. Unlocked 35
        // with current 20 still shows it.
        if (!GamePreferences.singleton.isRemoveADs()
                && unlockedLevel >= 4
                && !(unlockedLevel == 35 && GamePreferences.singleton.getCurrentLevel()==35)) {
            MainGame.getDoodleHelper().showBanner(true);
            baseStage.showBanner();
        }
    }

    @Override
    public void hide() {
        super.hide();
        MainGame.getDoodleHelper().showBanner(false);
    }
}
