/*
 * Loading screen. An action on its stage advances asset loading each frame. When loading reaches 1
 * and the progress group reports finished, it initialises assets, builds every other screen with a
 * new stage and hides the loading stage. After the hide it opens the first-play or ready screen,
 * clears its own reference and disposes itself.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.screen;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.obtavan.puzzle.prison.bank.steal.money.fun.MainGame;
import com.obtavan.puzzle.prison.bank.steal.money.fun.stage.DailyChallengeStage;
import com.obtavan.puzzle.prison.bank.steal.money.fun.stage.DailyRewardStage;
import com.obtavan.puzzle.prison.bank.steal.money.fun.stage.EpisodesStage;
import com.obtavan.puzzle.prison.bank.steal.money.fun.stage.FirstPlayStage;
import com.obtavan.puzzle.prison.bank.steal.money.fun.stage.GameStage;
import com.obtavan.puzzle.prison.bank.steal.money.fun.stage.LevelUpStage;
import com.obtavan.puzzle.prison.bank.steal.money.fun.stage.LoadingStage;
import com.obtavan.puzzle.prison.bank.steal.money.fun.stage.PlotsStage;
import com.obtavan.puzzle.prison.bank.steal.money.fun.stage.PuzzlesStage;
import com.obtavan.puzzle.prison.bank.steal.money.fun.stage.ReadyStage;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.Assets;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.GamePreferences;

public class LoadingScreen extends BaseScreen {
    public LoadingScreen(final MainGame game, final LoadingStage stage) {
        super(game, stage);
        // A custom Action stays on the stage while act returns false and is removed when it
        // returns true, so this body runs every frame until setup completes.
        stage.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                // Loading advances one step per frame while progress is below 1.
                if (Assets.singleton.getLoadingProgress() < 1) {
                    Assets.singleton.updateLoadingProcess();
                } else if (stage.getLoadingProgressGroup().isFinished()) {
                    // Asset initialisation runs before any of the screens and stages below are
                    // constructed.
                    Assets.singleton.init();
                    // Each screen is created once here and stored on the game, and the others
                    // reach each other through these getters.
                    game.setReadyScreen(new ReadyScreen(game, new ReadyStage()));
                    game.setDailyChallengeScreen(new DailyChallengeScreen(game, new DailyChallengeStage(game)));
                    game.setDailyRewardScreen(new DailyRewardScreen(game, new DailyRewardStage()));
                    game.setGameScreen(new GameScreen(game, new GameStage(game)));
                    game.setPlotsScreen(new PlotsScreen(game, new PlotsStage(game)));
                    game.setLevelUpScreen(new LevelUpScreen(game, new LevelUpStage(game)));
                    game.setEpisodesScreen(new EpisodesScreen(game, new EpisodesStage(game)));
                    game.setPuzzlesScreen(new PuzzlesScreen(game, new PuzzlesStage(game)));
                    Runnable afterHide = () -> {
                        // FirstPlayScreen is created only on first play; that screen later clears
                        // itself.
                        if (GamePreferences.singleton.isFirstPlay()) {
                            game.setFirstPlayScreen(new FirstPlayScreen(game, new FirstPlayStage()));
                            game.setScreen(game.getFirstPlayScreen());
                        } else {
                            game.setScreen(game.getReadyScreen());
                        }

                        // The reference is cleared and the screen disposed only after the next
                        // screen is set.
                        game.setLoadingScreen(null);
                        dispose();
                    };
                    stage.hide(afterHide);
                    // Returning true removes this action, so the setup block runs once.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void hide() {
        // Background music starts when this screen is hidden.
        Assets.singleton.playBGMusic();
    }
}
