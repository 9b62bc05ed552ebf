/*
 * Base screen for every screen in the game. Each frame it clears to black, then acts and draws its
 * stage. It passes resize, show and dispose on to that stage, and show also makes the stage the
 * input processor. It holds a static ad flag and ad timer that all screens share.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.obtavan.puzzle.prison.bank.steal.money.fun.MainGame;
import com.obtavan.puzzle.prison.bank.steal.money.fun.stage.BaseStage;

public class BaseScreen extends ScreenAdapter {
    /**
     * Static and private, so only startADTime() changes it, and it is only ever set to true; once
     * started, the timer keeps counting across every screen switch.
     */
    private static boolean isADTime;
    /**
     * Protected static, so subclasses read and reset it directly; LevelUpScreen zeroes it each
     * time it takes its ad path.
     */
    protected static float totalADTime;
    protected MainGame mainGame;
    protected BaseStage baseStage;

    protected BaseScreen(MainGame mainGame, BaseStage baseStage) {
        this.mainGame = mainGame;
        this.baseStage = baseStage;
    }

    @Override
    public void render(float delta) {
        // Clearing before act and draw stops the previous frame from showing through the stage.
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        baseStage.act();
        baseStage.draw();
        // The ad timer runs only after startADTime() has been called. It is capped at 61, so any check
        // against 60 stays reachable without the value growing forever.
        if (isADTime) {
            totalADTime += delta;
            if (totalADTime >= 61)
                totalADTime = 61;
        }
    }

    @Override
    public void resize(int width, int height) {
        // Passing true recentres the camera on the new viewport size before the stage adjusts its
        // own layout.
        baseStage.getViewport().update(width, height, true);
        baseStage.resize();
    }

    @Override
    public void show() {
        // Each shown screen replaces the input processor, so only the current screen's stage
        // receives touches.
        Gdx.input.setInputProcessor(baseStage);
        baseStage.show();
    }

    @Override
    public void dispose() {
        baseStage.dispose();
    }

    public static boolean isADTime() {
        return isADTime;
    }

    public static void startADTime() {
        isADTime = true;
    }

    public BaseStage getBaseStage() {
        return baseStage;
    }
}
