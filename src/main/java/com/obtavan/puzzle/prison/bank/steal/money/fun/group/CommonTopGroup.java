/*
 * Top banner for the inner screens. It adds a back button on the left and places the inherited
 * money plate on the right. The screen wires up the back button's action.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.group;

import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.ButtonImageActor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.stage.BaseStage;

/**
 * Top banner with a back button on the left and the money plate on the right. The screens wire the
 * back button.
 */
public class CommonTopGroup extends BaseTopGroup {
    private ButtonImageActor buttonBack;

    public CommonTopGroup(BaseStage baseStage) {
        super(baseStage);
        buttonBack = ButtonImageActor.newClickSmallButton("button_back");
        addActor(buttonBack);

        // Centred vertically: in a 100-high banner, an 80-high button sits at y 10.
        buttonBack.setPosition(10, (getHeight() - buttonBack.getHeight()) / 2);
        // The add button sticks out 5 past the plate, so the plate ends 15 from the right.
        buttonMoneyGroup.setX(getWidth() - buttonMoneyGroup.getWidth() - 15);
    }

    public ButtonImageActor getButtonBack() {
        return buttonBack;
    }
}
