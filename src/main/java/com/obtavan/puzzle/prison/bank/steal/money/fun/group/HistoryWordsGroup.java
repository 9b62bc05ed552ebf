package com.obtavan.puzzle.prison.bank.steal.money.fun.group;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.BaseImageActor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.stage.BaseStage;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.GamePreferences;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.LabelBuilder;

/**
 * Bottom strip listing found words, scrolled sideways as it grows.
 */
public class HistoryWordsGroup extends Group
{
	private BaseImageActor bottomImageActor = new BaseImageActor("image_square");
	private HistorySlideGroup historySlideGroup = new HistorySlideGroup();

	private class HistorySlideGroup extends BaseSlideGroup
	{
		private static final float LABEL_SCALE = 0.4f;
		private static final int LETTER_WIDTH = 16;

		private Label currentLabel;
		private float textWidth;
		private float minX = 0f;

		private HistorySlideGroup()
		{
			super(true);
		}

		private void addWord(String word)
		{
			if (!hasChildren())
			{
				// textWidth is the right edge of the text in px. The first word adds len * 16 and
				// later ones add a letter of gap as well. Example: "CAT" gives 48, then "DOGS"
				// gives 48 + 80 = 128.
				textWidth = word.length() * LETTER_WIDTH;
			}
			else
			{
				textWidth += (word.length() + 1) * LETTER_WIDTH;

				// scroll so the newest word stays in view
				if (textWidth > 448f)
				{
					// Shifts left so the right end sits at 448. Example: textWidth 500 gives minX -52.
					minX = 448f - textWidth;
					setX(minX);
				}
			}

			currentLabel = LabelBuilder.Builder().text(word).scale(LABEL_SCALE).label();
			addActor(currentLabel);
			// New labels start hidden until setCurrentLabelVisible(). init() reveals each one at
			// once.
			currentLabel.setVisible(false);

			// getAddX must see the textWidth already updated for this word.
			currentLabel.setPosition(getAddX(word), getAddY());
		}

		private void reset()
		{
			clearChildren();

			minX = 0f;
			setX(minX);
		}

		@Override
		protected float getMinXY()
		{
			return minX;
		}
	}

	public HistoryWordsGroup()
	{
		addActor(bottomImageActor);
		addActor(historySlideGroup);

		bottomImageActor.setSize(480f, 55f);
		setSize(bottomImageActor.getWidth(), bottomImageActor.getHeight());

		bottomImageActor.setColor(0f, 0f, 0f, 0.2f);
		historySlideGroup.addSlideListener(this);
	}

	public void init()
	{
		historySlideGroup.reset();
		for (String word : GamePreferences.singleton.getWordSet())
		{
			add(word);
			setCurrentLabelVisible();
		}
	}

	public void add(String word)
	{
		historySlideGroup.addWord(word);
	}

	public void resize(BaseStage baseStage)
	{
		baseStage.adaptWidth(bottomImageActor);
	}

	public void setCurrentLabelVisible()
	{
		// Needs at least one word added since construction.
		historySlideGroup.currentLabel.setVisible(true);
	}
	
	public float getAddX(String word)
	{
		// Example: "DOGS" at textWidth 128 gives 128 - 32 + 16 = 112.
		return historySlideGroup.textWidth - word.length() / 2f * getLetterWidth() + getLetterWidth();
	}

	public float getAddY()
	{
		return bottomImageActor.getHeight()/2;
	}

	public float getOffsetX()
	{
		return historySlideGroup.getMinXY();
	}

	public static float getLabelScale()
	{
		return HistorySlideGroup.LABEL_SCALE;
	}
	
	public static float getLetterWidth()
	{
		return HistorySlideGroup.LETTER_WIDTH;
	}
}
