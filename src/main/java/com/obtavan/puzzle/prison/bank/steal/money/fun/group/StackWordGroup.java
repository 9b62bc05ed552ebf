/*
 * A row of letter frames for a daily word, where letter case holds progress: an uppercase letter
 * is still hidden and a lowercase one is revealed. A word given all in lowercase is shown solved
 * in green at once. Otherwise saved progress from GamePreferences, looked up by the uppercase
 * word, replaces the given word, and only revealed letters get labels. search() reveals the first
 * hidden letter and saves the change, and showAnswer() shows the whole word and drops the saved
 * entry.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.group;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.BaseImageActor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.GamePreferences;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.LabelBuilder;

public class StackWordGroup extends Group {
    private static final float FRAME_SIZE = 16;
    private StringBuilder word;

    public StackWordGroup(String word) {
        this.word = new StringBuilder(word);
        if (word.equals(word.toLowerCase())) {
            showAnswer();
        } else {
            StringBuilder savedWord = GamePreferences.singleton.getDailySearchByUpper(word);
            if (savedWord != null)
                this.word = new StringBuilder(savedWord);
            for (int i = 0; i < word.length(); i++) {
                BaseImageActor frameActor = new BaseImageActor("image_frame_daily");
                addActor(frameActor);
                frameActor.setX(i * (FRAME_SIZE + 1));
                if (Character.isLowerCase(this.word.charAt(i))) {
                    // The label text comes from the constructor argument, while this.word decides
                    // whether it is shown.
                    Label letterLabel = LabelBuilder.Builder().text(word.substring(i, i + 1)).scale(0.2f).label();
                    addActor(letterLabel);
                    letterLabel.setPosition(frameActor.getX() + frameActor.getWidth() / 2, frameActor.getY() + frameActor.getHeight() / 2);
                }
            }
            // Frames are 17 apart and the last one adds no gap, so five letters give 5*17 - 1 =
            // 84.
            setSize(word.length() * (FRAME_SIZE + 1) - 1, FRAME_SIZE + 1);
        }
    }

    public void showAnswer() {
        clearChildren();
        for (int i = 0; i < word.length(); i++) {
            BaseImageActor frameActor = new BaseImageActor("image_frame_green");
            Label letterLabel = LabelBuilder.Builder().text(word.substring(i, i + 1).toUpperCase()).scale(0.2f).label();
            addActor(frameActor);
            addActor(letterLabel);
            frameActor.setSize(FRAME_SIZE, FRAME_SIZE+1);
            frameActor.setX(i * (FRAME_SIZE + 1));
            letterLabel.setPosition(frameActor.getX() + frameActor.getWidth() / 2, frameActor.getY() + frameActor.getHeight() / 2);
        }
        setSize(word.length() * (FRAME_SIZE + 1) - 1, FRAME_SIZE + 1);
        // Saved progress is removed only when an entry exists for this word.
        if (GamePreferences.singleton.getDailySearchByUpper(word.toString().toUpperCase()) != null)
            GamePreferences.singleton.removeDailySearch(word);
    }

    public boolean search() {
        for (int i = 0; i < word.length(); i++) {
            // Only the first uppercase letter is revealed per call; true means one was found,
            // false that none are left.
            if (Character.isUpperCase(word.charAt(i))) {
                // The label is built before the letter is lowercased, so it shows the uppercase
                // form.
                Label letterLabel = LabelBuilder.Builder().text(word.substring(i, i + 1)).scale(0.2f).label();
                addActor(letterLabel);
                // Placed by index rather than from a frame, at the centre of frame i: i*17 + 8.
                letterLabel.setPosition(i * (FRAME_SIZE + 1) + FRAME_SIZE / 2, FRAME_SIZE / 2);
                // Revealing the first letter adds a new saved entry, while a later letter updates
                // the entry at index i.
                if (i == 0) {
                    word.setCharAt(0, Character.toLowerCase(word.charAt(0)));
                    GamePreferences.singleton.addDailySearch(word);
                } else {
                    word.setCharAt(i, Character.toLowerCase(word.charAt(i)));
                    GamePreferences.singleton.dailySearch(word, i);
                }
                return true;
            }
        }
        return false;
    }

    public String getWord() {
        return word.toString();
    }

    public static float getFrameSize() {
        return FRAME_SIZE;
    }
}
