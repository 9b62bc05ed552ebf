/*
 * Collects settings in a short-lived builder and makes a scene2d Label only when label() or
 * group() is called, reading the fonts from Assets at that moment, so Assets.loadForLoading() must
 * have run first. Each label() or group() call builds a new actor, so one builder can stamp out
 * several alike.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

/**
 * Builds labels: LabelBuilder.Builder().text("..").scale(0.5f).color(Color.WHITE).label(). A label
 * has zero size and its text is centred on its position. The letter font is the default, sentenceFont()
 * picks the sentence font; the default colour is black. Each label gets its own style, so one
 * label's fontColor can change alone.
 */
public class LabelBuilder {
    private String text = "";
    private boolean isSentence;
    private float scale = 1;
    /**
     * label() copies this, so later changes to the Color passed in do not reach a label already
     * built.
     */
    private Color color = Color.BLACK;

    private LabelBuilder() {
    }

    public static LabelBuilder Builder() {
        return new LabelBuilder();
    }

    public LabelBuilder text(String text) {
        this.text = text;
        return this;
    }

    /**
     * Uses the sentence font instead of the letter font.
     */
    public LabelBuilder sentenceFont() {
        isSentence = true;
        return this;
    }

    public LabelBuilder scale(float scale) {
        this.scale = scale;
        return this;
    }

    public LabelBuilder color(Color color) {
        this.color = color;
        return this;
    }

    public Label label() {
        Label.LabelStyle style = new Label.LabelStyle(
                isSentence ? Assets.singleton.getSentenceFont() : Assets.singleton.getLetterFont(), new Color(color));
        Label label = new Label(text, style);
        // Font scale resizes only the glyphs; the actor's own scale stays 1, leaving it free for
        // actions or a parent group to scale.
        label.setFontScale(scale);
        label.setAlignment(Align.center);
        label.setSize(0, 0);
        return label;
    }

    public BaseLabelGroup group() {
        // Each call wraps a new label, so the group and its label are never shared.
        return new BaseLabelGroup(label());
    }

    /**
     * A group around one label, so the label can be scaled and moved as a group. The label sits
     * at the group's centre: at its origin while the group has no size.
     */
    public static class BaseLabelGroup extends Group {
        private Label label;

        private BaseLabelGroup(Label label) {
            this.label = label;
            addActor(label);
        }

        @Override
        protected void sizeChanged() {
            super.sizeChanged();
            // Runs whenever the group is resized: a 200 by 80 group puts the label at (100, 40),
            // its middle.
            label.setPosition(getWidth() / 2, getHeight() / 2);
        }

        public Label getLabel() {
            return label;
        }
    }
}
