/*
 * Gives each difficulty a fixed set of allowed directions and picks one of them at random for
 * board building.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.util;

import com.badlogic.gdx.math.MathUtils;

/**
 * A level's difficulty, by its index in levels.txt. It sets the directions a built board may lay
 * words in: left to right and top down first, then the two diagonals that read left to right
 * (down and up), then backwards, then all eight.
 */
public enum Difficulty {
	EASY(Directions.RIGHT, Directions.DOWN),
	MEDIUM(Directions.RIGHT, Directions.DOWN, Directions.DOWN_RIGHT, Directions.UP_RIGHT),
	HARD(Directions.RIGHT, Directions.DOWN, Directions.DOWN_RIGHT, Directions.UP_RIGHT, Directions.LEFT, Directions.UP),
	/**
	 * Directions.values() holds all eight, the backward diagonals included.
	 */
	EXPERT(Directions.values());
	
	private final Directions[] directions;
	
	Difficulty(Directions... directions) {
		this.directions = directions;
	}
	
	public static Directions getRandomDirection(Difficulty difficulty) {
		// MathUtils.random(n) includes n, so length-1 reaches every index: EASY's two directions
		// give index 0 or 1.
		return difficulty.directions[MathUtils.random(difficulty.directions.length-1)];
	}
}
