/*
 * A free-scrolling group moving along one axis, limited to the range from getMinXY to getMaxXY.
 * Both bounds return 0 here, and subclasses override them. SlideListener is attached to other
 * actors. A drag moves the group directly, and a fling slides it by one fifth of the capped
 * velocity. A release without a fling calls slide(0), which only pulls the group back if it was
 * dragged past a bound.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.group;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

public class BaseSlideGroup extends Group {

    protected boolean isHorizontal;

    protected BaseSlideGroup(boolean isHorizontal) {
        this.isHorizontal = isHorizontal;
    }

    public void addSlideListener(Actor ... actorArray) {
        SlideListener slideListener = new SlideListener();
        for (Actor actor : actorArray) {
            actor.addListener(slideListener);
        }
    }

    /**
     * Queues a move by the distance at 0.0005 s per unit. When the target is out of range, a
     * second move then returns to the nearest bound. For example, x -100, distance -400 and min
     * -300 move to -500 in 0.2 s, then to -300 in 0.1 s. This assumes getMinXY() is not above
     * getMaxXY().
     */
    private void slide(float distance) {
        // Stops any earlier slide so the new one starts from the current position.
        clearActions();
        SequenceAction sequenceAction = Actions.sequence();
        if (isHorizontal) {
            sequenceAction.addAction(Actions.moveTo(getX() + distance, getY(), Math.abs(distance) * 0.0005f));

            if (getX() + distance < getMinXY()) {
                sequenceAction.addAction(Actions.moveTo(getMinXY(), getY(), (getMinXY() - getX() - distance) * 0.0005f));
            } else if (getX() + distance > getMaxXY()) {
                sequenceAction.addAction(Actions.moveTo(getMaxXY(), getY(), (getX() + distance - getMaxXY()) * 0.0005f));
            }
        } else {
            sequenceAction.addAction(Actions.moveTo(getX(), getY() + distance, Math.abs(distance) * 0.0005f));

            if (getY() + distance < getMinXY()) {
                sequenceAction.addAction(Actions.moveTo(getX(), getMinXY(), (getMinXY() - getY() - distance) * 0.0005f));
            } else if (getY() + distance > getMaxXY()) {
                sequenceAction.addAction(Actions.moveTo(getX(), getMaxXY(), (getY() + distance - getMaxXY()) * 0.0005f));
            }
        }
        addAction(sequenceAction);
    }

    protected float getMaxXY() {
        return 0;
    }

    protected float getMinXY() {
        return 0;
    }

    private class SlideListener extends ActorGestureListener {

        private float startX;
        private float startY;
        private float touchDownX;
        private float touchDownY;
        private boolean isFlingSlide;
        /**
         * The fling velocity cap, which limits a single slide to 400 units.
         */
        private float MAX_VELOCITY = 2000;

        @Override
        public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // Touching stops a running slide, so the drag starts from wherever the group is right
            // now.
            clearActions();
            startX = getX();
            startY = getY();
            touchDownX = x;
            touchDownY = y;
            isFlingSlide = false;
        }

        @Override
        public void fling(InputEvent event, float velocityX, float velocityY, int button) {
            if (!isHorizontal) {
                velocityX = velocityY;
            }
            // The velocity is clamped to plus or minus MAX_VELOCITY before it is divided by 5.
            if (velocityX > MAX_VELOCITY) {
                velocityX = MAX_VELOCITY;
            } else if (velocityX < -MAX_VELOCITY) {
                velocityX = -MAX_VELOCITY;
            }
            slide(velocityX / 5f);
            isFlingSlide = true;
        }

        @Override
        public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
            if (isHorizontal) {
                // The position is the start position plus the finger's offset from touch-down.
                setX(startX + x - touchDownX);
            } else {
                setY(startY + y - touchDownY);
            }
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            // A fling has already queued its own slide, including the return to bounds.
            if (isFlingSlide) {
                return;
            }

            // A zero-length move, followed by the return-to-bounds step if the group was dragged
            // outside the range.
            slide(0);
        }
    }

}
