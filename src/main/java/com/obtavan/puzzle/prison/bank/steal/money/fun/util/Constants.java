/*
 * A holder for static values shared across screens, with no behaviour of its own.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.util;

import com.badlogic.gdx.graphics.Color;

public class Constants {
    /**
     * Translucent black laid over a screen behind dialogs, guides and screen changes.
     */
    public static final Color MASK_COLOR = new Color(0, 0, 0, 0.7f);
}
