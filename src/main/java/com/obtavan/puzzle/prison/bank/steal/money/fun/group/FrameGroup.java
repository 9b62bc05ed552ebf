/*
 * One frame of the answer word. The letter label stays hidden until a hint or a solved level
 * reveals it. The isHint flag decides what reset() leaves showing.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.group;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * One frame of the key word. Its letter shows only once hinted, or when the level is passed.
 */
public class FrameGroup extends BaseLabelLetterGroup {
    private boolean isHint;

    public FrameGroup(String letter, float size, boolean isHint) {
        // Only the first character is used, so the string must not be empty.
        super(letter.charAt(0), "image_frame", size);
        this.isHint = isHint;
        setLetterRatio(0.4f);
        letterLabelGroup.setVisible(isHint);
    }

    public boolean isHint() {
        return isHint;
    }

    /**
     * Reveals the letter with a short pop.
     */
    public void hint() {
        isHint = true;
        letterLabelGroup.setVisible(true);
        // Clearing actions and resetting scale first makes a repeated hint restart the pop from
        // normal size instead of growing past 1.3.
        letterLabelGroup.clearActions();
        letterLabelGroup.setScale(1);
        letterLabelGroup.addAction(Actions.sequence(Actions.scaleTo(1.3f, 1.3f, .2f), Actions.scaleTo(1f, 1f, .2f)));
    }

    /**
     * Shows the given letter, hinted or not.
     */
    public void addLetter(char letter) {
        // Unlike hint(), this leaves isHint as it was, so reset() hides the letter again unless it
        // was hinted.
        letterLabelGroup.getLabel().setText(String.valueOf(letter));
        letterLabelGroup.setVisible(true);
    }

    /**
     * Back to showing only a hinted letter.
     */
    public void reset() {
        letterLabelGroup.setVisible(isHint);
    }
}
