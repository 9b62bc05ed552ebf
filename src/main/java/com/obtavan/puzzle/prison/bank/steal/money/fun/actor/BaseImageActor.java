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
        super(Assets.singleton.getTextureRegion(regionName));
        setOrigin(Align.center);
    }

    /**
     * Shows another region and takes its size, its origin again at its centre.
     */
    public void setRegion(String regionName) {
        setDrawable(new TextureRegionDrawable(Assets.singleton.getTextureRegion(regionName)));
        setSize(getPrefWidth(), getPrefHeight());
        setOrigin(Align.center);
    }
}
