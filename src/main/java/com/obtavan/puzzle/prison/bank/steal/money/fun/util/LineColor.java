/*
 * Holds a fixed palette of line colours, parsed once from hex, and hands out random copies of
 * them.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;

/**
 * Colours of the lines traced on the board. They lie under white letters, so they are dark enough
 * for the letters to show.
 */
public enum LineColor {
	RED("e0524fe6"),
	ORANGE("f0902ee6"),
	GREEN("4caf50e6"),
	BLUE("3f8fe0e6"),
	PURPLE("9c5cc8e6"),
	PINK("e05c9ae6");
	
	private final Color color;
	
	LineColor(String hex) {
		// Color.valueOf reads RRGGBB with an optional alpha pair; each constant parses its string
		// once, when the enum loads.
		color = Color.valueOf(hex);
	}
	
	/**
	 * A copy, so the line that keeps it may change it.
	 */
	public static Color getRandomColor() {
		// random(n) includes n, so length-1 picks any of the six constants.
		return new Color(values()[MathUtils.random(values().length-1)].color);
	}
}
