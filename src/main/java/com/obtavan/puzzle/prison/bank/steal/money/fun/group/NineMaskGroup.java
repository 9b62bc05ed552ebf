/*
 * Covers an area with a mask-coloured shade but leaves one rectangle open. It uses four squares:
 * full-width strips below and above the hole, and side pieces beside it. resize() and setHole()
 * may be called in either order, since each one lays the pieces out again.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.group;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.BaseImageActor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.Constants;

/**
 * A dark mask with one rectangular hole, drawn as four pieces around the hole. The mask takes
 * touches; touches in the hole reach what lies under it. The hole is in the mask's own coordinates.
 */
public class NineMaskGroup extends Group {
    private BaseImageActor bottomImageActor = new BaseImageActor("image_square");
    private BaseImageActor topImageActor = new BaseImageActor("image_square");
    private BaseImageActor leftImageActor = new BaseImageActor("image_square");
    private BaseImageActor rightImageActor = new BaseImageActor("image_square");

    /**
     * All zero until setHole is called. Then the top piece covers everything, and hit() never lets
     * a touch through.
     */
    private float holeX;
    private float holeY;
    private float holeWidth;
    private float holeHeight;

    public NineMaskGroup() {
        addActor(bottomImageActor);
        addActor(topImageActor);
        addActor(leftImageActor);
        addActor(rightImageActor);
        for (Actor actor : getChildren()) {
            // Each square is tinted here once, and layoutPieces only moves and sizes them.
            actor.setColor(Constants.MASK_COLOR);
        }
    }

    public void resize(float x, float y, float width, float height) {
        setPosition(x, y);
        setSize(width, height);
        layoutPieces();
    }

    public void setHole(float x, float y, float width, float height) {
        holeX = x;
        holeY = y;
        holeWidth = width;
        holeHeight = height;
        layoutPieces();
    }

    // Bottom and top span the whole width; left and right fill the hole's row.
    private void layoutPieces() {
        // For a 480×800 mask with the hole at (100, 300), size 200×100: bottom is 480×300 at y 0,
        // top is 480×400 at y 400, left is 100×100 at (0, 300), and right is 180×100 at (300,
        // 300).
        bottomImageActor.setBounds(0, 0, getWidth(), holeY);
        topImageActor.setBounds(0, holeY + holeHeight, getWidth(), getHeight() - holeY - holeHeight);
        leftImageActor.setBounds(0, holeY, holeX, holeHeight);
        rightImageActor.setBounds(holeX + holeWidth, holeY, getWidth() - holeX - holeWidth, holeHeight);
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        // Half-open bounds: x equal to holeX is inside, and holeX + holeWidth is outside.
        // Returning null makes the stage keep looking at the actors below.
        if (x >= holeX && x < holeX + holeWidth && y >= holeY && y < holeY + holeHeight) {
            return null;
        }
        return super.hit(x, y, touchable);
    }

    public float getHoleX() {
        return holeX;
    }

    public float getHoleY() {
        return holeY;
    }

    public float getHoleWidth() {
        return holeWidth;
    }

    public float getHoleHeight() {
        return holeHeight;
    }
}
