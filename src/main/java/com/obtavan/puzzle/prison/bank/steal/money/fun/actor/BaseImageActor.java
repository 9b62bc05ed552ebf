package com.obtavan.puzzle.prison.bank.steal.money.fun.actor;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.Assets;

/**
 * An image of one atlas region, sized to that region.
 */
public class BaseImageActor extends Image {
    public BaseImageActor(String regionName) {
        super(Assets.singleton.getTextureRegion(regionName));
    }

    /**
     * Shows another region and takes its size.
     */
    public void setRegion(String regionName) {
        setDrawable(new TextureRegionDrawable(Assets.singleton.getTextureRegion(regionName)));
        setSize(getPrefWidth(), getPrefHeight());
    }
}
