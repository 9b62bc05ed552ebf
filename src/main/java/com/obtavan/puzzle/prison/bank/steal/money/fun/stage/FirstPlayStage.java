/*
 * Plays an intro cutscene as a chain of Spine animations, then a looping choice animation with a
 * button. init builds the chain: when each animation finishes, hideForSpine darkens the mask,
 * swaps the actor in spineGroup while the screen is dim, then fades the mask away. spineActor is
 * shared by the chain and the buttonSoDoI click handler. That handler changes whatever actor is
 * current, and it can only run once init has reached the choice animation, because only then is
 * the button added. Pressing the button switches to a second loop and puts buttonOkIWill in its
 * place.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.stage;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.obtavan.puzzle.prison.bank.steal.money.fun.MainGame;
import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.BaseImageActor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.BaseSpineActor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.ButtonImageActor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.GamePreferences;

public class FirstPlayStage extends BaseStage {
    private BaseSpineActor spineActor;
    /**
     * Holds the current Spine actor. It is added before spineMask, so the mask draws over the
     * animation.
     */
    private Group spineGroup = new Group();
    private BaseImageActor spineMask = new BaseImageActor("image_square");
    private ButtonImageActor buttonSoDoI = ButtonImageActor.newClickSmallButton("button_so_do_i");
    private ButtonImageActor buttonOkIWill = ButtonImageActor.newClickSmallButton("button_ok_i_will");

    public FirstPlayStage() {
        addActor(spineGroup);
        addActor(spineMask);
        // The mask starts fully transparent so the first animation is not covered.
        spineMask.getColor().a = 0;
        buttonSoDoI.addClickRun(() -> {

            // The soDoI flag in GamePreferences makes this flurry event fire only on the first
            // press ever.
            if (!GamePreferences.singleton.isSoDoI()) {
                MainGame.getDoodleHelper().flurry("Guide", "begin", "step1");
                GamePreferences.singleton.soDoI();
            }

            // By now spineActor is the choice actor, so this changes its loop rather than creating
            // a new actor.
            spineActor.playForever("animation2");
            addActor(buttonOkIWill);
            setAlignCenterX(buttonOkIWill);
            // The button is removed so it cannot be pressed a second time.
            getRoot().removeActor(buttonSoDoI);
        });
    }

    @Override
    public void init() {
        super.init();

        spineActor = new BaseSpineActor("spine/plots/begain.skel");
        spineGroup.addActor(spineActor);
        // Each stage starts from the previous playOnce callback, so the order is begain_new,
        // newspaper, begain_new2, then the looping choice. The old actor is removed before its
        // replacement is added.
        spineActor.playOnce("begain_new", () -> hideForSpine(() -> {
            spineGroup.removeActor(spineActor);
            spineActor = new BaseSpineActor("spine/plots/map.skel");
            spineGroup.addActor(spineActor);
            spineActor.playOnce("newspaper", () -> hideForSpine(() -> {
                spineGroup.removeActor(spineActor);
                spineActor = new BaseSpineActor("spine/plots/begain.skel");
                spineGroup.addActor(spineActor);
                spineActor.playOnce("begain_new2", () -> hideForSpine(() -> {
                    spineGroup.removeActor(spineActor);
                    spineActor = new BaseSpineActor("spine/plots/choice.skel");
                    spineGroup.addActor(spineActor);
                    spineActor.playForever("animation");
                    addActor(buttonSoDoI);
                    setAlignCenterX(buttonSoDoI);

                }));
            }));
        }));
    }

    /**
     * Clearing earlier actions keeps an unfinished fade from fighting the new one. The mask
     * reaches 0.7 alpha in 0.3s, runs the swap while dim, then fades out in 0.3s, about 0.6s per
     * transition.
     */
    private void hideForSpine(Runnable runnable) {
        spineMask.setColor(0, 0, 0, 0);
        spineMask.clearActions();
        spineMask.addAction(Actions.sequence(Actions.alpha(0.7F, 0.3F), Actions.run(runnable), Actions.fadeOut(0.3F)));
    }

    @Override
    public void resize() {
        super.resize();

        adaptSize(spineMask);
        adaptSpineSize(spineGroup);
        // Both buttons sit 50 units up, lowered by half of blackEdgeHeight.
        buttonSoDoI.setY(50 - blackEdgeHeight / 2);
        buttonOkIWill.setY(50 - blackEdgeHeight / 2);
    }

    public ButtonImageActor getButtonOkIWill() {
        return buttonOkIWill;
    }

}
