/*
 * Boots the game from scratch with mocked audio and checks the whole path from the loading bar to
 * the settings dialog. The loading screen's progress is followed frame by frame until the ready
 * screen shows. The test then checks the settings button's click sound, that turning sound off
 * silences the click, that the music switch stops and restarts the music, and finally that both
 * settings were written to the preferences file. mockAudio must run before game.create so every
 * sound and music object the assets make is a mock that can be verified.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.MainGame;
import com.obtavan.puzzle.prison.bank.steal.money.fun.TestGame;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.BaseDialogGroup;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.ReadyTopGroup;
import org.junit.jupiter.api.Test;

class AssetsTest {
    @Test
    void loadingBarWaitsForTheLoadingThenSettingsSilenceClicksAndStopAndRestartTheMusic() {
        TestGame.startGdx();
        // Installed before create, so every sound and music asset is built from the mocked
        // Gdx.audio.
        Music music = mockAudio();
        // firstPlay is called before the game is built, so the run starts from first-play
        // preferences.
        GamePreferences.singleton.firstPlay();
        MainGame game = new MainGame(TestGame.doodleHelper);
        TestGame.game = game;
        game.create();
        game.resize(480, 800);
        // The percent rises step by step, one asset a frame, and the screen stays until it is 1.
        float last = -1;
        int rises = 0;
        // At most 3000 frames are rendered; the loop ends as soon as the game drops its loading
        // screen.
        for (int i = 0; i < 3000 && game.getLoadingScreen() != null; i++) {
            float percent = Assets.singleton.getLoadingProgress();
            assertTrue(percent >= last);
            if (percent > last) rises++;
            last = percent;
            game.render();
        }
        // Progress must end at exactly 1 and rise more than ten times, so it cannot jump from 0 to
        // done in one frame.
        assertEquals(1f, last);
        assertTrue(rises > 10, "rises " + rises);
        TestGame.step(30);
        assertSame(game.getReadyScreen(), game.getScreen());
        // The single mocked music object is set looping and played once at startup.
        verify(music).setLooping(true);
        verify(music).play();

        BaseDialogGroup.getCurrentDialog().hide();
        TestGame.step(15);
        // Each newSound call answers a fresh mock, so this asset's play calls are counted apart
        // from every other sound.
        Sound click = (Sound) Assets.singleton.getAsset("sound/Btn_2.ogg");
        Actor buttonSettings = null;
        for (Actor actor : TestGame.stage().getActors()) {
            if (actor instanceof ReadyTopGroup) buttonSettings = ((ReadyTopGroup) actor).getButtonSettings();
        }
        TestGame.tap(buttonSettings);
        // verify without times means exactly once, so the click played once for this tap.
        verify(click).play();

        BaseDialogGroup settings = BaseDialogGroup.getCurrentDialog();
        TestGame.tap(switchAt(settings, 130));
        assertFalse(GamePreferences.singleton.isSoundOn());
        settings.hide();
        TestGame.step(15);
        TestGame.tap(buttonSettings);
        // The count is still one, so the second settings tap, made after sound was switched off,
        // played no click.
        verify(click).play();

        // The settings dialog is reused here after it was hidden, so its music switch is found
        // again by position.
        Actor musicSwitch = switchAt(settings, 200);
        TestGame.tap(musicSwitch);
        verify(music).stop();
        TestGame.tap(musicSwitch);
        // The count of two includes the play at startup: off stops, on plays again, off stops a
        // second time.
        verify(music, times(2)).play();
        TestGame.tap(musicSwitch);
        verify(music, times(2)).stop();

        // Opens the preferences file from disk under the per-process directory, so the check sees
        // what was saved, not the in-memory singleton.
        Preferences saved = new HeadlessPreferences("word_episode.prefs", ".prefs/test-" + ProcessHandle.current().pid());
        // The default of true means a false result can only come from a stored false.
        assertFalse(saved.getBoolean("isSoundOn", true));
        assertFalse(saved.getBoolean("isMusicOn", true));
    }

    /** The settings dialog's switches share x 330 and differ by y: music 200, sound 130. */
    private static Actor switchAt(BaseDialogGroup settings, float y) {
        for (Actor actor : settings.getChildren()) {
            // Positions are compared with exact float equality, so moving either switch in the
            // dialog layout breaks this lookup.
            if (actor.getX() == 330 && actor.getY() == y) return actor;
        }
        throw new AssertionError("no switch at y " + y);
    }

    private static Music mockAudio() {
        Audio audio = mock(Audio.class);
        Music music = mock(Music.class);
        when(audio.newSound(any())).thenAnswer(invocation -> mock(Sound.class));
        when(audio.newMusic(any())).thenReturn(music);
        Gdx.audio = audio;
        return music;
    }
}
