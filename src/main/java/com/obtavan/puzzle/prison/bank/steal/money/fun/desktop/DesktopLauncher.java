/*
 * Runs the game in a 480×800 desktop window titled "Word Puzzle", with a StubDoodleHelper handed
 * in as the host helper.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.obtavan.puzzle.prison.bank.steal.money.fun.MainGame;

public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Word Puzzle");
        config.setWindowedMode(480, 800);
        new Lwjgl3Application(new MainGame(new StubDoodleHelper()), config);
    }
}
