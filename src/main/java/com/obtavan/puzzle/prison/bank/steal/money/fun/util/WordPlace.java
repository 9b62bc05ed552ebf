/*
 * Holds a start cell and a direction, and works on boards as char tables indexed [x][y]. It does
 * two jobs: it finds a word already on a board by trying every cell and every direction, and it
 * builds a new board by placing the level's right word, then extra words, then filler letters.
 * Building writes into a zero-filled table where 0 marks a free cell, so the filler pass touches
 * only cells no word claimed.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.util;

import com.badlogic.gdx.math.MathUtils;

/**
 * Where a word lies on a board: the cell of its first letter and the direction its next letters
 * follow, so letter i is at (x + direction.getX() * i, y + direction.getY() * i).
 */
public class WordPlace {
	
	// Letters used to fill a built board, common ones repeated so more bonus words turn up.
	private static final String FILL_LETTERS = "AAAAABBCCDDEEEEEEFGGHHIIIIJKLLLMMNNNOOOOPPQRRRSSSSTTTTUUVWXYYZ";
	// How many random places an extra word gets before it is left out.
	private static final int EXTRA_WORD_TRIES = 30;
	
	private int x;
	private int y;
	private Directions direction;
	
	public WordPlace(int x, int y, Directions direction) {
		this.x = x;
		this.y = y;
		this.direction = direction;
	}
	
	public int getX() {
		return x;
	}
	
	public int getY() {
		return y;
	}
	
	public Directions getDirection() {
		return direction;
	}
	
	/**
	 * Walks the word's cells in turn: a place (1,1) RIGHT of length 3 covers (1,1), (2,1) and
	 * (3,1), so (3,1) gives true and (4,1) false.
	 */
	public static boolean isInWordPlace(int x, int y, WordPlace wp, int length) {
		for(int i=0; i<length; i++)
			if(wp.x+wp.direction.getX()*i==x && wp.y+wp.direction.getY()*i==y) return true;
		return false;
	}
	
	/**
	 * Finds a word on a square board saved column-major, the letter of cell (x, y) at index
	 * x*size + y with y pointing up, in any of the eight directions. Returns null when it is not
	 * there.
	 */
	public static WordPlace getWordPlace(String letters, String word) {
		// A 25-letter string gives size 5, and cell (2,3) is then letters[2*5+3], which is
		// letters[13].
		int size = (int)Math.sqrt(letters.length());
		char[][] table = new char[size][size];
		for(int i=0; i<letters.length(); i++)
			table[i/size][i%size] = letters.charAt(i);
		return getWordPlace(table, word, false);
	}
	
	/**
	 * Finds a word in a table [column][row], row 0 at the bottom, reading from the first letter.
	 * Only rows and columns are searched when onlyRowsAndColumns is true (the daily stack is
	 * traced that way), all eight directions otherwise. Blank cells match no letter. Returns null
	 * when it is not there.
	 */
	public static WordPlace getWordPlace(char[][] stack, String word, boolean onlyRowsAndColumns) {
		// The search goes by x, then y, then Directions.values(), so when a word appears twice, or
		// a palindrome reads both ways, the first match in that order is returned.
		for(int x=0; x<stack.length; x++) {
			for(int y=0; y<stack[x].length; y++) {
				for(Directions d:Directions.values()) {
					// Skips the four diagonals, whose steps have both parts nonzero.
					if(onlyRowsAndColumns && d.getX()!=0 && d.getY()!=0) continue;
					if(isWordAt(stack, word, x, y, d)) return new WordPlace(x, y, d);
				}
			}
		}
		return null;
	}
	
	private static boolean isWordAt(char[][] stack, String word, int x, int y, Directions d) {
		for(int i=0; i<word.length(); i++) {
			int tx = x+d.getX()*i;
			int ty = y+d.getY()*i;
			// The bound is checked against each column's own length, so columns of different
			// heights work too.
			if(tx<0 || tx>=stack.length || ty<0 || ty>=stack[tx].length) return false;
			if(stack[tx][ty]!=word.charAt(i)) return false;
		}
		return true;
	}
	
	/**
	 * Builds a size x size board [x][y] for a level without default letters: the right word in a
	 * direction its difficulty allows, each extra word that fits in a random place (it may share
	 * letters that agree), and random letters in the rest. The right word's place is saved in
	 * GamePreferences for the hint, search and eraser.
	 */
	public static char[][] getRandomSolution(int size, Difficulty difficulty, String rightWord, String[] extraWords) {
		char[][] table = new char[size][size];
		
		// The right word always fits, since it is no longer than the board.
		WordPlace rightWordPlace;
		// Start and direction are drawn again until the whole word fits; on the empty table only
		// the bounds can reject a place.
		do {
			rightWordPlace = new WordPlace(MathUtils.random(size-1), MathUtils.random(size-1), Difficulty.getRandomDirection(difficulty));
		} while(!canPut(table, rightWord, rightWordPlace));
		put(table, rightWord, rightWordPlace);
		
		// null means no extra words; an extra that finds no room in its tries is skipped, so a
		// board may hold fewer extras than the level lists.
		if(extraWords!=null) {
			for(String word:extraWords) {
				for(int i=0; i<EXTRA_WORD_TRIES; i++) {
					WordPlace wp = new WordPlace(MathUtils.random(size-1), MathUtils.random(size-1), Difficulty.getRandomDirection(difficulty));
					if(canPut(table, word, wp)) {
						put(table, word, wp);
						break;
					}
				}
			}
		}
		
		for(int x=0; x<size; x++)
			for(int y=0; y<size; y++)
				if(table[x][y]==0) table[x][y] = FILL_LETTERS.charAt(MathUtils.random(FILL_LETTERS.length()-1));
		
		// Saved on every build, so building a board replaces the place the hint, search and eraser
		// read.
		GamePreferences.singleton.setRightWordPlace(rightWordPlace);
		return table;
	}
	
	private static boolean canPut(char[][] table, String word, WordPlace wp) {
		for(int i=0; i<word.length(); i++) {
			int tx = wp.x+wp.direction.getX()*i;
			int ty = wp.y+wp.direction.getY()*i;
			// The row bound uses table.length, which holds because the board is square.
			if(tx<0 || tx>=table.length || ty<0 || ty>=table.length) return false;
			// A cell that already holds the same letter is accepted: CAT and TOP may cross on
			// their shared T.
			if(table[tx][ty]!=0 && table[tx][ty]!=word.charAt(i)) return false;
		}
		return true;
	}
	
	private static void put(char[][] table, String word, WordPlace wp) {
		for(int i=0; i<word.length(); i++)
			table[wp.x+wp.direction.getX()*i][wp.y+wp.direction.getY()*i] = word.charAt(i);
	}
}
