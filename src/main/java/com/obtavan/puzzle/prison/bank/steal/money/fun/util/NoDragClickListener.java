/*
 * Adapts scene2d's ClickListener so it runs one Runnable per click and drops a press as soon as
 * the touch is dragged too far.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.util;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Runs the given code on a click. A touch dragged out of the tap square is no click, so sliding a
 * page or a list over a button does not press it.
 */
public class NoDragClickListener extends ClickListener {
    private Runnable runnable;

    public NoDragClickListener(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        runnable.run();
    }

    @Override
    public void touchDragged(InputEvent event, float x, float y, int pointer) {
        // super runs first so ClickListener updates its own pressed and over state before the
        // press is cancelled.
        super.touchDragged(event, x, y, pointer);
        // ClickListener keeps a touch that leaves the tap square as a click while it stays over
        // the actor; cancel it here instead.
        if (!inTapSquare(x, y)) {
            // cancel() ends the press for this touch, so the touch-up that follows fires no
            // clicked().
            cancel();
        }
    }
}
