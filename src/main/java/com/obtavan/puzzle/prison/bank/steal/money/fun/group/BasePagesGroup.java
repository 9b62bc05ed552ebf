/*
 * A pager group that positions itself so that page n, counted from 1, is in view: its coordinate
 * is -pageSize*(n-1) plus getOffsetXY. TurnPageListener is attached to other actors. Dragging
 * moves the group along its axis, and a fast fling or a release past half a page turns to the
 * neighbouring page. Otherwise the group animates back to the current page. The page count is the
 * number of children, so each child is treated as one page.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.group;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

public class BasePagesGroup extends Group {

    protected float pageSize;
    protected int page;
    protected boolean isHorizontal;

    /**
     * The one-argument constructor leaves pageSize at 0 until setPageSize is called.
     */
    protected BasePagesGroup(boolean isHorizontal, float pageSize) {
        this(isHorizontal);
        this.pageSize = pageSize;
    }

    protected BasePagesGroup(boolean isHorizontal) {
        this.isHorizontal = isHorizontal;
        page = 1;
    }

    public void addTurnPageListener(Actor ... actorArray) {
        TurnPageListener turnPageListener = new TurnPageListener();
        for (Actor actor : actorArray) {
            actor.addListener(turnPageListener);
        }
    }

    protected int getTotalPage() {
        return getChildren().size;
    }

    protected void turnPage(int page) {
        this.page = page;
        // Cancels any move still running, so two moves never compete.
        clearActions();
        float dstXY = getXYByPage(page);

        if (isHorizontal) {
            // The duration is 0.001 s per unit of distance; for example, 600 units takes 0.6 s.
            addAction(Actions.moveTo(dstXY, getY(), Math.abs(dstXY - getX()) * 0.001f));
        } else {
            addAction(Actions.moveTo(getX(), dstXY, Math.abs(dstXY - getY()) * 0.001f));
        }
    }

    /**
     * Jumps straight to the page with no animation.
     */
    public void setPage(int page) {
        this.page = page;
        clearActions();
        resize();
    }

    public void resize() {
        if (isHorizontal) {
            setX(getXYByPage(page));
        } else {
            setY(getXYByPage(page));
        }
    }

    private float getXYByPage(int page) {
        // For example, pageSize 720 on page 3 with offset 0 gives -1440.
        return -pageSize * (page - 1) + getOffsetXY();
    }

    public int getPage() {
        return page;
    }

    public void setPageSize(float pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Subclasses can override this to shift every page position by a fixed amount.
     */
    protected float getOffsetXY() {
        return 0;
    }

    private class TurnPageListener extends ActorGestureListener {

        /**
         * Set by fling so that touchUp does not turn a second time. This relies on fling being
         * reported before touchUp for the same gesture.
         */
        private boolean isFlingTurnPage;
        private float touchDownX;
        private float touchDownY;
        /**
         * The minimum fling speed that turns a page; slower flings fall through to touchUp.
         */
        private float FLING_VELOCITY = 500;

        @Override
        public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
            touchDownX = x;
            touchDownY = y;
            isFlingTurnPage = false;
        }

        @Override
        public void fling(InputEvent event, float velocityX, float velocityY, int button) {
            if (!isHorizontal) {
                // In vertical mode the Y velocity is checked in place of the X velocity.
                velocityX = velocityY;
            }

            if (Math.abs(velocityX) < FLING_VELOCITY) {
                return;
            }

            // A positive velocity, rightward or upward, goes to the previous page. Out-of-range
            // targets are ignored and left to touchUp.
            int dstPage = page + (velocityX > 0 ? -1 : 1);
            if (dstPage < 1 || dstPage > getTotalPage()) {
                return;
            }

            turnPage(dstPage);
            isFlingTurnPage = true;
        }

        @Override
        public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
            if (isHorizontal) {
                // The group follows the finger relative to the touch-down point, starting from the
                // resting position of the current page.
                setX(getXYByPage(page) + x - touchDownX);
            } else {
                setY(getXYByPage(page) + y - touchDownY);
            }
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            if (isFlingTurnPage) {
                return;
            }

            float distance;
            if (isHorizontal) {
                distance = x - touchDownX;
            } else {
                distance = y - touchDownY;
            }

            int dstPage = page + (distance > 0 ? -1 : 1);

            // A drag shorter than half a page, or one that would leave the range, snaps back to
            // the current page. For example, with pageSize 720 on page 1, a drag of -400 goes to
            // page 2, while -300 stays on page 1.
            if (Math.abs(distance) < pageSize / 2 || dstPage < 1 || dstPage > getTotalPage()) {
                turnPage(page);
                return;
            }

            turnPage(dstPage);

        }
    }

}
