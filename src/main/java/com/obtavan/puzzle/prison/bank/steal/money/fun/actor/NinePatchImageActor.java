/*
 * Draws an atlas nine-patch as a plain Actor. The actor starts at the patch's full size. draw()
 * stretches the patch to the current size and applies the actor's tint, parent alpha, scale and
 * rotation.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.Assets;

/**
 * Draws an atlas nine-patch (its splits come from the atlas) stretched to the actor's size, with
 * the actor's colour, scale and rotation.
 */
public class NinePatchImageActor extends Actor {
    private NinePatch ninePatch;

    public NinePatchImageActor(String regionName) {
        ninePatch = Assets.singleton.getNinePatch(regionName);
        // Starts at the patch's unstretched total size. Callers resize it afterwards to stretch
        // the middle.
        setSize(ninePatch.getTotalWidth(), ninePatch.getTotalHeight());
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        // Multiplying by parentAlpha lets a fading parent fade this patch too.
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        // Scale and rotation turn about the actor's origin. The origin is (0, 0) unless a caller
        // sets it, which means the bottom-left corner.
        ninePatch.draw(batch, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(),
                getScaleX(), getScaleY(), getRotation());
    }

    public NinePatch getNinePatch() {
        return ninePatch;
    }
}
