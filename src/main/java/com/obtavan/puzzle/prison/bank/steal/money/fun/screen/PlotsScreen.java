/*
 * Pairs PlotsStage with a screen and adds nothing else.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.screen;

import com.obtavan.puzzle.prison.bank.steal.money.fun.MainGame;
import com.obtavan.puzzle.prison.bank.steal.money.fun.stage.PlotsStage;

/**
 * PlotsStage plays the clips and moves on to the level-up screen by itself.
 */
public class PlotsScreen extends BaseScreen {
    public PlotsScreen(MainGame game, PlotsStage stage) {
        super(game, stage);
    }
}
