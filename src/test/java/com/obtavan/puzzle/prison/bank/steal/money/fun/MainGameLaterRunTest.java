/*
 * Acts out a second launch: it writes saved preferences with the intro done and sound and music
 * off, swaps Gdx.audio for Mockito mocks, then starts the game. It checks that the ready screen
 * opens, that neither the music nor the button sound plays, and that the settings dialog shows
 * both switches with their off image.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.BaseDialogGroup;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.ReadyTopGroup;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.Assets;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.GamePreferences;
import org.junit.jupiter.api.Test;

class MainGameLaterRunTest {
    @Test
    void laterRunOpensTheReadyScreenWithTheSavedGroupAndSoundAndMusicOff() {
        TestGame.startGdx();
        Audio audio = mock(Audio.class);
        Music music = mock(Music.class);
        // Each newSound call gets its own mock, so every loaded sound's play() can be verified on
        // its own.
        when(audio.newSound(any())).thenAnswer(invocation -> mock(Sound.class));
        when(audio.newMusic(any())).thenReturn(music);
        // Set before the game starts, since the libGDX sound and music loaders create their
        // objects through Gdx.audio.
        Gdx.audio = audio;
        // What an earlier game left on disk (MainGameIntroTest and AssetsTest see it written).
        Gdx.app.getPreferences("word_episode.prefs").putBoolean("isFirstPlay", false).putInteger("abTestNum13", 0)
                .putBoolean("isMusicOn", false).putBoolean("isSoundOn", false).flush();

        MainGame game = TestGame.start();
        assertSame(game.getReadyScreen(), game.getScreen());
        assertNull(game.getFirstPlayScreen());
        assertEquals(0, GamePreferences.singleton.getAbTestNum());
        // newMusic always returns this one mock, so never() covers the background track however it
        // is fetched.
        verify(music, never()).play();

        // A dialog is already current when the ready screen opens; it is hidden and given 15
        // frames to close so the tap reaches the top group.
        BaseDialogGroup.getCurrentDialog().hide();
        TestGame.step(15);
        for (Actor actor : TestGame.stage().getActors()) {
            if (actor instanceof ReadyTopGroup) TestGame.tap(((ReadyTopGroup) actor).getButtonSettings());
        }
        // getAsset returns the mock the manager already loaded, so this checks that the settings
        // tap played no button sound.
        verify((Sound) Assets.singleton.getAsset("sound/Btn_2.ogg"), never()).play();
        // Both switches (music at y 200, sound at y 130, x 330) show "off".
        int off = 0;
        for (Actor actor : BaseDialogGroup.getCurrentDialog().getChildren()) {
            // Exact float positions single out the two switch images among the dialog's children.
            if (actor.getX() == 330 && (actor.getY() == 200 || actor.getY() == 130)) {
                // findRegion returns the atlas's own region object, so identity shows the off
                // image is the one drawn.
                assertSame(Assets.singleton.getTextureRegion("button_off"),
                        ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion());
                off++;
            }
        }
        // Exactly two, so a missing or an extra match fails.
        assertEquals(2, off);
    }
}
