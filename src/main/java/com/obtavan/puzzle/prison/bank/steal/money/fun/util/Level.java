/*
 * Reads the game's levels from a comma-separated text file and exposes one of them as the current
 * level. load parses each line into a Level kept in a static list; setLevel then copies the chosen
 * entry's fields into the shared singleton, which the getters read. Because that copy shares the
 * same array and list objects, changes made through getExtraWords or getSpineList also reach the
 * stored entry.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class Level {
	
	private static final String TAG = "Level"; 
	
	/**
	 * Every parsed level in file order; level n is at index n-1.
	 */
	private static ArrayList<Level> levelList = new ArrayList<>();
	/**
	 * Current level, filled by setLevel; until then its fields hold default values.
	 */
	public static final Level singleton = new Level();
	
	private int size;
	private Difficulty difficulty;
	private Reward reward;
	private boolean isHard;
	private String rightWord;
	private String[] extraWords;
	private ArrayList<String> spineList;
	private String defaultLetters;
	
	private Level(){}
	
	private Level(int size, Difficulty difficulty, Reward reward, boolean isHard, String rightWord, String[] extraWords, String[] spineWords, String defaultLetters){
		super();
		this.size = size;
		this.difficulty = difficulty;
		this.reward = reward;
		this.isHard = isHard;
		this.rightWord = rightWord;
		this.extraWords = extraWords;
		spineList = new ArrayList<>();
		if(spineWords!=null) spineList.addAll(Arrays.asList(spineWords));
		this.defaultLetters = defaultLetters;
	}
	
	public void load() {
		try {
			FileHandle f = Gdx.files.internal("utils/levels.txt");
			BufferedReader br = new BufferedReader(f.reader());
			String line;
			while((line = br.readLine())!=null) {
				// Each line needs eight fields: size, difficulty ordinal, reward ordinal (blank
				// means 0), hard flag ("1" is true), right word, extra words joined by '_', spine
				// words joined by ';', default letters. split drops trailing empty strings, so a
				// blank last field leaves too few parts; that and bad numbers throw past the
				// catch, which handles only IOException.
				String[] parts = line.split("[,]");
				int size = Integer.valueOf(parts[0].trim());
				Difficulty difficulty = Difficulty.values()[Integer.valueOf(parts[1].trim())];
				Reward reward = Reward.values()[parts[2].trim().length()>0 ? Integer.valueOf(parts[2].trim()) : 0];
				boolean hard = parts[3].trim().equals("1");
				String rightWord = parts[4].trim().toUpperCase();
				// Empty extra words become null, while empty spine words become an empty list in
				// the constructor; spine words keep their case.
				String[] extraWords = parts[5].trim().equals("") ? null : parts[5].trim().toUpperCase().split("[_]");
				String[] spineWords = parts[6].trim().equals("") ? null : parts[6].trim().split("[;]");
				String defaultLetters = parts[7].trim().toUpperCase();
				levelList.add(new Level(size, difficulty, reward, hard, rightWord, extraWords, spineWords, defaultLetters));
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Level numbers are 1-based; out of range returns false and leaves the current level
	 * unchanged.
	 */
	public boolean setLevel(int level) {
		if(level>=1 && level<=levelList.size()) {
			Level l = levelList.get(level-1);
			this.size = l.size;
			this.difficulty = l.difficulty;
			this.reward = l.reward;
			this.isHard = l.isHard;
			this.rightWord = l.rightWord;
			this.extraWords = l.extraWords;
			this.spineList = l.spineList;
			this.defaultLetters = l.defaultLetters;
			return true;
		}
		return false;
	}
	
	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public Reward getReward() {
		return this.reward;
	}

	public boolean isHard() {
		return isHard;
	}

	public String getRightWord() {
		return rightWord;
	}

	public void setRightWord(String rightWord) {
		this.rightWord = rightWord;		
	}
	
	public String[] getExtraWords() {
		return this.extraWords;
	}

	public static int getLevelNum() {
		return levelList.size();
	}
	
	/**
	 * Takes a 1-based number and reads the stored entry, not the current level; an out-of-range
	 * number throws.
	 */
	public static boolean hasSpine(int level) {
		return !levelList.get(level-1).getSpineList().isEmpty();
	}
	
	public ArrayList<String> getSpineList(){
		return this.spineList;
	}
	
	public String getDefaultLetters(){
		return this.defaultLetters;
	}
	
	public Directions getRandomDirection() { 
		return Difficulty.getRandomDirection(difficulty);
	}

	public char[][] getLettersTable() {
		return WordPlace.getRandomSolution(size, difficulty, rightWord, extraWords);
	}
}
