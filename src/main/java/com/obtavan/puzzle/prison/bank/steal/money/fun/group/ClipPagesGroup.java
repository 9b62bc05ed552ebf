/*
 * A BasePagesGroup that scissors its drawing to a rectangle fixed when the group is built. draw()
 * flushes the batch, sets the scissor, draws the pages, flushes again and removes the scissor.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.group;

import com.badlogic.gdx.graphics.g2d.Batch;

/**
 * Pages drawn only inside a fixed rectangle. The rectangle is in the parent's coordinates, so it
 * stays in place while the pages move.
 */
public class ClipPagesGroup extends BasePagesGroup {
    private float clipX;
    private float clipY;
    private float clipWidth;
    private float clipHeight;

    protected ClipPagesGroup(boolean isHorizontal, float pageSize, float clipX, float clipY, float clipWidth, float clipHeight) {
        super(isHorizontal, pageSize);
        this.clipX = clipX;
        this.clipY = clipY;
        this.clipWidth = clipWidth;
        this.clipHeight = clipHeight;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The batch still holds the parent's transform here, as this group applies its own only in
        // super.draw. What is batched so far is flushed before the scissor changes.
        batch.flush();
        // clipBegin returns false when the rectangle has no visible area. Then nothing at all is
        // drawn, and clipEnd is not called because nothing was pushed.
        if (clipBegin(clipX, clipY, clipWidth, clipHeight)) {
            super.draw(batch, parentAlpha);
            // The pages' batched sprites must reach the GPU while the scissor is still set.
            // Otherwise they would be drawn unclipped after clipEnd.
            batch.flush();
            clipEnd();
        }
    }
}
