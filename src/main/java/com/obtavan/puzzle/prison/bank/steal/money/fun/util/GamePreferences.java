/*
 * Keeps the game's saved progress and settings in one libGDX Preferences file, with a field
 * mirroring each stored value. load() reads every key once, rebuilds the in-memory sets and lists
 * from underscore-terminated strings, and pushes the current level, board size and right word into
 * Level.singleton. Most mutators update the field and flush the matching key at once. levelUp()
 * and setLevel() move between levels, reset the per-level board state and reload that level's
 * spelled words. The daily puzzle's word list, letter stack, hint cells and search words are kept
 * as strings, where a lowercased letter marks something already found.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.obtavan.puzzle.prison.bank.steal.money.fun.MainGame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;

//--- 保存游戏进度变量
public class GamePreferences {
	/**
	 * Log tag used by the debug messages in addMoney.
	 */
	private static final String TAG = "GamePreferences";

	/**
	 * The instance is created eagerly when the class is first used, and its field initializer
	 * calls Gdx.app, so the class must not be touched before the libGDX application exists.
	 */
	public static final GamePreferences singleton = new GamePreferences();

	private Preferences prefs = Gdx.app.getPreferences("word_episode.prefs");
	private int unlockedLevel;
	private int currentLevel;
	private int totalMoney;
	/**
	 * Null means no right word is placed. It is persisted as x_y_direction and rebuilt in load.
	 */
	private WordPlace rightWordPlace;
	/**
	 * Board letters as one flat string. load treats the board as square, so 25 letters give a size
	 * of 5.
	 */
	private StringBuilder letters;
	private StringBuilder lines;
	/**
	 * Underscore-terminated text copy of hintSet. addHint and setLevel update both together so
	 * that the saved string and the set agree.
	 */
	private StringBuilder hintNumSB;
	private HashSet<Integer> hintSet = new HashSet<Integer>();
	/**
	 * Words spelled on currentLevel, stored under the key "spelledWords" plus the level number,
	 * and mirrored by wordSet for lookups.
	 */
	private StringBuilder spelledWords;
	private LinkedHashSet<String> wordSet = new LinkedHashSet<String>();
	/**
	 * Text copy of slotLevelSet. Entries are only ever appended.
	 */
	private StringBuilder slotLevelSB;
	private HashSet<Integer> slotLevelSet = new HashSet<Integer>();

	private int freeEraserNum;
	private int freeSearchNum;
	private int freeHintNum;
	private boolean isMusicOn;
	private boolean isSoundOn;
	private boolean isNotificationOn;
	private boolean isFirstPlay;
	private boolean isRemoveADs;
	private boolean isSoDoI;
	private boolean clickWallet;
	/**
	 * Not read by load. It stays at Java's default 0 until loadAbTestNum or setAbTestNum runs.
	 */
	private int abTestNum;

	private boolean isRated;
	private boolean level1Guide;
	private boolean level2Guide;
	private boolean level5Guide;
	private boolean level15Guide;
	private boolean level35Guide;
	private boolean episodeHand;

	/**
	 * The three timestamps below default to 0 when they have never been saved.
	 */
	private long lastDailyBonusZero;
	private long lastDailyZero;
	private long lastClickZero;
	private int bonusDay;
	private int currentDaily;
	private int dailyLevel;
	/**
	 * Text copy of dailyWordList. An entry that equals its own lowercase form has been found, as
	 * marked by findDailyWord.
	 */
	private StringBuilder dailyWordSB;
	private ArrayList<String> dailyWordList = new ArrayList<String>();
	/**
	 * Stored separately from stackCols, which is the count actually used to split dailyStack back
	 * into a grid.
	 */
	private int originStackCols;
	private int stackCols;
	/**
	 * The daily grid flattened by first index, so its length equals stackCols times the inner
	 * length.
	 */
	private StringBuilder dailyStack;
	/**
	 * Hinted cells as concatenated "x,y_" entries, searched with indexOf.
	 */
	private StringBuilder dailyHints;
	/**
	 * Text copy of dailySearchList. A lowercase letter inside an entry marks a position already
	 * revealed.
	 */
	private StringBuilder dailySearch;
	private ArrayList<StringBuilder> dailySearchList = new ArrayList<StringBuilder>();
	/**
	 * Star positions as appended "pos,row_" entries.
	 */
	private StringBuilder starPos;
	private int walletWordsNum;
	private int walletLevel;
	private int enterLevel;
	private boolean enterSelect;
	private boolean showDailyDialog;
	private boolean enterDaily;
	private boolean isFinishDaily;
	/**
	 * Text copy of selectedLevelSet. It is only appended to.
	 */
	private StringBuilder selectedLevelSB;
	private HashSet<Integer> selectedLevelSet = new HashSet<Integer>();
	private boolean useEraser;
	private boolean useSearch;
	private boolean useHint;
	private boolean useFree;
	private boolean buy099;
	private boolean buy299;
	private boolean buy499;
	private boolean buy999;
	private boolean buy1999;
	private boolean buy4999;
	// Singleton: prevent instantiation from other classes
	private GamePreferences() {

	}
	/**
	 * Must run before anything that touches the StringBuilder fields, because they stay null until
	 * it does. currentLevel is read before loadWords, since the word key depends on it, and
	 * Level.singleton is updated last, once every value is in place.
	 */
	public void load () {
		unlockedLevel = prefs.getInteger("unlockedLevel", 1);
		// Defaults to the unlocked level, so a fresh save starts at level 1.
		currentLevel = prefs.getInteger("currentLevel", unlockedLevel);
		totalMoney = prefs.getInteger("totalMoney", 90);
		letters = new StringBuilder(prefs.getString("letters", ""));
		lines = new StringBuilder(prefs.getString("lines", ""));
		starPos = new StringBuilder(prefs.getString("starPos", ""));

		// stored as x_y_direction; the direction name may itself contain an underscore
		String wordPlace = prefs.getString("rightWordPlace", "");
		// An empty string is what setRightWordPlace writes for "no placement".
		if(wordPlace.equals("")) {
			rightWordPlace = null;
		} else {
			// A direction name containing one underscore splits into four parts, and the last two
			// are rejoined before Directions.valueOf. For example "3_4_A_B" gives x 3, y 4 and the
			// name "A_B".
			String[] parts = wordPlace.split("[_]");
			rightWordPlace = new WordPlace(Integer.valueOf(parts[0]), Integer.valueOf(parts[1]), parts.length == 4 ? Directions.valueOf(parts[2] + "_" + parts[3]) : Directions.valueOf(parts[2]));
		}

		hintNumSB = new StringBuilder(prefs.getString("hint", ""));
		String hint = hintNumSB.toString();
		if(!hint.equals("")) {
			// String.split drops trailing empty strings, so "3_7_" yields 3 and 7. A non-numeric
			// part makes Integer.valueOf throw.
			for(String h : hint.split("[_]")) hintSet.add(Integer.valueOf(h));
		}

		// Runs after currentLevel has been read, so the words belong to the level being restored.
		loadWords();

		slotLevelSB = new StringBuilder(prefs.getString("slotLevels", ""));
		String slots = slotLevelSB.toString();
		if(!slots.equals("")) {
			for(String slot : slots.split("[_]")) slotLevelSet.add(Integer.valueOf(slot));
		}

		freeEraserNum = prefs.getInteger("freeEraserNum", 0);
		freeSearchNum = prefs.getInteger("freeSearchNum", 0);
		freeHintNum = prefs.getInteger("freeHintNum", 0);

		isMusicOn = prefs.getBoolean("isMusicOn", true);
		isSoundOn = prefs.getBoolean("isSoundOn", true);
		isNotificationOn = prefs.getBoolean("isNotificationOn", true);
		isFirstPlay = prefs.getBoolean("isFirstPlay", true);
		isRemoveADs = prefs.getBoolean("isRemoveADs", false);
		isRated = prefs.getBoolean("isRated", false);
		level1Guide = prefs.getBoolean("level1Guide", false);
		level2Guide = prefs.getBoolean("level2Guide", false);
		level5Guide = prefs.getBoolean("level5Guide", false);
		level15Guide = prefs.getBoolean("level15Guide", false);
		level35Guide = prefs.getBoolean("level35Guide", false);
		episodeHand = prefs.getBoolean("episodeHand", false);

		lastDailyBonusZero = prefs.getLong("lastDailyBonusZero", 0);
		lastDailyZero = prefs.getLong("lastDailyZero", 0);
		lastClickZero = prefs.getLong("lastClickZero", 0);
		bonusDay = prefs.getInteger("bonusDay", 1);
		currentDaily = prefs.getInteger("currentDaily", 0);
		dailyLevel = prefs.getInteger("dailyLevel", 1);
		this.dailyWordSB = new StringBuilder(prefs.getString("dailyWords", ""));
		String dailyWordStr = this.dailyWordSB.toString();
		if(!dailyWordStr.equals("")) {
			// As with hints, the trailing separator adds no empty entry.
			dailyWordList.addAll(Arrays.asList(dailyWordStr.split("[_]")));
		}
		originStackCols = prefs.getInteger("originStackCols", 0);
		stackCols = prefs.getInteger("stackCols", 0);
		dailyStack = new StringBuilder(prefs.getString("dailyStack", ""));
		dailyHints = new StringBuilder(prefs.getString("dailyHints", ""));
		dailySearch = new StringBuilder(prefs.getString("dailySearch", ""));
		if(!dailySearch.toString().equals("")) {
			// Each saved word gets its own mutable builder, so that dailySearch can lowercase
			// letters in place.
			for(String str : dailySearch.toString().split("[_]")) {
				dailySearchList.add(new StringBuilder(str));
			}
		}

		walletWordsNum = prefs.getInteger("walletWordsNum", 0);
		walletLevel = prefs.getInteger("walletLevel", 0);
		enterLevel = prefs.getInteger("enterLevel", 0);
		enterSelect = prefs.getBoolean("enterSelect", false);
		showDailyDialog = prefs.getBoolean("showDailyDialog", false);
		enterDaily = prefs.getBoolean("enterDaily", false);
		isFinishDaily = prefs.getBoolean("isFinishDaily", false);
		selectedLevelSB = new StringBuilder(prefs.getString("selectedLevels", ""));
		String selectedLevelStr = selectedLevelSB.toString();
		if(!selectedLevelStr.equals("")) {
			for(String selectedLevel : selectedLevelStr.split("[_]")) selectedLevelSet.add(Integer.valueOf(selectedLevel));
		}

		useEraser = prefs.getBoolean("useEraser", false);
		useSearch = prefs.getBoolean("useSearch", false);
		useHint = prefs.getBoolean("useHint", false);
		useFree = prefs.getBoolean("useFree", false);
		buy099 = prefs.getBoolean("buy099", false);
		buy299 = prefs.getBoolean("buy299", false);
		buy499 = prefs.getBoolean("buy499", false);
		buy999 = prefs.getBoolean("buy999", false);
		buy1999 = prefs.getBoolean("buy1999", false);
		buy4999 = prefs.getBoolean("buy4999", false);

		isSoDoI = prefs.getBoolean("isSoDoI", false);
		clickWallet = prefs.getBoolean("clickWallet", false);

		// Unlike setLevel, the boolean result of Level.setLevel is ignored here.
		Level.singleton.setLevel(currentLevel);
		// The size is only derived when a board was saved, because an empty string would give size
		// 0.
		if(letters.length() > 0) {
			Level.singleton.setSize((int)Math.sqrt(letters.length()));
		}
		String rightWord = prefs.getString("rightWord", "");
		// The right word is restored only when a saved board exists for it to belong to.
		if(!rightWord.equals("") && !letters.toString().equals("")) {
			Level.singleton.setRightWord(rightWord);
		}
	}

	/**
	 * wordSet is cleared first, so words from the previous level never carry over. A level visited
	 * again gets its own saved words back.
	 */
	private void loadWords() {
		spelledWords = new StringBuilder(prefs.getString("spelledWords" + currentLevel, ""));
		String words = spelledWords.toString();
		wordSet.clear();
		if(!words.equals("")) {
			wordSet.addAll(Arrays.asList(words.split("[_]")));
		}
	}

	/**
	 * On the last level it only clamps currentLevel. Otherwise it raises unlockedLevel and logs
	 * analytics only on the first completion, then moves on. For example, finishing 15 with 15
	 * unlocked gives unlocked 16, logs the level-15 events and then calls setLevel(16). Replaying
	 * 3 with 10 unlocked just calls setLevel(4).
	 */
	public void levelUp() {
		if(currentLevel >= Level.getLevelNum()) {
			currentLevel = Level.getLevelNum();
		} else {
			if(unlockedLevel < currentLevel + 1) {
				unlockedLevel = currentLevel + 1;
				prefs.putInteger("unlockedLevel", unlockedLevel).flush();
				MainGame.getDoodleHelper().flurry("Level", "Finish_game", "level" + currentLevel);
				// Guide levels log a pass event. Level 2 logs nothing else, while 5, 15 and 35
				// also log the item magnifier, Hint or Eraser.
				if(currentLevel == 2 || currentLevel == 5 || currentLevel == 15 || currentLevel == 35) {
					MainGame.getDoodleHelper().flurry("Guide", "level" + currentLevel, "pass");
					if(currentLevel != 2) {
						String item = "magnifier";
						if(currentLevel == 15) item = "Hint";
						else if(currentLevel == 35) item = "Eraser";
						MainGame.getDoodleHelper().flurry("Item", item, "level" + currentLevel);
					}
				}
			}
			setLevel(currentLevel + 1);
		}
	}

	/**
	 * Does nothing for the same level, or when Level.singleton rejects the new one. Otherwise it
	 * persists the level, reloads that level's words and clears the board: letters, lines, hints,
	 * the right word and its place, and the stars.
	 */
	public void setLevel(int level) {
		if(currentLevel == level) return;
		if(Level.singleton.setLevel(level)) {
			currentLevel = level;
			prefs.putInteger("currentLevel", currentLevel).flush();
			loadWords();
			// Passing a new empty builder also flushes an empty "letters" value, so load will not
			// resize the board from stale letters.
			setLetters(new StringBuilder());
			setLines(new StringBuilder());
			hintSet.clear();
			hintNumSB = new StringBuilder();
			prefs.putString("hint", hintNumSB.toString()).flush();
			setRightWordPlace(null);
			prefs.putString("rightWord", "").flush();
			starPos = new StringBuilder();
			prefs.putString("starPos", starPos.toString()).flush();
		}
	}

	/**
	 * This is the value load restores into Level, and only when letters were also saved.
	 */
	public void saveRightWord() {
		prefs.putString("rightWord", Level.singleton.getRightWord()).flush();
	}

	/**
	 * Sums in long so that int overflow can be detected before it happens. With 90 in the balance,
	 * addMoney(-100) gives -10, so it returns false and leaves the balance unchanged.
	 * addMoney(-90) is allowed and leaves 0.
	 */
	public boolean addMoney(int money) {
		long total = (long)totalMoney + money;
		if(total < 0) {
			Gdx.app.debug(TAG, "balance is insufficient!");
			return false;
		} else if(total > Integer.MAX_VALUE) {
			Gdx.app.debug(TAG, "balance is too large!");
			return false;
		}

		// The long check above guarantees that this int addition stays in range.
		totalMoney += money;
		prefs.putInteger("totalMoney", totalMoney).flush();
		return true;
	}

	/**
	 * Returns false for a word already spelled on this level and writes nothing. Otherwise it
	 * appends the word and saves it under the current level's key.
	 */
	public boolean addWord(String word) {
		if(wordSet.contains(word)) return false;
		wordSet.add(word);
		spelledWords.append(word).append("_");
		prefs.putString("spelledWords" + currentLevel, spelledWords.toString()).flush();
		return true;
	}

	public void setRightWordPlace(WordPlace rightWordPlace) {
		this.rightWordPlace = rightWordPlace;
		if(this.rightWordPlace == null) {
			prefs.putString("rightWordPlace", "").flush();
		} else {
			// load parses the third part with Directions.valueOf, so the text written for the
			// direction has to be the constant's name.
			prefs.putString("rightWordPlace", this.rightWordPlace.getX() + "_" + this.rightWordPlace.getY() + "_" + this.rightWordPlace.getDirection()).flush();
		}
	}

	public boolean isInRightWordPlace(int x, int y) {
		// The extent checked is the length of Level's current right word, starting at the saved
		// placement.
		return WordPlace.isInWordPlace(x, y, rightWordPlace, Level.singleton.getRightWord().length());
	}

	public String getStarPos() {
		return starPos.toString();
	}

	public void addStarPos(int pos, int row) {
		// There is no duplicate check. Adding the same star twice stores the entry twice.
		starPos.append(pos).append(",").append(row).append("_");
		prefs.putString("starPos", starPos.toString()).flush();
	}

	public void addHint(int num) {
		// The set ignores a repeated number, but the string still grows. addHint(2) twice gives
		// "2_2_" and the set {2}.
		hintSet.add(num);
		hintNumSB.append(num).append("_");
		prefs.putString("hint", hintNumSB.toString()).flush();
	}

	public boolean isSoDoI() {
		return isSoDoI;
	}

	public void soDoI() {
		isSoDoI = true;
		prefs.putBoolean("isSoDoI", true).flush();
	}

	public boolean isClickWallet() {
		return clickWallet;
	}

	public void clickWallet() {
		clickWallet = true;
		prefs.putBoolean("clickWallet", true).flush();
	}

	public boolean isClickWalletAD() {
		// The flag is read from prefs on each call, keyed by the next wallet level. A walletLevel
		// of 0 checks "clickWalletLevel1AD".
		return prefs.getBoolean("clickWalletLevel" + (walletLevel + 1) + "AD", false);
	}

	public void clickWalletAD() {
		prefs.putBoolean("clickWalletLevel" + (walletLevel + 1) + "AD", true).flush();
	}

	public int getAbTestNum() {
		return abTestNum;
	}

	public void loadAbTestNum() {
		// Kept separate from load, with its own key. When the key is absent it yields -1.
		this.abTestNum = prefs.getInteger("abTestNum13", -1);
	}

	public void setAbTestNum(int abTestNum) {
		this.abTestNum = abTestNum;
		prefs.putInteger("abTestNum13", this.abTestNum).flush();
	}

	public boolean isSlotShow(int level) {
		return slotLevelSet.contains(level);
	}

	public void showSlot(int level) {
		slotLevelSet.add(level);
		slotLevelSB.append(level).append("_");
		prefs.putString("slotLevels", slotLevelSB.toString()).flush();
	}

	public int getUnlockedLevel() {
		return unlockedLevel;
	}

	public int getCurrentLevel() {
		return currentLevel;
	}

	public int getTotalMoney() {
		return totalMoney;
	}


	public int getFreeEraserNum() {
		return freeEraserNum;
	}

	public void setFreeEraserNum(int freeEraserNum) {
		this.freeEraserNum = freeEraserNum;
		prefs.putInteger("freeEraserNum", this.freeEraserNum).flush();
	}

	public int getFreeSearchNum() {
		return freeSearchNum;
	}

	public void setFreeSearchNum(int freeSearchNum) {
		this.freeSearchNum = freeSearchNum;
		prefs.putInteger("freeSearchNum", this.freeSearchNum).flush();
	}

	public int getFreeHintNum() {
		return freeHintNum;
	}

	public void setFreeHintNum(int freeHintNum) {
		this.freeHintNum = freeHintNum;
		prefs.putInteger("freeHintNum", this.freeHintNum).flush();
	}

	public boolean isMusicOn() {
		return isMusicOn;
	}

	public void switchMusic() {
		isMusicOn = !isMusicOn;
		prefs.putBoolean("isMusicOn", isMusicOn).flush();
	}

	public boolean isSoundOn() {
		return isSoundOn;
	}

	public void switchSound() {
		isSoundOn = !isSoundOn;
		prefs.putBoolean("isSoundOn", isSoundOn).flush();
	}

	public boolean isNotificationOn() {
		return isNotificationOn;
	}

	public void switchNotification() {
		isNotificationOn = !isNotificationOn;
		prefs.putBoolean("isNotificationOn", isNotificationOn).flush();
	}

	public boolean isFirstPlay() {
		return isFirstPlay;
	}

	public void firstPlay() {
		isFirstPlay = false;
		prefs.putBoolean("isFirstPlay", isFirstPlay).flush();
	}

	public boolean isRemoveADs() {
		return isRemoveADs;
	}

	public boolean isRated() {
		return isRated;
	}

	public void rate() {
		isRated = true;
		prefs.putBoolean("isRated", isRated).flush();
	}

	public boolean isLevel1Guide() {
		return level1Guide;
	}

	public void level1Guide() {
		level1Guide = true;
		prefs.putBoolean("level1Guide", true).flush();
	}

	public void level2Guide() {
		level2Guide = true;
		prefs.putBoolean("level2Guide", true).flush();
	}
	public boolean isLevel2Guide() {
		return level2Guide;
	}

	public boolean isLevel5Guide() {
		return level5Guide;
	}

	public void level5Guide() {
		level5Guide = true;
		prefs.putBoolean("level5Guide", true).flush();
	}

	public boolean isLevel15Guide() {
		return level15Guide;
	}

	public void level15Guide() {
		level15Guide = true;
		prefs.putBoolean("level15Guide", true).flush();
	}

	public boolean isLevel35Guide() {
		return level35Guide;
	}

	public void level35Guide() {
		level35Guide = true;
		prefs.putBoolean("level35Guide", true).flush();
	}

	public boolean isEpisodeHand() {
		return episodeHand;
	}

	public void episodeHand() {
		episodeHand = true;
		prefs.putBoolean("episodeHand", true).flush();
	}

	public void removeADs() {
		isRemoveADs = true;
		prefs.putBoolean("isRemoveADs", true).flush();
	}


	public StringBuilder getLetters() {
		// The returned builder is live. Edits to it are not saved until setLetters is called.
		return letters;
	}

	public void setLetters(StringBuilder letters) {
		this.letters = letters;
		prefs.putString("letters", this.letters.toString()).flush();
	}

	public StringBuilder getLines() {
		return lines;
	}

	public void setLines(StringBuilder lines) {
		this.lines = lines;
		prefs.putString("lines", this.lines.toString()).flush();
	}

	public WordPlace getRightWordPlace() {
		return rightWordPlace;
	}

	public boolean isHint(int hintNum) {
		return hintSet.contains(hintNum);
	}

	public LinkedHashSet<String> getWordSet() {
		// The returned set is live. Changing it directly bypasses spelledWords and the saved
		// value.
		return wordSet;
	}

	public boolean hasWordSpelled(String word) {
		return wordSet.contains(word);
	}

	public long getLastDailyBonusZero() {
		return lastDailyBonusZero;
	}

	public void setLastDailyBonusZero(long lastDailyBonusZero) {
		this.lastDailyBonusZero = lastDailyBonusZero;
		prefs.putLong("lastDailyBonusZero", this.lastDailyBonusZero).flush();
	}

	public long getLastDailyZero() {
		return lastDailyZero;
	}

	public void setLastDailyZero(long lastDailyZero) {
		this.lastDailyZero = lastDailyZero;
		prefs.putLong("lastDailyZero", this.lastDailyZero).flush();
	}

	public long getLastClickZero() {
		return lastClickZero;
	}

	public void setLastClickZero(long lastClickZero) {
		this.lastClickZero = lastClickZero;
		prefs.putLong("lastClickZero", this.lastClickZero).flush();
	}

	public int getBonusDay() {
		return bonusDay;
	}

	public void setBonusDay(int bonusDay) {
		this.bonusDay = bonusDay;
		prefs.putInteger("bonusDay", this.bonusDay).flush();
	}

	public int getCurrentDaily() {
		return currentDaily;
	}

	public void setCurrentDaily(int currentDaily) {
		this.currentDaily = currentDaily;
		prefs.putInteger("currentDaily", this.currentDaily).flush();
	}

	public boolean isDailyMainReward() {
		// Each bonusDay has its own flag, so changing bonusDay changes which flag this reads.
		return prefs.getBoolean("dailyMainReward" + this.bonusDay, false);
	}

	public void dailyMainReward() {
		prefs.putBoolean("dailyMainReward" + this.bonusDay, true).flush();
	}

	public boolean isDailyReward() {
		// Keyed by currentDaily in the same way as the main reward flag.
		return prefs.getBoolean("dailyReward" + this.currentDaily, false);
	}

	public void dailyReward() {
		prefs.putBoolean("dailyReward" + this.currentDaily, true).flush();
	}

	public int getDailyLevel() {
		return dailyLevel;
	}

	public void setDailyLevel(int dailyLevel) {
		this.dailyLevel = dailyLevel;
		prefs.putInteger("dailyLevel", this.dailyLevel).flush();
	}

	public ArrayList<String> getDailyWordList() {
		return dailyWordList;
	}

	public void resetDailyWordList(ArrayList<String> wordList) {
		// The caller's list is copied into the field and not kept. The saved string is then
		// rebuilt from the copy.
		this.dailyWordList.clear();
		this.dailyWordList.addAll(wordList);
		setDailyWordSB();
	}

	/**
	 * Marks a word as found by lowercasing it in place, in memory only, until setDailyWordSB saves
	 * it. With the list ["CAT","DOG"], "CAT" returns true and the list becomes ["cat","DOG"].
	 * Passing "cat" returns false.
	 */
	public boolean findDailyWord(String word) {
		if(word.equals(word.toLowerCase())) return false;
		int index = dailyWordList.indexOf(word);
		if(index < 0) return false;
		dailyWordList.set(index, word.toLowerCase());
		return true;
	}

	/**
	 * Rebuilds the whole string from the list, so it reflects any marks made by findDailyWord.
	 */
	public void setDailyWordSB() {
		this.dailyWordSB = new StringBuilder();
		for(String s : dailyWordList) {
			dailyWordSB.append(s).append("_");
		}
		prefs.putString("dailyWords", this.dailyWordSB.toString()).flush();
	}

	public int getOriginStackCols() {
		return originStackCols;
	}

	public void setOriginStackCols(int originStackCols) {
		this.originStackCols = originStackCols;
		prefs.putInteger("originStackCols", this.originStackCols).flush();
	}

	/**
	 * Returns null while no stack has been saved. The inner length is the string length divided by
	 * stackCols. With stackCols 3 and 12 characters the grid is 3 by 4, and result[1][2] reads
	 * character 1*4+2 = 6.
	 */
	public char[][] getDailyStack() {
		if(stackCols == 0) return null;

		char[][] result = new char[stackCols][dailyStack.length() / stackCols];
		for(int i = 0; i < stackCols; i++) {
			for(int j = 0; j < result[0].length; j++) {
				result[i][j] = dailyStack.charAt(i * result[0].length + j);
			}
		}
		return result;
	}

	/**
	 * Every row is read using the length of stack[0], so the grid has to be rectangular for
	 * getDailyStack to split it back. An empty outer array would set stackCols to 0.
	 */
	public void setDailyStack(char[][] stack) {
		this.stackCols = stack.length;
		dailyStack = new StringBuilder();
		for(int i = 0; i < stack.length; i++) {
			for(int j = 0; j < stack[0].length; j++) {
				// Any character outside A to Z is saved as a space.
				if(isLegalLetter(stack[i][j])) dailyStack.append(stack[i][j]);
				else dailyStack.append(' ');
			}
		}
		// stackCols is saved alongside the string, and getDailyStack needs both to rebuild the
		// grid.
		prefs.putInteger("stackCols", this.stackCols).flush();
		prefs.putString("dailyStack", this.dailyStack.toString()).flush();
	}

	private String getDailyHintStr(int x, int y) {
		// The trailing underscore ends each entry in the shared hint string.
		return x + "," + y + "_";
	}
	public boolean hasDailyHint(int x, int y) {
		return dailyHints.indexOf(getDailyHintStr(x, y)) >= 0;
	}

	public void addDailyHint(int x, int y) {
		// Skips a cell that is already present, so each cell is stored once through this method.
		if(hasDailyHint(x, y)) return;
		String s = getDailyHintStr(x, y);
		dailyHints.append(s);
		prefs.putString("dailyHints", dailyHints.toString()).flush();
	}
	public void removeDailyHint(int x, int y) {
		String s = getDailyHintStr(x, y);
		int index = dailyHints.indexOf(s);
		if(index < 0) return;
		// Removes only the first match and saves only when something was removed.
		dailyHints.replace(index, index + s.length(), "");
		prefs.putString("dailyHints", dailyHints.toString()).flush();
	}
	public void clearDailyHint() {
		dailyHints = new StringBuilder();
		prefs.putString("dailyHints", dailyHints.toString()).flush();
	}

	public StringBuilder getDailySearchByUpper(String word) {
		// Only the stored entry is uppercased, so the word passed in must already be uppercase to
		// match. The live builder is returned.
		for(StringBuilder sb : dailySearchList) {
			if(sb.toString().toUpperCase().equals(word)) return sb;
		}
		return null;
	}

	public StringBuilder getUnSearchedWord() {
		// Returns the first entry that still contains a letter that lowercasing would change. It
		// returns null when the list is empty or every entry is fully lowercase.
		for(StringBuilder sb : dailySearchList) {
			if(!sb.toString().toLowerCase().equals(sb.toString()))
				return sb;
		}
		return null;
	}

	public void addDailySearch(StringBuilder sb) {
		// A copy is stored, so later changes to the caller's builder do not reach the list.
		dailySearchList.add(new StringBuilder(sb));
		dailySearch.append(sb).append("_");
		prefs.putString("dailySearch", dailySearch.toString()).flush();
	}
	public void removeDailySearch(StringBuilder sb) {
		for(Iterator<StringBuilder> iter = dailySearchList.iterator(); iter.hasNext(); ) {
			// Compares case-insensitively, so an entry with some revealed letters still matches
			// its plain uppercase word.
			if(iter.next().toString().toUpperCase().equals(sb.toString().toUpperCase())) {
				iter.remove();
				break;
			}
		}
		// The string is rebuilt from the remaining entries rather than edited in place.
		dailySearch = new StringBuilder();
		for(StringBuilder s : dailySearchList) {
			dailySearch.append(s).append("_");
		}
		prefs.putString("dailySearch", dailySearch.toString()).flush();
	}
	public void dailySearch(StringBuilder sb, int x) {
		dailySearch = new StringBuilder();
		for(StringBuilder s : dailySearchList) {
			if(s.toString().toUpperCase().equals(sb.toString().toUpperCase()))
				s.setCharAt(x, Character.toLowerCase(s.charAt(x)));
			// Each entry is appended whether it matched or not, so the rebuilt string covers the
			// whole list.
			dailySearch.append(s).append("_");
		}
		prefs.putString("dailySearch", dailySearch.toString()).flush();
	}
	public void clearDailySearch() {
		dailySearchList.clear();
		dailySearch = new StringBuilder();
		prefs.putString("dailySearch", dailySearch.toString()).flush();
	}

	public int getWalletWordsNum() {
		return walletWordsNum;
	}

	public void setWalletWordsNum(int walletWordsNum) {
		this.walletWordsNum = walletWordsNum;
		prefs.putInteger("walletWordsNum", this.walletWordsNum).flush();
	}

	public int getWalletLevel() {
		return walletLevel;
	}

	public void setWalletLevel(int walletLevel) {
		this.walletLevel = walletLevel;
		prefs.putInteger("walletLevel", walletLevel).flush();
	}

	public int getEnterLevel() {
		return enterLevel;
	}

	public void enterLevelUp() {
		// Adds one each time it is called and never resets.
		this.enterLevel++;
		prefs.putInteger("enterLevel", enterLevel).flush();
	}
	public boolean isEnterSelect() {
		return enterSelect;
	}
	public void enterSelect() {
		enterSelect = true;
		prefs.putBoolean("enterSelect", true).flush();
	}
	public boolean isShowDailyDialog() {
		return showDailyDialog;
	}
	public void showDailyDialog() {
		showDailyDialog = true;
		prefs.putBoolean("showDailyDialog", true).flush();
	}

	public boolean isEnterDaily() {
		return enterDaily;
	}
	public void enterDaily() {
		enterDaily = true;
		prefs.putBoolean("enterDaily", true).flush();
	}
	public boolean isFinishDaily() {
		return isFinishDaily;
	}
	public void finishDaily() {
		this.isFinishDaily = true;
		prefs.putBoolean("isFinishDaily", true).flush();
	}

	public boolean isSelectedLevel(int level) {
		return selectedLevelSet.contains(level);
	}
	public void addSelectedLevel(int level) {
		selectedLevelSet.add(level);
		// A level added twice appears twice in the string, but only once in the set.
		selectedLevelSB.append(level).append("_");
		prefs.putString("selectedLevels", selectedLevelSB.toString()).flush();
	}
	public boolean isUseEraser() {
		return useEraser;
	}
	public void useEraser() {
		useEraser = true;
		prefs.putBoolean("useEraser", true).flush();
	}
	public boolean isUseSearch() {
		return useSearch;
	}
	public void useSearch() {
		useSearch = true;
		prefs.putBoolean("useSearch", true).flush();
	}
	public boolean isUseHint() {
		return useHint;
	}
	public void useHint() {
		useHint = true;
		prefs.putBoolean("useHint", true).flush();
	}

	public boolean isUseFree() {
		return useFree;
	}
	public void useFree() {
		useFree = true;
		prefs.putBoolean("useFree", true).flush();
	}

	public boolean isBuy099() {
		return buy099;
	}
	public void buy099() {
		buy099 = true;
		prefs.putBoolean("buy099", true).flush();
	}

	public boolean isBuy299() {
		return buy299;
	}
	public void buy299() {
		buy299 = true;
		prefs.putBoolean("buy299", true).flush();
	}

	public boolean isBuy499() {
		return buy499;
	}
	public void buy499() {
		buy499 = true;
		prefs.putBoolean("buy499", true).flush();
	}

	public boolean isBuy999() {
		return buy999;
	}
	public void buy999() {
		buy999 = true;
		prefs.putBoolean("buy999", true).flush();
	}

	public boolean isBuy1999() {
		return buy1999;
	}
	public void buy1999() {
		buy1999 = true;
		prefs.putBoolean("buy1999", true).flush();
	}
	public boolean isBuy4999() {
		return buy4999;
	}
	public void buy4999() {
		buy4999 = true;
		prefs.putBoolean("buy4999", true).flush();
	}

	public boolean isLegalLetter(char ch) {
		// Accepts only 'A' to 'Z'. For 'a' the difference is 32 and for '@' it is -1, so both are
		// rejected.
		return ch - 'A' >= 0 && ch - 'A' < 26;
	}
}
