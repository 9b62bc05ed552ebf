/*
 * Lays out one frame per letter of the level's answer word in a row that fits a 480-wide span, and
 * reveals letters as hints. init rebuilds the row from Level.singleton and passes each frame its
 * saved hint flag from GamePreferences, so revealed letters survive a reload. hint() reveals the
 * leftmost unrevealed frame, while search() reveals a random one. Both record the index with
 * addHint and play the hint sound. The methods that index children assume init has run and that
 * the group holds only the frames, in word order.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.group;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.Assets;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.GamePreferences;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.Level;

import java.util.ArrayList;
import java.util.List;

public class FramesGroup extends Group
{
	private static final String TAG = FramesGroup.class.getSimpleName();
	private static final float LETTER_WIDTH_SPACE = 4f;

	private int framesNum;
	private float letterSize;

	public void init()
	{
		// Removing the old frames lets child index i match letter i, which hint, search and
		// resetLetters rely on.
		clear();

		final String word = Level.singleton.getRightWord();
		framesNum = word.length();

		letterSize = getLetterSize(framesNum);
		// The width is n letters plus n-1 gaps, which works out to 480 - 2 * margin. For example,
		// 5 letters of size 66.4 give 5 * 70.4 - 4 = 348.
		setSize(framesNum * (letterSize + LETTER_WIDTH_SPACE) - LETTER_WIDTH_SPACE, letterSize);

		addFrames();
	}

	private void addFrames()
	{
		String letter;
		FrameGroup frame;

		for (int i = 0; i < framesNum; i++)
		{
			letter = Level.singleton.getRightWord().substring(i, i + 1);
			frame = new FrameGroup(letter, letterSize, GamePreferences.singleton.isHint(i));
			addActor(frame);
			frame.setName(TAG + i);

			// Frame i starts at i * (size + gap), so gaps fall only between frames.
			frame.setX(i * (letterSize + LETTER_WIDTH_SPACE));
		}
	}

	/**
	 * Returns false only when every frame is already revealed.
	 */
	public boolean hint()
	{
		FrameGroup frame;
		for (int i = 0; i < framesNum; i++)
		{
			frame = (FrameGroup) getChildren().get(i);
			if (!frame.isHint())
			{
				frame.hint();
				Assets.singleton.playSound("sound/Hint.ogg");
				GamePreferences.singleton.addHint(i);
				return true;
			}
		}

		return false;
	}

	/**
	 * If frame 0 is unrevealed, there is a 5% chance it is revealed directly. Otherwise one frame
	 * is picked at random among the unrevealed frames 1..n-1. Frame 0 is used only when it is the
	 * last unrevealed frame, and the method returns false when all are revealed. The sound plays
	 * only when a frame was revealed.
	 */
	public boolean search()
	{
		FrameGroup frame = (FrameGroup) getChildren().get(0);
		boolean firstHinted = frame.isHint();
		if (!firstHinted && Math.random() < 0.05)
		{
			frame.hint();
			GamePreferences.singleton.addHint(0);
		}
		else
		{
			List<Integer> lettersNotHint = new ArrayList<Integer>();
			for (int i = 1; i < framesNum; i++)
			{
				frame = (FrameGroup) getChildren().get(i);
				if (!frame.isHint())
				{
					lettersNotHint.add(i);
				}
			}

			if (!lettersNotHint.isEmpty())
			{
				// Math.random() * size is floored to an index from 0 to size-1 of the candidate
				// list.
				int index = lettersNotHint.get((int) (Math.random() * lettersNotHint
						.size()));
				frame = (FrameGroup) getChildren().get(index);
				frame.hint();
				GamePreferences.singleton.addHint(index);
			}
			else
			{
				if (firstHinted)
				{
					return false;
				}
				else
				{
					frame = (FrameGroup) getChildren().get(0);
					frame.hint();
					GamePreferences.singleton.addHint(0);
				}
			}
		}

		Assets.singleton.playSound("sound/Hint.ogg");
		return true;
	}

	public void resetLetters()
	{
		for(int i=0;i<framesNum;i++)
		{
			((FrameGroup)getChildren().get(i)).reset();
		}
	}

	public int getFramesNum()
	{
		return framesNum;
	}

	/**
	 * The margin per side depends on the letter count, and size = (480 - 2 * margin - (n-1) * 4) /
	 * n. For example, 4 letters give (480 - 170 - 12) / 4 = 74.5. Counts that are not listed use a
	 * margin of 120.
	 */
	private float getLetterSize(int framesNum)
	{
		float margin;
		switch (framesNum)
		{
			case 4:
				margin = 85f;
				break;
			case 5:
				margin = 66f;
				break;
			case 6:
				margin = 35f;
				break;
			case 7:
				margin = 15f;
				break;
			case 8:
				margin = 10f;
				break;
			case 9:
				margin = 5f;
				break;
			default:
				margin = 120f;
		}

		return (480f - margin * 2 - (framesNum - 1)
				* LETTER_WIDTH_SPACE)
				/ framesNum;
	}
}
