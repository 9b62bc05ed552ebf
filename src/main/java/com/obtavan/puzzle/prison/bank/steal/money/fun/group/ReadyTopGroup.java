/*
 * Top banner of the ready screen. It places the inherited money plate 10 from the left and adds a
 * settings button 10 from the right, centred vertically.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.group;

import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.ButtonImageActor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.stage.BaseStage;

/**
 * Top banner of the ready screen: the money plate on the left (ReadyStage inits it with
 * isMoneyLeft, so the coins fly to the left) and the settings button on the right.
 */
public class ReadyTopGroup extends BaseTopGroup {
    private ButtonImageActor buttonSettings;

    public ReadyTopGroup(BaseStage baseStage) {
        super(baseStage);
        buttonSettings = ButtonImageActor.newClickSmallButton("button_settings");
        addActor(buttonSettings);

        buttonMoneyGroup.setX(10);
        buttonSettings.setPosition(getWidth() - buttonSettings.getWidth() - 10, (getHeight() - buttonSettings.getHeight()) / 2);
    }

    public ButtonImageActor getButtonSettings() {
        return buttonSettings;
    }
}
