/*
 * Wires the puzzles screen's back button to play the stage's hide, then return to the episodes
 * screen.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.screen;

import com.obtavan.puzzle.prison.bank.steal.money.fun.MainGame;
import com.obtavan.puzzle.prison.bank.steal.money.fun.stage.PuzzlesStage;

public class PuzzlesScreen extends BaseScreen {
    public PuzzlesScreen(final MainGame game, final PuzzlesStage stage) {
        super(game, stage);
        // The current episode is kept, so the episodes screen opens on its page.
        stage.getCommonTopGroup().getButtonBack().addClickRun(() -> stage.hide(() -> game.setScreen(game.getEpisodesScreen())));
    }
}
