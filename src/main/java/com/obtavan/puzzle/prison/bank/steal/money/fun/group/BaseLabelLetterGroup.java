/*
 * Builds the tile from a LabelBuilder label group and a background image actor. It also offers a
 * font scale based on the tile width, and read access to the letter text and the label group.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.group;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.BaseImageActor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.stage.BaseStage;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.LabelBuilder;

/**
 * A square tile of side size with the background stretched to fill it and a single-character
 * label centered on it.
 */
public class BaseLabelLetterGroup extends Group {

    protected BaseImageActor bottomImageActor;
    protected LabelBuilder.BaseLabelGroup letterLabelGroup;
    private float size;

    public BaseLabelLetterGroup(char letter, String bottomImageName, float size) {
        this.size = size;
        letterLabelGroup = LabelBuilder.Builder()
                .text(String.valueOf(letter))
                .group();

        bottomImageActor = new BaseImageActor(bottomImageName);

        // The background is added first, so the letter draws on top of it.
        addActor(bottomImageActor);
        addActor(letterLabelGroup);

        setSize(size, size);
        setOrigin(Align.center);

        bottomImageActor.setSize(size, size);

        // Centring happens after setSize because it relies on this group's size.
        BaseStage.setAlignCenter(letterLabelGroup, this);
    }

    public void setLetterRatio(float letterRatio) {
        // The font scale is the tile width times the ratio, divided by 66. For example, width 132
        // with ratio 0.5 gives scale 1.
        letterLabelGroup.getLabel().setFontScale(getWidth() * letterRatio / 66f );
    }

    /**
     * Returns the label's current text; as built, that is a one-character string.
     */
    public String getLetter() {
        return letterLabelGroup.getLabel().getText().toString();
    }

    public Group getLabelGroup() {
        return letterLabelGroup;
    }

    public float getSize() {
        return size;
    }
}
