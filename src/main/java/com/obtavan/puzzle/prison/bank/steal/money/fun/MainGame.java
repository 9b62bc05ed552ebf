/*
 * Entry point of the game and holder of its screens. create() loads the level data, then
 * preferences, then the loading assets, and opens the loading screen. Other code builds the
 * remaining screens and stores them through the setters, and screens switch by fetching one
 * another from here. Every frame, render() first turns a back or escape press into closing the
 * open dialog or showing the exit dialog, then lets the current screen draw. The host helper is
 * kept static, so any class can reach it without a reference to the game.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.MathUtils;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.BaseDialogGroup;
import com.obtavan.puzzle.prison.bank.steal.money.fun.screen.BaseScreen;
import com.obtavan.puzzle.prison.bank.steal.money.fun.screen.DailyChallengeScreen;
import com.obtavan.puzzle.prison.bank.steal.money.fun.screen.DailyRewardScreen;
import com.obtavan.puzzle.prison.bank.steal.money.fun.screen.EpisodesScreen;
import com.obtavan.puzzle.prison.bank.steal.money.fun.screen.FirstPlayScreen;
import com.obtavan.puzzle.prison.bank.steal.money.fun.screen.GameScreen;
import com.obtavan.puzzle.prison.bank.steal.money.fun.screen.LevelUpScreen;
import com.obtavan.puzzle.prison.bank.steal.money.fun.screen.LoadingScreen;
import com.obtavan.puzzle.prison.bank.steal.money.fun.screen.PlotsScreen;
import com.obtavan.puzzle.prison.bank.steal.money.fun.screen.PuzzlesScreen;
import com.obtavan.puzzle.prison.bank.steal.money.fun.screen.ReadyScreen;
import com.obtavan.puzzle.prison.bank.steal.money.fun.stage.BaseStage;
import com.obtavan.puzzle.prison.bank.steal.money.fun.stage.LoadingStage;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.Assets;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.GamePreferences;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.Level;

public class MainGame extends Game {
    /**
     * Static, so getDoodleHelper() works anywhere. It is null until a MainGame is constructed, and
     * a second MainGame would replace it.
     */
    private static DoodleHelper doodleHelper;
    /**
     * Only this screen is built inside this class. The other screen fields stay null until their
     * setters are called, so their getters return null before then.
     */
    private LoadingScreen loadingScreen;
    private FirstPlayScreen firstPlayScreen;
    private ReadyScreen readyScreen;
    private DailyChallengeScreen dailyChallengeScreen;
    private DailyRewardScreen dailyRewardScreen;
    private GameScreen gameScreen;
    private PlotsScreen plotsScreen;
    private LevelUpScreen levelUpScreen;
    private EpisodesScreen episodesScreen;
    private PuzzlesScreen puzzlesScreen;

    public MainGame(DoodleHelper doodleHelper) {
        MainGame.doodleHelper = doodleHelper;
    }

    @Override
    public void create() {
        // Without catching BACK, the Android back key would leave the app instead of reaching
        // render().
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        // GamePreferences.load calls Level.setLevel, so the levels are read first.
        Level.singleton.load();
        GamePreferences.singleton.load();
        // A stored value of -1 means no group was picked yet. MathUtils.random(1) then picks 0 or
        // 1, both ends included, so the group is chosen once and kept afterwards.
        GamePreferences.singleton.loadAbTestNum();
        if (GamePreferences.singleton.getAbTestNum() == -1) {
            GamePreferences.singleton.setAbTestNum(MathUtils.random(1));
        }
        // Runs before the LoadingStage is constructed on the next line.
        Assets.singleton.loadForLoading();
        setLoadingScreen(new LoadingScreen(this, new LoadingStage()));
        setScreen(loadingScreen);
    }

    @Override
    public void render() {
        // isKeyJustPressed is true only in the frame the key goes down, so holding the key does
        // not fire back() every frame. ESCAPE serves the same purpose on desktop.
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK) || Gdx.input.isKeyJustPressed(Input.Keys.ESCAPE)) {
            back();
        }
        // back() runs before the screen renders, so a dialog it hides is already hidden in this
        // frame's drawing.
        super.render();
    }

    private void back() {
        // Every screen passed to setScreen must be a BaseScreen, or this cast throws.
        BaseStage stage = ((BaseScreen) getScreen()).getBaseStage();
        // When the stage has turned back handling off, the key press is ignored entirely.
        if (!stage.isBackOn()) return;
        // The open dialog is closed first. The exit dialog appears only when no dialog is open.
        if (BaseDialogGroup.getCurrentDialog() != null) {
            BaseDialogGroup.getCurrentDialog().hide();
        } else {
            stage.getExitDialogGroup().show();
        }
    }

    public static DoodleHelper getDoodleHelper() {
        return doodleHelper;
    }

    public LoadingScreen getLoadingScreen() {
        return loadingScreen;
    }

    public void setLoadingScreen(LoadingScreen loadingScreen) {
        this.loadingScreen = loadingScreen;
    }

    public FirstPlayScreen getFirstPlayScreen() {
        return firstPlayScreen;
    }

    public void setFirstPlayScreen(FirstPlayScreen firstPlayScreen) {
        this.firstPlayScreen = firstPlayScreen;
    }

    public ReadyScreen getReadyScreen() {
        return readyScreen;
    }

    public void setReadyScreen(ReadyScreen readyScreen) {
        this.readyScreen = readyScreen;
    }

    public DailyChallengeScreen getDailyChallengeScreen() {
        return dailyChallengeScreen;
    }

    public void setDailyChallengeScreen(DailyChallengeScreen dailyChallengeScreen) {
        this.dailyChallengeScreen = dailyChallengeScreen;
    }

    public DailyRewardScreen getDailyRewardScreen() {
        return dailyRewardScreen;
    }

    public void setDailyRewardScreen(DailyRewardScreen dailyRewardScreen) {
        this.dailyRewardScreen = dailyRewardScreen;
    }

    public GameScreen getGameScreen() {
        return gameScreen;
    }

    public void setGameScreen(GameScreen gameScreen) {
        this.gameScreen = gameScreen;
    }

    public PlotsScreen getPlotsScreen() {
        return plotsScreen;
    }

    public void setPlotsScreen(PlotsScreen plotsScreen) {
        this.plotsScreen = plotsScreen;
    }

    public LevelUpScreen getLevelUpScreen() {
        return levelUpScreen;
    }

    public void setLevelUpScreen(LevelUpScreen levelUpScreen) {
        this.levelUpScreen = levelUpScreen;
    }

    public EpisodesScreen getEpisodesScreen() {
        return episodesScreen;
    }

    public void setEpisodesScreen(EpisodesScreen episodesScreen) {
        this.episodesScreen = episodesScreen;
    }

    public PuzzlesScreen getPuzzlesScreen() {
        return puzzlesScreen;
    }

    public void setPuzzlesScreen(PuzzlesScreen puzzlesScreen) {
        this.puzzlesScreen = puzzlesScreen;
    }
}
