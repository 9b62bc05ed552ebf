/*
 * Holds the shared harness every test drives. startGdx installs the backend, the mocks and a
 * private preferences folder once per JVM, so a test can write preferences between startGdx and
 * start. start builds MainGame over those mocks and renders until loading ends. step and stepUntil
 * advance fixed frames. tap, drag and trace feed touch events through a Stage and then run frames
 * so the actions they start can finish. field reads private state by reflection so tests can reach
 * buttons the game doesn't expose.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun;

import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.BaseADButtonGroup;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.MatrixGroup;
import com.obtavan.puzzle.prison.bank.steal.money.fun.screen.BaseScreen;
import com.obtavan.puzzle.prison.bank.steal.money.fun.stage.BaseStage;
import com.obtavan.puzzle.prison.bank.steal.money.fun.stage.GameStage;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.IntBuffer;

/**
 * Runs the game on libGDX's headless backend for the tests: GL is mocked (shaders compile, every
 * object gets id 1), the frame time is a fixed 1/30 s, the window is 480x800, and the preferences
 * start empty in a folder of their own, removed at exit. Each test class runs in a JVM of its own (see pom.xml),
 * because the game keeps its state in singletons.
 */
public final class TestGame {
    /**
     * Passed to MainGame in start; tests verify billing calls on it, and startGdx stubs its ad
     * methods.
     */
    public static final DoodleHelper doodleHelper = mock(DoodleHelper.class);
    /**
     * Installed as Gdx.input; tests restub isKeyJustPressed for a single key to send a press.
     */
    public static final Input input = mock(Input.class);
    /**
     * Set by start; step, stepUntil and stage all call through it, so they need start to have run
     * first.
     */
    public static MainGame game;

    private TestGame() {
    }

