/*
 * Lays out a set of words as a grid of letter columns by placing words one at a time, either
 * across a row or up a single column, with each insert pushing letters already at or above that
 * spot upward. buildStack sets the grid bounds, then repeatedly runs buildAll, which resets the
 * working fields, orders the words and calls buildOneStep once per word. Each step either widens
 * the grid, breaks up the word placed just before it, or falls back to a vertical insert that
 * counts as a compromise. The columns, counters and last-insert fields all live on the one shared
 * instance, so each build overwrites the previous build's working data, and generateStackResult
 * only makes sense after every word is placed.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class DailyStackGenerator {
	
	public static final DailyStackGenerator singleton = new DailyStackGenerator();
	
	private static final int MaxWidth = 9;
	
	/**
	 * width caps the column count and height caps each column's size; compromise counts fallback
	 * inserts in the current attempt, step counts words taken, and the lastInsert fields plus
	 * lastHorizontal describe the most recently placed word (start column, start row, length) for
	 * the steps that break it up.
	 */
	private int width, height, compromise, step, lastInsertLength, lastInsertY, lastInsertX;
	private boolean lastHorizontal;
	/**
	 * Columns of the grid, each listed bottom row first; index 0 is the leftmost column.
	 */
	private ArrayList<ArrayList<Character>> stacks = new ArrayList<>();
	private ArrayList<String> wordList = new ArrayList<>();

	private DailyStackGenerator(){}
	
	private void setupBound(String[] words) {
		int max = 0;
		for(String w:words)
			if(w.length()>max) max = w.length();
		// One more column than the longest word; e.g. a longest word of 6 letters gives width 7
		// and height 9, while 12 letters hit the cap and give 9 and 11.
		max += 1;
		width = max;
		if(width>MaxWidth) width = MaxWidth;
		height = width + 2;
	}
	
	private void initWordList(Random r, String[] words) {
		stacks.clear();
		wordList.clear();
		for(String p:words) wordList.add(p);
		shuffleWordListWithTwoBigAhead(r);
		compromise = 0;
		step = 0;
		lastInsertLength = 0;
		lastInsertY = 0;
		lastInsertX = 0;
	}
	
	/**
	 * Leaves the list starting with two words drawn at random from the longest ones, with the rest
	 * in random order; lists of fewer than 3 words are only shuffled.
	 */
	private void shuffleWordListWithTwoBigAhead(Random r) {
		Collections.shuffle(wordList, r);
		if(wordList.size()<3) return;
		// The sort is stable, so words of equal length keep the shuffled order from the line
		// above.
		Collections.sort(wordList, (a,b)->b.length()-a.length());
		
		int mid = wordList.size()/2;
		int medianLength = wordList.get(mid).length();
		int i;
		// Stops at the first index from 2 whose word is no longer than the median, so earlier
		// indices hold the long candidates; e.g. lengths 6,5,5,4,3 have median 5 and stop at i=2,
		// so both of the first two words are taken. For 3 or more words the index max(2, mid)
		// always stops the loop.
		for(i=0; ;i++)
			if(wordList.get(i).length()<=medianLength && i>=2) break;
		
		String t1 = wordList.remove(r.nextInt(i));
		String t2 = wordList.remove(r.nextInt(i-1));
		
		Collections.shuffle(wordList, r);
		// t2 ends up first and t1 second.
		wordList.add(0, t1);
		wordList.add(0, t2);
	}
	
	/**
	 * Runs ten builds per height and keeps the one with the fewest compromises, stopping early on
	 * one with none. If the best has two or more, or every attempt failed, height grows by one and
	 * it retries, keeping the best result so far across heights; returning is the loop's only
	 * exit.
	 */
	public char[][] buildStack(Random r, String[] words){
		setupBound(words);
		
		int bestCompromise = -1;
		char[][] stack = null;
		
		while(true) {
			for(int i=0; i<10; i++) {
				char[][] temp = buildAll(r, words);
				if(temp==null) continue;
				if(compromise==0) {
					stack = temp;
					bestCompromise = 0;
					break;
				}
				else {
					if(compromise<bestCompromise || bestCompromise==-1) {
						bestCompromise = compromise;
						stack = temp;
					}
				}
			}
			if(bestCompromise==0 || bestCompromise==1) {
				return stack;
			}
			height ++;
		}
	}

	private char[][] buildAll(Random r, String[] words){
		initWordList(r, words);
		while(!wordList.isEmpty()) {
			boolean success = buildOneStep(r);
			if(!success) return null;
		}
		return generateStackResult();
	}
	
	/**
	 * Places the next word and returns false only when every option fails, which makes buildAll
	 * drop the attempt.
	 */
	private boolean buildOneStep(Random r) {
		String word = wordList.remove(0);
		boolean reverse = r.nextBoolean();
		step ++;
		
		if(step==1) {
			// The first word starts at the bottom-left and goes horizontal only when a roll of 0
			// to 99 beats 50 plus 5 per word still waiting; e.g. with 2 left it needs 61 or more
			// (39 of 100 rolls), and with 10 or more left it is always vertical.
			insertWord(word, reverse, 0, 0, r.nextInt(100)>50+wordList.size()*5);
			return true;
		}
		if(stacks.size()==1) {
			extendBottomWidth(r, word, reverse, !lastHorizontal);
			return true;
		}
		// When the tallest column is more than two above the column count and a column is still
		// free, a vertical word is added as a new column.
		if(calStackHeight()>stacks.size()+2 && stacks.size()<width) {
			extendBottomWidth(r, word, reverse, false);
			return true;
		}
		if(ruinLastWord(r, word, reverse))
			return true;
		if(stacks.size()<width) {
			extendBottomWidth(r, word, reverse, !lastHorizontal);
			return true;
		}
		// Fallback into another column; the last-insert fields are restored afterwards so the next
		// step still works on the previously placed word.
		compromise ++;
		int lx = lastInsertX, ln = lastInsertLength, ly = lastInsertY;
		boolean lh = lastHorizontal;
		if(randomVerticalInsert(r, word, reverse, lastInsertX)) {
			setLastInsertInfo(lh, ln, lx, ly);
			return true;
		}
		return false;
	}
	
	private void extendBottomWidth(Random r, String word, boolean reverse, boolean h) {
		if(r.nextBoolean()) {
			if(h) {
				// Left edge: a start of -1 makes insertWord add one column, so the word covers it
				// plus the first length-1 existing columns.
				if(isHeightAvailable(0, word.length()-1))
					insertWord(word, reverse, -1, 0, true);
				else
					insertWord(word, reverse, 0, 0, false, true);
			}
			else {
				insertWord(word, reverse, r.nextInt(stacks.size()+1), 0, false, true);
			}
		}
		else {
			if(h) {
				// Right edge: start puts the last letter one column past the current end; a
				// negative start means the word also reaches past the left edge, so the check
				// covers columns 0 through size, e.g. 2 columns and a 5-letter word give start -2
				// and check 3 columns.
				int start = stacks.size()-word.length()+1;
				if(start<0 && isHeightAvailable(0, word.length()+start)
						|| start>=0 && isHeightAvailable(start, word.length())) {
					insertWord(word, reverse, stacks.size()-word.length()+1, 0, true);
				}
				else {
					insertWord(word, reverse, stacks.size(), 0, false, true);
				}
			}
			else {
				insertWord(word, reverse, r.nextInt(stacks.size()+1), 0, false, true);
			}
		}
	}
	
	/**
	 * Among columns other than skip that stay below height, prefers those whose neighbours rise
	 * least above them (score adds how much taller each neighbour is), ties broken at random. E.g.
	 * heights 3,1,4, a 2-letter word and height 6: column 0 scores 0, column 1 scores 2+3=5,
	 * column 2 is excluded at 4+2, so column 0 wins.
	 */
	private boolean randomVerticalInsert(Random r, String word, boolean reverse, int skip) {
		ArrayList<Integer> valid = new ArrayList<>();
		int minscore = -1;
		for(int i=0; i<stacks.size(); i++) {
			if(i==skip) continue;
			if(stacks.get(i).size()+word.length()<height) {
				int left = i==0 ? 0 : ((stacks.get(i-1).size()-stacks.get(i).size())<0 ? 0 : (stacks.get(i-1).size()-stacks.get(i).size()));
				int right = i==stacks.size()-1 ? 0 : (stacks.get(i+1).size()-stacks.get(i).size()<0 ? 0 : (stacks.get(i+1).size()-stacks.get(i).size()));
				int score = left+right;
				if(minscore==-1 || score<=minscore) {
					if(score==minscore) {
						valid.add(i);
					}
					else {
						valid.clear();
						valid.add(i);
						minscore = score;
					}
				}
			}
		}
		if(valid.size()==0) return false;
		Collections.shuffle(valid, r);
		int x = valid.remove(0);
		// The row is drawn below the column's size, so the word goes inside the column and lifts
		// the letters from that row up.
		insertWord(word, reverse, x, r.nextInt(stacks.get(x).size()), false);
		return true;
	}
	
	/**
	 * Since v is always the opposite of lastHorizontal, a horizontal last word is handled by split
	 * and lift-one-letter in random order, then lift-part; a vertical one by splitting it, then
	 * inserting into it.
	 */
	private boolean ruinLastWord(Random r, String word, boolean reverse) {
		boolean v = !lastHorizontal;
		if(lastHorizontal) {
			if(v) {
				if(liftPartOfHorizontalWord(r, word, reverse))
					return true;
				if(r.nextBoolean()) {
					if(splitHorizontalWord(r, word, reverse))
						return true;
					if(liftOneLetterOfHorizontalWord(r, word, reverse))
						return true;
				}
				else {
					if(liftOneLetterOfHorizontalWord(r, word, reverse))
						return true;
					if(splitHorizontalWord(r, word, reverse))
						return true;
				}
			}
			else {
				if(r.nextBoolean()) {
					if(splitHorizontalWord(r, word, reverse))
						return true;
					if(liftOneLetterOfHorizontalWord(r, word, reverse))
						return true;
				}
				else {
					if(liftOneLetterOfHorizontalWord(r, word, reverse))
						return true;
					if(splitHorizontalWord(r, word, reverse))
						return true;
				}
				if(liftPartOfHorizontalWord(r, word, reverse))
					return true;
			}
		}
		else {
			if(v) {
				if(splitVerticalWord(r, word, reverse))
					return true;
				if(insertIntoVerticalWord(r, word, reverse))
					return true;
			}
			else {
				if(insertIntoVerticalWord(r, word, reverse))
					return true;
				if(splitVerticalWord(r, word, reverse))
					return true;
			}
		}
		return false;
	}
	
	/**
	 * Adds the word as a new column between two letters of the last horizontal word, shifting
	 * later columns right; needs a spare column and the last word's row below the new word's
	 * length.
	 */
	private boolean splitHorizontalWord(Random r, String word, boolean reverse) {
		if(stacks.size()>=width) return false;
		if(lastInsertY>=word.length()) return false;
		insertWord(word, reverse, lastInsertX+1+r.nextInt(lastInsertLength-1), 0, false, true);
		return true;
	}
	
	/**
	 * Lays the word horizontally so it overlaps just one end of the last horizontal word, lifting
	 * the covered letters a row.
	 */
	private boolean liftPartOfHorizontalWord(Random r, String word, boolean reverse) {
		if(lastInsertY==0) {
			ArrayList<Integer> valid = new ArrayList<>();
			for(int x=0; x+word.length()-1<width; x++) {
				if(isHeightAvailable(x, word.length())) {
					// Either start left of the word and end on it before its last letter, or start
					// after its first letter and end past its right end.
					if(x<lastInsertX && x+word.length()-1>=lastInsertX && x+word.length()-1<lastInsertX+lastInsertLength-1)
						valid.add(x);
					else if(x>lastInsertX && x<=lastInsertX+lastInsertLength-1 && x+word.length()-1>lastInsertX+lastInsertLength-1)
						valid.add(x);
				}
			}
			
			if(valid.size()>0) {
				Collections.shuffle(valid, r);
				insertWord(word, reverse, valid.remove(0), 0, true);
				return true;
			}
			return false;
		}
		else {
			// Tries rows from the last word's row down to 1; in the first with a usable start, the
			// insert row is drawn from 1 up to that row.
			for(int y=lastInsertY; y>0; y--) {
				ArrayList<Integer> valid = new ArrayList<>();
				for(int x=0; x<lastInsertX; x++)
					if(x+word.length()-1>=lastInsertX && x+word.length()<lastInsertX+lastInsertLength)
						if(canInsertWordHorizontally(x, y, word.length()))
							valid.add(x);
				for(int x=lastInsertX+lastInsertLength+1-word.length(); x<=lastInsertX+lastInsertLength-1; x++)
					if(x>lastInsertX && x+word.length()-1<width)
						if(canInsertWordHorizontally(x, y, word.length()))
							valid.add(x);
				if(valid.size()>0) {
					Collections.shuffle(valid, r);
					insertWord(word, reverse, valid.remove(0), r.nextInt(y)+1, true);
					return true;
				}
			}
			return false;
		}
	}

	private boolean insertIntoVerticalWord(Random r, String word, boolean reverse) {
		if(stacks.get(lastInsertX).size()+word.length()>height) return false;
		// Puts the word between two letters of the last vertical word; e.g. a 4-letter word
		// starting at row 0 gives a row of 1 to 3.
		int y = lastInsertY+1+r.nextInt(lastInsertLength-1);
		insertWord(word, reverse, lastInsertX, y, false);
		return true;
	}
	
	private boolean liftOneLetterOfHorizontalWord(Random r, String word, boolean reverse) {
		ArrayList<Integer> valid = new ArrayList<>();
		for(int i=0; i<lastInsertLength; i++) {
			int columnHeight = stacks.get(lastInsertX+i).size();
			if(columnHeight + word.length()> height) continue;
			valid.add(i);
		}
		if(valid.size()==0) return false;
		Collections.shuffle(valid, r);
		// The row is drawn from 0 to the last word's row, so that column's letter of the last word
		// is raised by the new word's length.
		insertWord(word, reverse, lastInsertX + valid.get(0), r.nextInt(lastInsertY+1), false);
		return true;
	}
	
	private boolean splitVerticalWord(Random r, String word, boolean reverse) {
		// From the last vertical word's top letter down to just above its bottom, finds the first
		// row with starts from lastInsertX-length+1 to lastInsertX that pass; a start is drawn
		// between the first and last passing ones and the row from just above the bottom letter up
		// to that row.
		for(int y=lastInsertY+lastInsertLength-1; y>lastInsertY; y--) {
			int first = -1, last = -1;
			for(int x=lastInsertX-word.length()+1; x<=lastInsertX; x++) {
				if(canInsertWordHorizontally(x, y, word.length())) {
					if(first==-1) {
						first = x;
						last = first;
					}
					else last = x;
				}
			}
			if(first!=-1) {
				int ty = lastInsertY + 1 + r.nextInt(y-lastInsertY);
				insertWord(word, reverse, first+r.nextInt(last-first+1), ty, true);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Columns not yet created count as empty; any span outside 0..width-1 fails.
	 */
	private boolean isHeightAvailable(int firstX, int wordLength) {
		if(firstX<0 || firstX+wordLength>width) return false;
		for(int i=0; i<wordLength; i++)
			if(stacks.size()>firstX+i)
				if(stacks.get(firstX+i).size()>=height)
					return false;
		return true;
	}
	
	/**
	 * Each column must also have a letter at row y-1 so the word rests on letters below; callers
	 * pass y of at least 1.
	 */
	private boolean canInsertWordHorizontally(int firstX, int y, int wordLength) {
		if(firstX<0 || firstX+wordLength-1>width) return false;
		for(int i=0; i<wordLength; i++) {
			if(stacks.size()>firstX+i)
				if(stacks.get(firstX+i).size()>=height)
					return false;
			if(getChar(firstX+i, y-1)==0)
				return false;
		}
		return true;
	}
	
	private char getChar(int x, int y) {
		// Returns 0 for a cell past the last column or above the top of its column.
		if(x>=stacks.size()) return 0;
		ArrayList<Character> stack = stacks.get(x);
		if(y>=stack.size()) return 0;
		return stack.get(y);
	}
	
	private void insertWord(String word, boolean reverse, int firstX, int y, boolean h, boolean island) {
		if(y==0) {
			// On the bottom row a negative start prepends empty columns until it reaches 0, so the
			// recorded position refers to the shifted grid.
			while(firstX<0) {
				stacks.add(0, new ArrayList<>());
				firstX ++;
			}
		}
		if(h) {
			if(y==0) {
				// Only a bottom-row word adds columns on the right; a higher one relies on its
				// columns already existing.
				while(stacks.size()<=firstX+word.length()-1)
					stacks.add(new ArrayList<>());
			}
			for(int i=0; i<word.length(); i++) {
				// Each letter goes in at index y, pushing that column's letters from y upward; not
				// reversed, the word reads left to right.
				stacks.get(firstX+i).add(y, reverse?word.charAt(word.length()-i-1):word.charAt(i));
			}
		}
		else {
			if(island) {
				// An island is a fresh column at firstX, shifting later columns right, and is
				// filled from the bottom.
				stacks.add(firstX, new ArrayList<>());
				y = 0;
			}
			if(firstX==0 && stacks.size()==0) {
				stacks.add(firstX, new ArrayList<>());
			}
			// Every letter goes in at the same index, so each pushes the earlier ones up: CAT not
			// reversed ends as T,A,C from the bottom and reads downward; reversed it reads upward.
			for(int i=0; i<word.length(); i++) {
				stacks.get(firstX).add(y, reverse?word.charAt(word.length()-i-1):word.charAt(i));
			}
		}
		setLastInsertInfo(h, word.length(), firstX, y);
	}
	
	private void setLastInsertInfo(boolean lastHorizontal, int lastInsertLength, int lastInsertX, int lastInsertY) {
		this.lastHorizontal = lastHorizontal;
		this.lastInsertLength = lastInsertLength;
		this.lastInsertX = lastInsertX;
		this.lastInsertY = lastInsertY;
	}
	
	private void insertWord(String word, boolean reverse, int firstX, int y, boolean h) {
		insertWord(word, reverse, firstX, y, h, false);
	}
	
	/**
	 * Drops empty columns at both ends and copies the rest into a [column][row] array as tall as
	 * the tallest column, row 0 at the bottom; cells above a shorter column stay char 0.
	 */
	public char[][] generateStackResult(){
		while(stacks.get(0).size()==0)
			stacks.remove(0);
		while(stacks.get(stacks.size()-1).size()==0)
			stacks.remove(stacks.size()-1);
		char[][] result = new char[stacks.size()][calStackHeight()];
		for(int i=0; i<stacks.size(); i++)
			for(int j=0; j<stacks.get(i).size(); j++)
				result[i][j] = stacks.get(i).get(j);
		return result;
	}
	
	private int calStackHeight() {
		int maxHeight = 0;
		for(ArrayList<Character> stack:stacks) if(stack.size()>maxHeight) maxHeight = stack.size();
		return maxHeight;
	}
	
	/**
	 * Turns [column][row] into [row][column]; the inner length comes from the first entry, so
	 * input must be non-empty and rectangular.
	 */
	public static char[][] transpose(char[][] oldchars){
		char[][] newChars = new char[oldchars[0].length][oldchars.length];
		for(int i=0; i<oldchars.length; i++)
			for(int j=0; j<oldchars[0].length; j++)
				newChars[j][i] = oldchars[i][j];
		return newChars;
	}
	
	@SuppressWarnings("unused")
	private void print(char[][] result){
		for(int i=0; i<result.length; i++){
			for(int j=0; j<result[0].length; j++)
				System.out.print(result[i][j]+"  ");
			System.out.println();
		}
	}
	
}
