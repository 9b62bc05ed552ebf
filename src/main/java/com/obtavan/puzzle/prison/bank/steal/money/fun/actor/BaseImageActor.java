/*
 * Wraps a single named atlas region as a scene2d Image. The image starts at the region's size, can
 * switch to another region, and always keeps its origin at its centre.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.actor;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.Assets;

/**
 * An image of one atlas region, sized to that region, that turns and scales about its centre.
 */
public class BaseImageActor extends Image {
    public BaseImageActor(String regionName) {
        // Image's constructor sizes the image to the region, which calls sizeChanged() and so
        // centres the origin from the start.
        super(Assets.singleton.getTextureRegion(regionName));
    }

    /**
     * Shows another region and takes its size.
     */
    public void setRegion(String regionName) {
        setDrawable(new TextureRegionDrawable(Assets.singleton.getTextureRegion(regionName)));
        // setDrawable alone keeps the old size. Here a switch from a 100×40 region to a 60×60 one
        // gives a 60×60 image with its origin at (30, 30).
        setSize(getPrefWidth(), getPrefHeight());
    }

    /**
     * Keeps the origin at the centre whenever the size changes: on creation, in setRegion and when
     * a caller resizes the image (a starred letter's image, a tile's background).
     */
    @Override
    protected void sizeChanged() {
        super.sizeChanged();
        setOrigin(Align.center);
    }
}