    /** Starts libGDX alone: the game's classes that read files and preferences work, nothing is shown. */
    public static void startGdx() {
        // Later calls return at once, so a test can call startGdx, write preferences and then call
        // start, which calls it again.
        if (Gdx.app != null) return;
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        // A negative rate keeps the backend's own loop from rendering, so the only frames are the
        // ones the tests run through render.
        config.updatesPerSecond = -1;
        // The process id in the folder name keeps JVMs that run at the same time from sharing
        // preference files.
        config.preferencesDirectory = ".prefs/test-" + ProcessHandle.current().pid();
        File prefs = new File(System.getProperty("user.home"), config.preferencesDirectory);
        // Files go first because File.delete fails on a non-empty directory; listFiles returns
        // null if the folder was never created.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            File[] files = prefs.listFiles();
            if (files != null) for (File file : files) file.delete();
            prefs.delete();
        }));
        // The empty listener only lets the backend set up Gdx.app, files and preferences; MainGame
        // is created and rendered by hand in start.
        new HeadlessApplication(new ApplicationAdapter() {
        }, config);
        // Assigned after the backend is built, so this mock replaces whatever GL the backend
        // installed. Int results are 1, so every generated handle is non-zero, and boolean queries
        // answer true.
        GL20 gl = mock(GL20.class, invocation -> {
            for (Object argument : invocation.getArguments()) {
                // Matches the three-argument status queries (shader or program id, pname,
                // IntBuffer); writing 1 into the buffer reports a successful compile or link, so
                // shader programs load.
                if (argument instanceof IntBuffer && invocation.getArguments().length == 3
                        && ((int) invocation.getArgument(1) == GL20.GL_COMPILE_STATUS
                        || (int) invocation.getArgument(1) == GL20.GL_LINK_STATUS)) {
                    ((IntBuffer) argument).put(0, 1);
                }
            }
            Class<?> type = invocation.getMethod().getReturnType();
            if (type == int.class) return 1;
            if (type == boolean.class) return true;
            if (type == String.class) return "";
            return null;
        });
        Gdx.gl = gl;
        Gdx.gl20 = gl;
        Graphics graphics = mock(Graphics.class);
        // Each render advances 1/30 s, so 30 frames are one second of game time; the 600-frame cap
        // in stepUntil is 20 s.
        when(graphics.getDeltaTime()).thenReturn(1 / 30f);
        // The same 480x800 that start passes to resize, so screen and back-buffer sizes agree with
        // the stages' viewports.
        when(graphics.getWidth()).thenReturn(480);
        when(graphics.getHeight()).thenReturn(800);
        when(graphics.getBackBufferWidth()).thenReturn(480);
        when(graphics.getBackBufferHeight()).thenReturn(800);
        Gdx.graphics = graphics;
        // The default is no key pressed; a later stub for one key code, such as ESCAPE, takes
        // precedence for that argument only.
        when(input.isKeyJustPressed(anyInt())).thenReturn(false);
        Gdx.input = input;
        // Both ad checks report ready, so the ad buttons are in their ready state when tests tap
        // them.
        when(doodleHelper.isVideoAdsReady()).thenReturn(true);
        when(doodleHelper.hasInterstitialAdsReady()).thenReturn(true);
        // As on a device: a video shown ends at once and pays.
        doAnswer(invocation -> {
            BaseADButtonGroup.runAfterAD();
            BaseADButtonGroup.setAllReady();
            return null;
        }).when(doodleHelper).showVideoAds();
    }

    /** Starts the game as the launcher does and runs frames until the loading screen hands on. */
    public static MainGame start() {
        startGdx();
        game = new MainGame(doodleHelper);
        game.create();
        // The resize comes before the first render, so the stages lay out at 480x800 from the
        // start.
        game.resize(480, 800);
        // The 3000-frame cap (100 s of game time) ends the loop if the loading screen never
        // clears.
        for (int i = 0; i < 3000 && game.getLoadingScreen() != null; i++) {
            game.render();
        }
        // One more second of frames lets the screen shown after loading finish its entry.
        step(30);
        return game;
    }

    /** Runs frames of 1/30 s. */
    public static void step(int frames) {
        for (int i = 0; i < frames; i++) {
            game.render();
        }
    }

    /** Runs frames until the given screen is shown, at most 20 seconds of game time. */
    public static void stepUntil(Screen screen) {
        // The check compares references, so it stops only at that exact screen instance; then 15
        // more frames let it settle.
        for (int i = 0; i < 600 && game.getScreen() != screen; i++) {
            game.render();
        }
        step(15);
    }

    public static BaseStage stage() {
        // Throws ClassCastException if the current screen is not a BaseScreen.
        return ((BaseScreen) game.getScreen()).getBaseStage();
    }

    /** A finger's tap on the centre of an actor, through the stage's input. */
    public static void tap(Actor actor) {
        // Stage.touchDown takes screen coordinates, so the actor's centre is converted from local
        // to stage to screen; pointer and button are both 0.
        Vector2 p = toScreen(actor, actor.getWidth() / 2, actor.getHeight() / 2);
        Stage stage = actor.getStage();
        stage.touchDown((int) p.x, (int) p.y, 0, 0);
        stage.touchUp((int) p.x, (int) p.y, 0, 0);
        // Half a second of frames lets the tap's actions, such as a dialog opening, run.
        step(15);
    }

    /** A finger's drag between two points of the stage's world. */
    public static void drag(Stage stage, float fromX, float fromY, float toX, float toY) {
        Vector2 from = stage.stageToScreenCoordinates(new Vector2(fromX, fromY));
        Vector2 to = stage.stageToScreenCoordinates(new Vector2(toX, toY));
        stage.touchDown((int) from.x, (int) from.y, 0, 0);
        // Ten drag events evenly spaced, the tenth exactly at the end: from x 100 to 200 gives
        // 110, 120, … 200, each truncated to int.
        for (int i = 1; i <= 10; i++) {
            stage.touchDragged((int) (from.x + (to.x - from.x) * i / 10), (int) (from.y + (to.y - from.y) * i / 10), 0);
        }
        stage.touchUp((int) to.x, (int) to.y, 0, 0);
        step(15);
    }

    /** Drags from cell (x1,y1) to cell (x2,y2) of a game stage's board, centre to centre. */
    public static void trace(GameStage stage, int x1, int y1, int x2, int y2) {
        // matrixGroup is private in GameStage, so it is read by reflection.
        MatrixGroup matrix = field(stage, "matrixGroup");
        Vector2 from = center(matrix.getLetter(x1, y1));
        Vector2 to = center(matrix.getLetter(x2, y2));
        drag(stage, from.x, from.y, to.x, to.y);
    }

    /** The centre of an actor in its stage's world. */
    public static Vector2 center(Actor actor) {
        // localToStageCoordinates converts the passed vector in place and returns it.
        return actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
    }

    /** The value of a private field of the owner's class or of one of its superclasses. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        // The search walks from the runtime class upward and returns the first declared match, so
        // a subclass field hides a superclass field of the same name. A wrong T fails only at the
        // caller's assignment.
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(owner);
            } catch (NoSuchFieldException ignored) {
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("No field " + name + " in " + owner.getClass());
    }

    /** The screen position of a point in an actor's own coordinates. */
    public static Vector2 toScreen(Actor actor, float x, float y) {
        // Two conversions: from the actor's own coordinates to the stage's world, then to screen
        // pixels with y pointing down.
        Vector2 p = actor.localToStageCoordinates(new Vector2(x, y));
        return actor.getStage().stageToScreenCoordinates(p);
    }
}
