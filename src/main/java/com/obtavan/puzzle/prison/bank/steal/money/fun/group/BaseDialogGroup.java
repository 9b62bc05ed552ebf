/*
 * Base for modal dialogs: a group sized to its background image. show adds it to the stage above a
 * mask, centres it and pops it in. hide removes the mask, scales the group out and then detaches
 * it. The static currentDialog is set by show and cleared by hide, so it tracks the dialog that
 * was shown last.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.group;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.BaseImageActor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.stage.BaseStage;

public class BaseDialogGroup extends Group {

    protected static BaseDialogGroup currentDialog;
    protected BaseImageActor bgImageActor;

    protected BaseStage baseStage;

    protected BaseDialogGroup(String bgImageName, BaseStage baseStage) {
        this.baseStage = baseStage;
        bgImageActor = new BaseImageActor(bgImageName);
        addActor(bgImageActor);
        // The size is taken from the background so that centring, and scaling around the centre
        // origin, use the image bounds.
        setSize(bgImageActor.getWidth(), bgImageActor.getHeight());
        setOrigin(Align.center);
    }

    public void show() {
        show(0);
    }

    public void show(float offsetY) {
        currentDialog = this;
        baseStage.addDialogMask();
        baseStage.addActor(currentDialog);
        BaseStage.setAlignCenter(currentDialog, baseStage.getRoot());
        // The offset is applied after centring; for example, 50 places the dialog 50 units above
        // the centre.
        currentDialog.setY(currentDialog.getY() + offsetY);

        // The dialog starts at scale 0, grows to 1.05 over 0.3 s, then settles at 1 over 0.1 s.
        currentDialog.setScale(0);
        currentDialog.addAction(Actions.sequence(
                Actions.scaleTo(1.05f, 1.05f, 0.3f),
                Actions.scaleTo(1, 1, 0.1f)
        ));
    }

    public void hide() {
        hide(null);
    }

    public void hide(Runnable runnable) {
        baseStage.removeDialogMask();
        // Cleared at once, before the scale-out animation finishes.
        currentDialog = null;
        addAction(Actions.sequence(
                Actions.scaleTo(0, 0, 0.1f),
                Actions.run(() -> baseStage.getRoot().removeActor(this))
        ));

        if (runnable != null) {
            // The 0.1 s delay matches the scale-out time, so the runnable fires after the shrink.
            // It is scheduled on the stage, so it still runs after this group is removed.
            baseStage.addAction(Actions.delay(0.1f, Actions.run(runnable)));
        }
    }

    public static BaseDialogGroup getCurrentDialog() {
        return currentDialog;
    }
}
