/*
 * Builds the quit question: a centred label and a quit button. The button ends the app through
 * Gdx.app.exit(). Closing the dialog is left to ClosableDialogGroup.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.group;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.ButtonImageActor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.stage.BaseStage;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.LabelBuilder;

/**
 * Asks before quitting. BaseStage builds one in its constructor, so this uses nothing of the
 * stage but the stage itself. The close button keeps playing.
 */
public class ExitDialogGroup extends ClosableDialogGroup {

    public ExitDialogGroup(BaseStage baseStage) {
        super("dialog_exit", baseStage);
        Label labelExit = LabelBuilder.Builder().sentenceFont().text("Do you want to quit?").scale(0.8F).label();
        ButtonImageActor buttonQuit = ButtonImageActor.newClickSmallButton("button_quit");
        addActor(labelExit);
        addActor(buttonQuit);

        BaseStage.setAlignCenterX(labelExit, this);
        BaseStage.setAlignCenterX(buttonQuit, this);
        // The question sits at 60% of the dialog's height, and the button 35 above its bottom, so
        // the two do not overlap.
        labelExit.setY(getHeight() * 0.6f);
        buttonQuit.setY(35);

        // Gdx.app.exit() asks the backend to shut down. The app then ends through its normal pause
        // and dispose.
        buttonQuit.addClickRun(() -> Gdx.app.exit());
    }
}
