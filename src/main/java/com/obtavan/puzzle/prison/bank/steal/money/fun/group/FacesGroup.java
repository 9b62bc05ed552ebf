/*
 * Fills the screen with faint 45°-rotated face tiles drifting diagonally down-left and wrapping
 * around, like an endless wallpaper.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.group;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.BaseImageActor;

public class FacesGroup extends Group {
    private static String[] facesName = {"image_face1", "image_face2", "image_face3", "image_face4", "image_face5", "image_face6", "image_face7"};
    private int faceSize = 78;
    private float speed = 0.5f;
    /**
     * Tile pitch: 78 * 2 + 10 = 166.
     */
    private int space = faceSize * 2 + 10;

    /**
     * The area is rounded up to whole pitches plus one spare: 480 - 480 % 166 = 332, plus 166
     * gives 498. Height is 800 - 136 + 166 = 830.
     */
    private int width = space + 480 - 480 % space;
    private int height = space + 800 - 800 % space;

    public FacesGroup() {
        init();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Each act call moves every tile 0.5 px left and down, a fixed distance not scaled by
        // delta. A tile that passes -166 on an axis jumps to the far edge of that axis.
        for (Actor actor : getChildren()) {
            if (actor.getX() <= -space)
                actor.setX(width);
            if (actor.getY() <= -space)
                actor.setY(height);
            actor.setPosition(actor.getX() - speed, actor.getY() - speed);
        }
    }

    /**
     * Applies the same rounding as the fields. The grid is rebuilt only when either dimension
     * grows, so shrinking keeps the larger grid.
     */
    public void resize(float width, float height) {
        int w = (int) width;
        w = space + w - w % space;
        int h = (int) height;
        h = space + h - h % space;
        if (w > this.width || h > this.height) {
            clearChildren();
            this.width = w;
            this.height = h;
            init();
        }
    }

    private void init() {
        // A random face is placed at every pitch multiple from 0 through width and height
        // inclusive. The else branch also places a second face half a pitch (83) down-left of each
        // point, which staggers the pattern diagonally.
        for (float i = 0; i <= width; i += space) {
            for (float j = 0; j <= height; j += space) {
                BaseImageActor gridFace = getFace(facesName[(int) (Math.random() * facesName.length)]);
                BaseImageActor centerFace = getFace(facesName[(int) (Math.random() * facesName.length)]);
                gridFace.setPosition(i, j);
                if (i - space / 2 < -space || j - space / 2 < -space)
                    addActor(gridFace);
                else {
                    centerFace.setPosition(i - space / 2, j - space / 2);
                    addActor(centerFace);
                    addActor(gridFace);
                }
            }
        }
    }

    private BaseImageActor getFace(String name) {
        BaseImageActor face = new BaseImageActor(name);
        face.setOrigin(Align.center);
        face.setRotation(45);
        face.setSize(faceSize, faceSize);
        // The color is changed in place to give each tile 10% opacity.
        face.getColor().a = 0.1f;
        return face;
    }
}
