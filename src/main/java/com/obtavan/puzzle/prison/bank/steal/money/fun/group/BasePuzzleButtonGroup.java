/*
 * Builds a level-select button. The level is locked when it is above the unlocked level in
 * preferences. Locked buttons use the locked background and a lock icon. Unlocked buttons use the
 * unlocked background, a spine icon when Level.hasSpine says so, and the small click effect. The
 * level number is centred on top in all cases.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.group;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.BaseImageActor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.ButtonImageActor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.stage.BaseStage;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.GamePreferences;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.LabelBuilder;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.Level;

public class BasePuzzleButtonGroup extends Group {

    protected boolean isLocked;

    public BasePuzzleButtonGroup(int level) {
        // For example, with unlocked level 5, level 5 is open and level 6 is locked.
        isLocked = level > GamePreferences.singleton.getUnlockedLevel();
        String image = isLocked ? "button_puzzle_locked" : "button_puzzle_unlocked";
        BaseImageActor baseImageActor = new BaseImageActor(image);
        Label label = LabelBuilder.Builder().text(level + "").scale(0.5f).color(Color.WHITE).label();

        addActor(baseImageActor);
        if (isLocked) {
            BaseImageActor lock = new BaseImageActor("image_puzzle_lock");
            addActor(lock);
            // The lock icon and the spine icon share the same x offset of 70.
            lock.setX(70);
        } else {
            if (Level.hasSpine(level)) {
                BaseImageActor spine = new BaseImageActor("image_puzzle_spine");
                addActor(spine);
                spine.setX(70);
            }
            // Only unlocked buttons get the click effect.
            ButtonImageActor.addClickSmallEffect(this);
        }
        // The label is added last, so it draws above the icons.
        addActor(label);

        // The size comes from the background and is set before centring the label, which relies on
        // it.
        setSize(baseImageActor.getWidth(), baseImageActor.getHeight());
        setOrigin(Align.center);
        BaseStage.setAlignCenter(label, this);
    }

    public boolean isLocked() {
        return isLocked;
    }
}
