/*
 * A 396 px square letter grid with lines drawn over found words. loadLetters rebuilds the grid
 * from the saved letter string or, if none is saved, from the level's default letters, storing
 * those and the answer's placement, and then restores the stars. loadLines replays saved lines and
 * marks their cells. resetLetters rebuilds the grid from the level's letter table and clears the
 * saved lines. Cells are stored column-major so getLetter can index x * size + y. letterSize must
 * be set by loadLetters or resetLetters before lines are loaded or added.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.group;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.SnapshotArray;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.Directions;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.GamePreferences;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.Level;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.LineColor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.WordPlace;

public class MatrixGroup extends Group
{
	private static final String TAG = MatrixGroup.class.getSimpleName();

	private Group lettersGroup = new Group();
	private Group linesGroup = new Group();

	private float letterSize;

	public MatrixGroup()
	{
		// linesGroup is added before lettersGroup, so lines draw beneath the letters.
		addActor(linesGroup);
		addActor(lettersGroup);

		setSize(396f, 396f);
	}

	public void loadLines()
	{
		// Lines are separated by ';'. Each line holds '_'-separated fields: start x, start y, end
		// x and end y in pixels, then four color components. An empty string means there are no
		// lines.
		String linesString = GamePreferences.singleton.getLines().toString();
		if (linesString.equals(""))
		{
			return;
		}

		BaseLineGroup lineGroup;
		for (final String line : linesString.split("[;]"))
		{
			lineGroup = new BaseLineGroup();
			String[] position = line.split("[_]");

			setLining(Float.valueOf(position[0]), Float.valueOf(position[1]),
					Float.valueOf(position[2]), Float.valueOf(position[3]));
			lineGroup.set(Float.valueOf(position[0]),
					Float.valueOf(position[1]), Float.valueOf(position[2]),
					Float.valueOf(position[3]));

			lineGroup.setLineColor(Float.valueOf(position[4]),
					Float.valueOf(position[5]), Float.valueOf(position[6]),
					Float.valueOf(position[7]));

			// The thickness scales with the cell size; for example, size 6 gives cells of 66 and a
			// thickness of 0.5.
			lineGroup.setThick(letterSize / 132);
			linesGroup.addActor(lineGroup);
		}
	}

	/**
	 * Returns false only when there are neither saved nor default letters. Throws if the answer
	 * word cannot be placed in the default letters.
	 */
	public boolean loadLetters()
	{
		String lettersString = GamePreferences.singleton.getLetters().toString();
		if (lettersString.equals(""))
		{
			lettersString = Level.singleton.getDefaultLetters();
			if (lettersString.equals(""))
			{
				return false;
			}

			final WordPlace rightWordPlace = WordPlace.getWordPlace(
					lettersString, Level.singleton.getRightWord());
			if (rightWordPlace != null)
			{
				GamePreferences.singleton.setLetters(new StringBuilder(lettersString));
				GamePreferences.singleton.setRightWordPlace(rightWordPlace);
			} else {
				throw new RuntimeException("can't find rightWordPlace");
			}
		}

		// Clearing both groups restarts the child indices at 0, which getLetter depends on.
		lettersGroup.clear();
		linesGroup.clear();

		int size = Level.singleton.getSize();
		letterSize = 396f / size;

		int i;
		int x;
		int y;
		String origin;
		String upper;
		SlideLetterGroup letter;
		for (i = 0; i < lettersString.length(); i++)
		{
			origin = lettersString.substring(i, i + 1);
			upper = origin.toUpperCase();
			char letterChar = upper.charAt(0);

			// Column-major, e.g. size 4 and i = 6 give x 1, y 2. This must match getLetter's x *
			// size + y and the loop order in resetLetters.
			x = i / size;
			y = i % size;
			letter = new SlideLetterGroup(letterChar, letterSize, x, y);
			lettersGroup.addActor(letter);

			// lower-case letters are stored for erased cells
			if (!origin.equals(upper))
			{
				letter.erase();
			}
			
			// The name is TAG followed by x and y as text, for example "MatrixGroup12", and
			// loadStars finds cells by this name.
			letter.setName(TAG + x +y);
			letter.setPosition(x * letterSize, y * letterSize);
		}

		loadStars();

		return true;
	}

	private void loadStars()
	{
		// Stars are saved as "x,y" pairs joined by '_', for example "1,2_3,0".
		String stars = GamePreferences.singleton.getStarPos();
		if (stars.equals(""))
		{
			return;
		}

		SlideLetterGroup letter;
		for (String pos : stars.split("[_]"))
		{
			String[] xy = pos.split("[,]");
			int x = Integer.valueOf(xy[0]);
			int y = Integer.valueOf(xy[1]);
			
			letter = lettersGroup.findActor(TAG + x + y);
			letter.addStar();
		}
	}
	
	public void resetLetters()
	{
		// Unlike loadLetters, this ignores the saved letters, wipes the saved lines and starts
		// over from the level table.
		letterSize = 396f / Level.singleton.getSize();

		lettersGroup.clear();
		linesGroup.clear();
		GamePreferences.singleton.setLines(new StringBuilder());

		StringBuilder lettersBuilder = new StringBuilder();
		char[][] lettersTable = Level.singleton.getLettersTable();
		SlideLetterGroup letter;
		for (int i = 0; i < lettersTable.length; i++)
		{
			for (int j = 0; j < lettersTable[i].length; j++)
			{
				// i is the column x and j is the row y, the same column-major order as
				// loadLetters, so the saved string reloads into the same cells.
				letter = new SlideLetterGroup(lettersTable[i][j], letterSize, i,
						j);
				lettersGroup.addActor(letter);
				letter.setName(TAG + i +j);
				letter.setPosition(i * letterSize, j * letterSize);

				lettersBuilder.append(lettersTable[i][j]);
			}
		}

		GamePreferences.singleton.setLetters(lettersBuilder);
	}

	public void addLine(BaseLineGroup lineGroup)
	{
		lineGroup.setThick(letterSize / 132);
		lineGroup.setLineColor(LineColor.getRandomColor());
		linesGroup.addActor(lineGroup);
	}

	/**
	 * Pixel endpoints become cells by floor division. A null direction means the endpoints are not
	 * in a line, and nothing is marked. The loop steps one cell at a time and stops before the end
	 * cell, so the end cell is marked after it. For example, with cells of 66, (10,10) to (140,10)
	 * marks cells (0,0), (1,0) and (2,0).
	 */
	public void setLining(float startX, float startY, float endX, float endY)
	{
		int xFrom = (int) (startX / letterSize);
		int yFrom = (int) (startY / letterSize);
		int xTo = (int) (endX / letterSize);
		int yTo = (int) (endY / letterSize);

		Directions direction = Directions.getDirection(xTo - xFrom, yTo - yFrom);
		if (direction == null)
		{
			return;
		}

		while (xFrom != xTo || yFrom != yTo)
		{
			SlideLetterGroup letterGroup = getLetter(xFrom, yFrom);
			letterGroup.setLining(true);
			letterGroup.white();
			letterGroup.keepWhite();
			xFrom += direction.getX();
			yFrom += direction.getY();
		}

		SlideLetterGroup letterGroup = getLetter(xTo, yTo);
		letterGroup.setLining(true);
		letterGroup.white();
		letterGroup.keepWhite();
	}

	public void removeLine(BaseLineGroup baseLineGroup)
	{
		linesGroup.removeActor(baseLineGroup);
	}

	/**
	 * Column-major index; for example, size 4 and (1,2) give child 6.
	 */
	public SlideLetterGroup getLetter(int x, int y)
	{
		int size = Level.singleton.getSize();
		return (SlideLetterGroup) lettersGroup.getChildren().get(
				x * size + y);
	}

	@SuppressWarnings("unchecked")
	public SnapshotArray<SlideLetterGroup> getLetters()
	{
		// The raw cast works because lettersGroup holds only SlideLetterGroup children.
		return (SnapshotArray) lettersGroup.getChildren();
	}

	public float getLetterSize()
	{
		return letterSize;
	}
}
