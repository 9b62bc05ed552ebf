/*
 * Reads the daily challenges from a text file once, when the class initializes, into a static list
 * of title-and-words entries. The singleton holds one current entry: setDailyLevel copies a chosen
 * entry's title and words into it, so getTitle returns null until that first call.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class DailyLevel {
	
	// Filled when the singleton is made, so it is declared before it.
	private static ArrayList<DailyLevel> levelList = new ArrayList<>();
	public static final DailyLevel singleton = new DailyLevel();
	
	private String title;
	private String[] words;
	
	/**
	 * Runs once the static list exists; the singleton keeps no title or words of its own until
	 * setDailyLevel().
	 */
	private DailyLevel(){
		load();
	}
	
	/**
	 * Used only for the entries of levelList; these never read the file.
	 */
	private DailyLevel(String title, String[] words){
		this.title = title;
		this.words = words;
	}
	
	private void load() {
		try {
			FileHandle f = Gdx.files.internal("utils/daily.txt");
			BufferedReader br = new BufferedReader(f.reader());
			String line;
			// One daily level a line: its title, a comma, then its words split on "_".
			while((line = br.readLine())!=null) {
				// A line "Fruit, apple_pear" gives title "Fruit" and words APPLE and PEAR.
				String[] parts = line.split("[,]");
				levelList.add(new DailyLevel(parts[0].trim(), parts[1].trim().toUpperCase().split("[_]")));
			}
			br.close();
		} catch (IOException e) {
			// A read failure is only printed, leaving levelList with the lines read so far, and
			// getSize() then counts only those.
			e.printStackTrace();
		}
	}
	
	/**
	 * level is 1-based, from 1 to getSize(); GamePreferences keeps it and the finished challenge
	 * moves it on to the next one.
	 */
	public void setDailyLevel(int level) {
		// level 1 reads index 0; 0, or anything above getSize(), throws IndexOutOfBoundsException.
		DailyLevel l = levelList.get(level-1);
		this.title = l.title;
		this.words = l.words;
	}
	
	public String getTitle() {
		return title;
	}
	
	public ArrayList<String> getWordList() {
		// A new list each call, so callers may change it without touching the stored words.
		return new ArrayList<>(Arrays.asList(words));
	}
	
	/**
	 * The number of daily levels.
	 */
	public static int getSize() {
		return levelList.size();
	}
}
