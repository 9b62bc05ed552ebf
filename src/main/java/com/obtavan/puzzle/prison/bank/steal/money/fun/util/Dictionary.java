/*
 * Keeps the words in a hash set, so each lookup is one hashed test and repeated lines collapse
 * into one entry.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.util;

import com.badlogic.gdx.Gdx;

import java.util.HashSet;

/**
 * The bonus words: utils/dictionary.txt, one upper-case word a line. It is read once, when the
 * singleton is first used.
 */
public class Dictionary {
	
	public static final Dictionary singleton = new Dictionary();
	
	private HashSet<String> words = new HashSet<>();
	
	private Dictionary() {
		// Splits on any run of whitespace, so line endings of any kind give no odd words.
		for(String word:Gdx.files.internal("utils/dictionary.txt").readString().split("\\s+"))
			words.add(word);
	}
	
	public boolean isLegalWord(String word) {
		// The match is exact, so callers must pass the word in upper case.
		return words.contains(word);
	}
}
