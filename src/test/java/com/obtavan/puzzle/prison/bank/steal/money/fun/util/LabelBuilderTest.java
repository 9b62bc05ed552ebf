/*
 * Checks that LabelBuilder gives each label its own font colour, black unless a colour is passed,
 * and the sentence font when it is asked for.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.obtavan.puzzle.prison.bank.steal.money.fun.TestGame;
import org.junit.jupiter.api.Test;

class LabelBuilderTest {
    @Test
    void eachLabelHasItsOwnColourBlackByDefault() {
        TestGame.startGdx();
        // Loads the fonts the builder needs before any label is made.
        Assets.singleton.loadForLoading();
        Color black = new Color(0, 0, 0, 1);
        Label first = LabelBuilder.Builder().text("A").label();
        Label second = LabelBuilder.Builder().text("B").label();
        Label white = LabelBuilder.Builder().text("C").sentenceFont().color(Color.WHITE).label();
        assertEquals(black, first.getStyle().fontColor);
        assertSame(Assets.singleton.getSentenceFont(), white.getStyle().font);

        // A caller recolours one label; the others, the next label and the colour passed in keep theirs.
        first.getStyle().fontColor.set(1, 0, 0, 1);
        white.getStyle().fontColor.set(0, 1, 0, 1);
        assertEquals(black, second.getStyle().fontColor);
        assertEquals(black, LabelBuilder.Builder().label().getStyle().fontColor);
        assertEquals(new Color(1, 1, 1, 1), Color.WHITE);
    }
}
