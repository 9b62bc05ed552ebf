/*
 * Each constant carries a unit step (x, y) whose parts are -1, 0 or 1; callers multiply it by a
 * letter's index to walk a word across the board.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.util;

/**
 * The eight straight directions on the letter board, y pointing up. GamePreferences saves a
 * direction by its name, so a name holds at most one underscore.
 */
public enum Directions {
	UP(0, 1),
	DOWN(0, -1),
	LEFT(-1, 0),
	RIGHT(1, 0),
	UP_LEFT(-1, 1),
	UP_RIGHT(1, 1),
	DOWN_LEFT(-1, -1),
	DOWN_RIGHT(1, -1);
	
	private final int x;
	private final int y;
	
	Directions(int x, int y) {
		this.x = x;
		this.y = y;
	}
	
	public int getX() {
		return x;
	}
	
	public int getY() {
		return y;
	}
	
	/**
	 * The direction from one cell to another that lies in its row, its column or on a 45 degree
	 * line, at any distance: (3,-3) gives DOWN_RIGHT. Returns null for (0,0) and for any other
	 * offset, such as (2,1).
	 */
	public static Directions getDirection(int dx, int dy) {
		if(dx==0 && dy==0) return null;
		// (2,1) is rejected here: both parts are nonzero and differ in size.
		if(dx!=0 && dy!=0 && Math.abs(dx)!=Math.abs(dy)) return null;
		// Signum cuts any distance to a unit step, (3,-3) to (1,-1), and exactly one constant has
		// each such step.
		for(Directions d:values())
			if(d.x==Integer.signum(dx) && d.y==Integer.signum(dy)) return d;
		return null;
	}
}
