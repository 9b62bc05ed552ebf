/*
 * Dialog base that adds a close button in its top-right corner which hides the dialog when
 * clicked.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.group;

import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.ButtonImageActor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.stage.BaseStage;

public class ClosableDialogGroup extends BaseDialogGroup {
    protected ButtonImageActor buttonClose;

    protected ClosableDialogGroup(String backgroundName, BaseStage baseStage) {
        super(backgroundName, baseStage);
        buttonClose = ButtonImageActor.newClickSmallButton("button_close");
        addActor(buttonClose);
        buttonClose.addClickRun(this::hide);
        buttonClose.setPosition(getWidth() - buttonClose.getWidth() + 5, getHeight() - buttonClose.getHeight() - 5);
    }

    @Override
    public void show(float offsetY) {
        super.show(offsetY);
        // Moves the close button to the last child slot on each show, so actors added by
        // subclasses after this constructor cannot cover it.
        buttonClose.setZIndex(getChildren().size - 1);
    }
}
