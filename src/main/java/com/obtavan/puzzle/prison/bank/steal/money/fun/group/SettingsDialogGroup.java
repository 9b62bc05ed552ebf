/*
 * A closable settings dialog with on/off switches for music, sound and notifications, and a down
 * arrow that reveals a credits image below the panel, with an up arrow that hides it again. Each
 * Switch starts from the stored preference and flips its own image on click. A second click run
 * added in the constructor toggles the matching preference, and for music it also starts or stops
 * the background music to match the new state.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.group;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.BaseImageActor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.ButtonImageActor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.stage.BaseStage;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.Assets;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.GamePreferences;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.NoDragClickListener;

public class SettingsDialogGroup extends ClosableDialogGroup {
    /**
     * The starting images come from the preferences as they are when the dialog is built.
     */
    private Switch buttonMusic = new Switch(GamePreferences.singleton.isMusicOn());
    private Switch buttonSound = new Switch(GamePreferences.singleton.isSoundOn());
    private Switch buttonNotification = new Switch(GamePreferences.singleton.isNotificationOn());

    private BaseImageActor developersImageActor = new BaseImageActor("image_developers");
    private ButtonImageActor buttonDown = ButtonImageActor.newClickSmallButton("button_down"),
            buttonUp = ButtonImageActor.newClickSmallButton("button_up");

    public SettingsDialogGroup(BaseStage baseStage) {
        super("dialog_settings", baseStage);
        addActor(buttonMusic);
        addActor(buttonSound);
        addActor(buttonNotification);
        addActor(buttonDown);

        buttonMusic.setY(200);
        buttonSound.setY(130);
        buttonNotification.setY(60);
        buttonDown.setPosition((getWidth() - buttonDown.getWidth()) / 2, 17);
        // The negative y places the credits image below the dialog, with its top 45 pixels above
        // the dialog's bottom edge.
        developersImageActor.setY(-developersImageActor.getHeight() + 45);
        // Puts the up arrow 22 pixels above the credits image's bottom, so the two move together.
        buttonUp.setPosition((getWidth() - buttonUp.getWidth()) / 2, developersImageActor.getY() + 22);

        // switchMusic runs first, so the state read back is the new one, which decides play or
        // stop.
        ButtonImageActor.addClickRun(buttonMusic, () -> {
            GamePreferences.singleton.switchMusic();
            if (GamePreferences.singleton.isMusicOn()) {
                Assets.singleton.playBGMusic();
            } else {
                Assets.singleton.stopBGMusic();
            }
        });
        ButtonImageActor.addClickRun(buttonSound, GamePreferences.singleton::switchSound);
        ButtonImageActor.addClickRun(buttonNotification, GamePreferences.singleton::switchNotification);
        // Only one of the two arrows is ever a child. The up arrow and the credits image are added
        // only by this click and removed by the up arrow's click.
        buttonDown.addClickRun(() -> {
            addActor(developersImageActor);
            addActor(buttonUp);
            removeActor(buttonDown);
        });
        buttonUp.addClickRun(() -> {
            addActor(buttonDown);
            removeActor(buttonUp);
            removeActor(developersImageActor);
        });
    }

    private class Switch extends BaseImageActor {
        private Drawable otherDrawable;

        private Switch(boolean isOn) {
            super(isOn ? "button_on" : "button_off");
            // Holds the image that is not showing. Each click swaps the two, so the images
            // alternate with every click.
            otherDrawable = new TextureRegionDrawable(Assets.singleton.getTextureRegion(isOn ? "button_off" : "button_on"));
            addListener(new NoDragClickListener(() -> {
                Drawable shownDrawable = getDrawable();
                setDrawable(otherDrawable);
                otherDrawable = shownDrawable;
                Assets.singleton.playSound("sound/Tag.ogg");
            }));
            // All three switches share this x; the dialog sets each one's y.
            setX(330);
        }
    }
}
