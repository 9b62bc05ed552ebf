/*
 * Runs a daily word puzzle screen made of a grid of letters and up to three rows of target words;
 * the grid is stored as char[column][row] with row 0 at the bottom. init loads the saved level and
 * either restores the saved grid or generates a new one. Each letter actor gets a drag listener
 * that builds a selection on a deque as the finger moves along one row or column. On release,
 * judgeWord compares the spelled text with the target words: a match clears those cells, drops the
 * letters above them, pulls separated columns together, saves the grid and reshuffles when no
 * remaining word can be placed, while a miss shakes the letters back. Hint and search spend free
 * uses or coins, shuffle spends coins, and clearing every letter advances the level and opens the
 * reward screen.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.stage;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.obtavan.puzzle.prison.bank.steal.money.fun.MainGame;
import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.BaseImageActor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.ButtonImageActor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.BaseToolButtonGroup;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.BaseTopGroup;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.CommonTopGroup;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.StackLetterGroup;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.StackWordGroup;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.Assets;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.DailyLevel;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.DailyStackGenerator;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.DateTimeTool;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.GamePreferences;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.LabelBuilder;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.WordPlace;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

/**
 * Letter actors are named TAG followed by their column digits and then their row digits, and word
 * actors are named TAG followed by the uppercase word; every findActor lookup in this class
 * depends on these names being updated whenever a letter moves.
 */
public class DailyChallengeStage extends BaseStage {
    private static final String TAG = "DailyChallengeStage";
    /**
     * Character budget for one row of target words in getWordsByLen: each word uses its length
     * plus one for the gap, and a word that would reach 26 starts the next row.
     */
    private static final int MAX_ROW_LENGTH = 26;
    /**
     * Extra generation attempts that shuffle makes while a grid comes out more than two rows
     * taller than it is wide; after 1000 retries the last grid is kept.
     */
    private static final int MAX_TRY_TIMES = 1000;
    /**
     * Horizontal space the grid is fitted into; it is divided by the column count to give the
     * square tile size.
     */
    private static final float TOTAL_STACK_WIDTH = 405;
    /**
     * Height cap: when the column-based tile size would make the grid taller than this, the tile
     * size comes from the row count instead.
     */
    private static final float MAX_STACK_HEIGHT = 480;
    /**
     * Number of target word rows; getWordsByLen leaves out words that do not fit in them.
     */
    private static final int FRAME_ROWS = 3;

    private MainGame mainGame;
    /**
     * True between a letter's accepted touchDown and its touchUp; a second touch is refused while
     * it is set, so only one selection is built at a time.
     */
    private boolean isSliding = false;

    private BaseImageActor bgImageActor;
    private CommonTopGroup commonTopGroup;
    private Label labelTitle;
    /**
     * Search and hint are built here, but init puts them on the stage only when the matching guide
     * flags are set.
     */
    private BaseToolButtonGroup buttonSearch, buttonHint, buttonShuffle;
    private Group wordsGroup;
    /**
     * Shows the word currently spelled; after a match it flies to the matched word and is then put
     * back under the word rows.
     */
    private LabelBuilder.BaseLabelGroup labelSpellingGroup;
    private Group stackGroup;
    /**
     * Letters selected in the current drag, with the most recently added letter at the head, so
     * peek gives the end of the selection and getWord reads the letters back to front.
     */
    private ArrayDeque<StackLetterGroup> stackLettersStack;


    public DailyChallengeStage(MainGame mainGame) {
        this.mainGame = mainGame;
        stackLettersStack = new ArrayDeque<StackLetterGroup>();

        bgImageActor = new BaseImageActor("image_bg_game");
        commonTopGroup = new CommonTopGroup(this);
        labelTitle = LabelBuilder.Builder().scale(0.3f).label();
        buttonSearch = new BaseToolButtonGroup("button_search");
        buttonHint = new BaseToolButtonGroup("button_hint");
        buttonShuffle = new BaseToolButtonGroup("button_shuffle");
        wordsGroup = new Group();
        labelSpellingGroup = LabelBuilder.Builder().scale(0.5f).group();
        stackGroup = new Group();


        addActor(bgImageActor);
        addActor(commonTopGroup);
        addActor(labelTitle);
        addActor(wordsGroup);
        addActor(labelSpellingGroup);
        addActor(stackGroup);
        addActor(buttonShuffle);

        wordsGroup.setWidth(worldWidth);
        setAlignCenterX(labelTitle);
        setAlignCenterX(labelSpellingGroup);

        // Centres the three buttons as one block with 40-unit gaps between them. With a 720 world
        // and 100-wide buttons, the margin is (720 - 300 - 80) / 2 = 170, giving x = 170, 310 and
        // 450.
        float buttonMargin = (worldWidth - buttonShuffle.getWidth()
                - buttonSearch.getWidth() - buttonHint.getWidth() - 80.0f) / 2.0f;
        buttonSearch.setX(buttonMargin);
        buttonHint.setX(buttonSearch.getX() + buttonSearch.getWidth() + 40.0f);
        buttonShuffle.setX(worldWidth - buttonShuffle.getWidth() - buttonMargin);

        // Hint and search share useTool, which tells them apart by the button instance; shuffle
        // goes through the paid shuffle().
        ButtonImageActor.addClickRun(buttonHint, () -> {
            DailyChallengeStage.this.useTool(buttonHint);
        });
        ButtonImageActor.addClickRun(buttonShuffle, () -> {
            DailyChallengeStage.this.shuffle();
        });
        ButtonImageActor.addClickRun(buttonSearch, () -> {
            DailyChallengeStage.this.useTool(buttonSearch);
        });
    }

    @Override
    public void init() {
        super.init();
        commonTopGroup.init(this);

        // Loads the saved daily level number into DailyLevel before anything reads its title or
        // word list.
        DailyLevel.singleton.setDailyLevel(GamePreferences.singleton.getDailyLevel());
        labelTitle.setText(DailyLevel.singleton.getTitle());

        // Must follow setDailyLevel, because initStack falls back to the level's own word list
        // when the saved list is empty.
        initStack();

        // The tool buttons appear only after their guides have been seen, but the free counts are
        // set on both buttons either way.
        if (GamePreferences.singleton.isLevel5Guide()) {
            addActor(buttonSearch);
        }
        if (GamePreferences.singleton.isLevel15Guide()) {
            addActor(buttonHint);
        }
        buttonHint.setFreeNum(GamePreferences.singleton.getFreeHintNum());
        buttonSearch.setFreeNum(GamePreferences.singleton.getFreeSearchNum());
    }

    /**
     * Builds the target word rows, saves the laid-out list, then restores the saved grid or
     * generates a new one. A new grid's column count is saved as the original width that
     * initStack(char[][]) sizes tiles against.
     */
    private void initStack() {
        ArrayList<String> wordList = GamePreferences.singleton.getDailyWordList();
        if (wordList.isEmpty()) {
            wordList = DailyLevel.singleton.getWordList();
        }

        wordsGroup.clearChildren();
        String[][] wordsByLen = getWordsByLen(wordList);

        ArrayList<String> words = new ArrayList<String>();
        for (int i = 0; i < wordsByLen.length; ++i) {
            Group row = new Group();
            float rowWidth = 0;
            // Each row array has words.length slots and unused slots are null, so every slot is
            // checked.
            for (int j = 0; j < wordsByLen[0].length; ++j) {
                if (wordsByLen[i][j] != null) {
                    StackWordGroup stackWordGroup = new StackWordGroup(wordsByLen[i][j]);
                    row.addActor(stackWordGroup);
                    stackWordGroup.setName(TAG + stackWordGroup.getWord().toUpperCase());
                    words.add(wordsByLen[i][j]);

                    // Words in a row sit side by side with one frame size between them, and row i
                    // is raised by i times the frame size plus 2. getWordsByLen fills from the
                    // last row, so the shortest words end up on the top row.
                    stackWordGroup.setPosition(rowWidth, i * (StackWordGroup.getFrameSize() + 2));
                    rowWidth += stackWordGroup.getWidth() + StackWordGroup.getFrameSize();
                }
            }
            wordsGroup.addActor(row);
            // Drops the gap added after the last word so that centring uses the true row width.
            row.setWidth(rowWidth - StackWordGroup.getFrameSize());
            setAlignCenterX(row, wordsGroup);
        }
        // Only words that were laid out are saved, so words that getWordsByLen could not fit are
        // left out of the saved list.
        GamePreferences.singleton.resetDailyWordList(words);

        // A saved grid means a game in progress; without one, shuffle(words) generates a grid and
        // its column count becomes the original width.
        char[][] stack = GamePreferences.singleton.getDailyStack();
        if (stack != null) {
            initStack(stack);
        } else {
            int stackCols = shuffle(words);
            GamePreferences.singleton.setOriginStackCols(stackCols);
        }
    }

    private void initStack(final char[][] stack) {
        int originStackCols = GamePreferences.singleton.getOriginStackCols();
        // Tile size uses the larger of the current and the original column count, so a grid that
        // comes back narrower after a reshuffle does not get bigger tiles. Example: with 6
        // original columns, 5 columns now and 8 rows, the size is 405 / 6 = 67.5, and 8 * 67.5 =
        // 540 > 480, so it becomes 480 / 8 = 60.
        float width = TOTAL_STACK_WIDTH / (stack.length > originStackCols ? stack.length : originStackCols);
        float height = width;
        if (stack[0].length * height > MAX_STACK_HEIGHT) {
            height = MAX_STACK_HEIGHT / (stack[0].length);
            width = height;
        }

        // Old letter actors and their listeners are discarded before the grid is rebuilt.
        stackGroup.clearChildren();
        for (int i = 0; i < stack.length; ++i) {
            for (int j = 0; j < stack[0].length; ++j) {
                // Cells that fail isLegalLetter, such as the ' ' that judgeWord writes into
                // cleared cells, get no actor.
                if (GamePreferences.singleton.isLegalLetter(stack[i][j])) {
                    StackLetterGroup stackLetterGroup = new StackLetterGroup(stack[i][j], width, i, j);
                    stackGroup.addActor(stackLetterGroup);
                    stackLetterGroup.setName(TAG + i + j);
                    // Column i maps to x and row j to y, so row 0 is drawn at the bottom of the
                    // grid.
                    stackLetterGroup.setPosition(i * width, j * width);
                }
            }
        }
        stackGroup.setWidth(width * stack.length);

        setAlignCenterX(stackGroup);

        // Listeners are added only to the actors just created, since the old ones were cleared
        // above.
        addSlideLogic();
    }

    /**
     * Gives every letter actor a listener that turns one press, drag and release into a
     * straight-line selection. touchDown starts the selection at the pressed letter, touchDragged
     * rebuilds it from that letter to whichever letter is under the finger, and touchUp hands it
     * to judgeWord.
     */
    private void addSlideLogic() {
        for (int i = 0; i < stackGroup.getChildren().size; ++i) {
            StackLetterGroup stackLetterGroup = (StackLetterGroup) stackGroup.getChildren().get(i);
            stackLetterGroup.addListener(new ClickListener() {
                // Direction of the last rebuilt selection, which judgeWord uses to shake a wrong
                // word along its own line.
                private boolean isHorizontal;

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Returning false refuses the touch, so this listener gets no drag or release
                    // events for it.
                    if (isSliding) {
                        return false;
                    }
                    setSliding(true);

                    stackLetterGroup.slide();
                    stackLetterGroup.showAnimation();
                    stackLettersStack.push(stackLetterGroup);
                    updateSpelling();
                    // Passing button 0 instead of the real button lets ClickListener accept the
                    // press whatever its button filter is; its true result keeps drag and release
                    // events coming to this listener.
                    return super.touchDown(event, x, y, pointer, 0);
                }

                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                    super.touchDragged(event, x, y, pointer);
                    // Adds the local drag offset to the pressed letter's absolute position to get
                    // the finger point, which is then tested against every letter.
                    float absoluteX = getAbsoluteX(stackLetterGroup.getName());
                    absoluteX += x;
                    float absoluteY = getAbsoluteY(stackLetterGroup.getName());
                    absoluteY += y;
                    for (int i = 0; i < stackGroup.getChildren().size; ++i) {
                        StackLetterGroup slideStackLetterGroup
                                = (StackLetterGroup) stackGroup.getChildren().get(i);
                        if (isPositionInActor(absoluteX, absoluteY, slideStackLetterGroup.getName())) {
                            // Letters that share neither a column nor a row with the start letter
                            // are ignored, so diagonal moves keep the current selection.
                            if (stackLetterGroup.getTableX() != slideStackLetterGroup.getTableX()
                                    && stackLetterGroup.getTableY() != slideStackLetterGroup.getTableY()) {
                                return;
                            }
                            // When the finger is still over the current end letter, nothing
                            // changes.
                            if (slideStackLetterGroup == stackLettersStack.peek()) {
                                return;
                            }
                            // Rolls the selection back to just the start letter and resets the
                            // letters removed, so dragging back toward the start shortens it; the
                            // walk below then re-adds letters up to the target.
                            while (stackLettersStack.peek() != stackLetterGroup) {
                                StackLetterGroup backStackLetterGroup = stackLettersStack.pop();
                                backStackLetterGroup.reset();
                            }

                            // step defaults to -1, toward row or column 0, and becomes 1 when the
                            // target lies at a higher index.
                            int step = -1;
                            int tableX = stackLetterGroup.getTableX();
                            int tableY = stackLetterGroup.getTableY();

                            if (slideStackLetterGroup.getTableX() == tableX) {
                                isHorizontal = false;

                                int targetTableY = slideStackLetterGroup.getTableY();
                                if (targetTableY > tableY) {
                                    step = 1;
                                }
                                // select every letter after the start one up to and including the target
                                while (true) {
                                    tableY += step;
                                    // Trace: with start row 2, target row 4 and step 1, rows 3 and
                                    // 4 are pushed, then tableY 5 gives 5 - 1 == 4 and the loop
                                    // ends. A target on the start letter itself breaks on the
                                    // first pass and leaves only the start letter selected.
                                    if (tableY - step == targetTableY) {
                                        break;
                                    }
                                    StackLetterGroup stackLetter = stackGroup.findActor(TAG + tableX + tableY);
                                    // An empty cell on the way ends the walk; letters pushed so
                                    // far stay selected and the label is not refreshed.
                                    if (stackLetter == null) {
                                        return;
                                    }
                                    stackLetter.slide();
                                    stackLettersStack.push(stackLetter);
                                }
                            } else {
                                isHorizontal = true;

                                int targetTableX = slideStackLetterGroup.getTableX();
                                if (targetTableX > tableX) {
                                    step = 1;
                                }

                                while (true) {
                                    // Same walk along the row; the start letter is not pushed
                                    // again because the rollback left it at the head.
                                    tableX += step;
                                    if (tableX - step == targetTableX) {
                                        break;
                                    }
                                    StackLetterGroup stackLetter = stackGroup.findActor(TAG + tableX + tableY);
                                    if (stackLetter == null) {
                                        return;
                                    }
                                    stackLetter.slide();
                                    stackLettersStack.push(stackLetter);
                                }
                            }
                            // Only the target letter plays the animation; the letters in between
                            // are just marked as slid.
                            slideStackLetterGroup.showAnimation();
                            updateSpelling();
                        }
                    }
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    super.touchUp(event, x, y, pointer, button);
                    // Sliding is cleared before judging, so the back key and buttons are enabled
                    // again even when judgeWord then locks the stage.
                    setSliding(false);
                    judgeWord(isHorizontal);
                }
            });
        }
    }

    /**
     * Switches the sliding flag, the back key (isBackOn) and every top-bar and tool button
     * together, with the key and buttons enabled exactly when no drag is in progress.
     */
    private void setSliding(boolean isSliding) {
        this.isSliding = isSliding;
        isBackOn = !isSliding;
        setButtonsTouch(!isSliding);
    }

    private void setButtonsTouch(boolean isOn) {
        Touchable touchable = isOn ? Touchable.enabled : Touchable.disabled;
        commonTopGroup.setTouchable(touchable);
        buttonShuffle.setTouchable(touchable);
        buttonSearch.setTouchable(touchable);
        buttonHint.setTouchable(touchable);
    }

    /**
     * Shows getWord of the current selection; an empty selection clears the label.
     */
    private void updateSpelling() {
        labelSpellingGroup.getLabel().setText(getWord());
    }

    private void judgeWord(boolean isHorizontal) {
        // A selection of one or two letters is dropped silently, with no sound and no check
        // against the word list.
        if (stackLettersStack.size() < 3) {
            while (!stackLettersStack.isEmpty()) {
                StackLetterGroup stackLetterGroup = stackLettersStack.pop();
                stackLetterGroup.reset();
            }
            updateSpelling();
        } else {
            // Input stays off until one of the animation callbacks below turns it back on.
            setTouchable(false);

            String word = getWord();
            for (int i = 0; i < wordsGroup.getChildren().size; ++i) {
                Group row = (Group) wordsGroup.getChildren().get(i);
                for (int j = 0; j < row.getChildren().size; ++j) {
                    StackWordGroup wordGroup = (StackWordGroup) row.getChildren().get(j);
                    // The spelled text must equal the word's uppercase form and findDailyWord must
                    // also accept it; the first word that passes both checks ends the search.
                    if (word.equals(wordGroup.getWord().toUpperCase())
                            && GamePreferences.singleton.findDailyWord(word)) {
                        // Computed before the loop below clears the selection: the word is the
                        // last one when it uses every letter actor left in the grid.
                        boolean isFinish = stackLettersStack.size() == stackGroup.getChildren().size;

                        // The saved grid array is updated in place here and later passed back to
                        // setDailyStack.
                        char[][] stack = GamePreferences.singleton.getDailyStack();
                        for (StackLetterGroup stackLetterGroup : stackLettersStack) {
                            stack[stackLetterGroup.getTableX()][stackLetterGroup.getTableY()] = ' ';

                            if (stackLetterGroup.isHint()) {
                                stackLetterGroup.removeHint();
                            }

                            // Clearing the name keeps findActor lookups from reaching this letter
                            // while its break animation runs.
                            stackLetterGroup.setName("");
                            stackLetterGroup.breakUp(() -> stackGroup.removeActor(stackLetterGroup));
                        }
                        stackLettersStack.clear();

                        // Everything after a match waits 0.2s, so the break animation starts
                        // before the label flies and the grid settles.
                        stackGroup.addAction(Actions.delay(0.2f, Actions.run(() -> {
                            if (isFinish) {
                                Assets.singleton.playSound("sound/Right.ogg");

                                // The label moves to the matched word's centre and shrinks over
                                // 0.4s; at 0.38s, just before the move ends, the label is emptied
                                // and the word frame shows its answer.
                                labelSpellingGroup.addAction(Actions.sequence(
                                        Actions.parallel(
                                                Actions.moveTo(
                                                        getAlignCenterX(wordGroup.getName()),
                                                        getAlignCenterY(wordGroup.getName()), 0.4f),
                                                Actions.scaleTo(0.5f, 0.5f, 0.4f),
                                                Actions.delay(0.38f, Actions.run(() -> {
                                                    updateSpelling();
                                                    wordGroup.showAnswer();
                                                }))), Actions.run(() -> {
                                    labelSpellingGroup.setScale(1.0f);
                                    setAlignCenterX(labelSpellingGroup);
                                    labelSpellingGroup.setY(640.0f + blackEdgeHeight / 4);

                                    // levelUp clears the saved daily state before the reward
                                    // screen is told to give its reward and this stage hides.
                                    levelUp();
                                    setTouchable(true);
                                    ((DailyRewardStage) mainGame.getDailyRewardScreen().getBaseStage()).setReward(true);
                                    hide(() -> {
                                        mainGame.setScreen(mainGame.getDailyRewardScreen());
                                    });
                                })));
                            } else {
                                Assets.singleton.playSound("sound/link_right.ogg");
                                labelSpellingGroup.addAction(Actions.sequence(
                                        Actions.parallel(
                                                Actions.moveTo(
                                                        getAlignCenterX(wordGroup.getName()),
                                                        getAlignCenterY(wordGroup.getName()), 0.4f),
                                                Actions.scaleTo(0.5f, 0.5f, 0.4f),
                                                Actions.delay(0.38f, Actions.run(() -> {
                                                    updateSpelling();
                                                    wordGroup.showAnswer();
                                                }))), Actions.run(() -> {
                                    labelSpellingGroup.setScale(1.0f);
                                    setAlignCenterX(labelSpellingGroup);
                                    labelSpellingGroup.setY(640.0f + blackEdgeHeight / 4);
                                    setTouchable(true);
                                })));

                                // hasFilled marks a column with letters, hasEmptyAfterFilled an
                                // empty column after a filled one, and hasGap a filled column
                                // after such an empty one. All three being set means empty columns
                                // sit between filled ones. removeMaxDelay keeps the longest drop
                                // duration.
                                int hasFilled = 0;
                                int hasEmptyAfterFilled = 0;
                                int hasGap = 0;
                                int emptyCols = 0;
                                float removeMaxDelay = 0;
                                // let the letters of each column drop into the blanks below them
                                for (int x = 0; x < stack.length; ++x) {
                                    // blank holds the lowest empty row found so far in this
                                    // column, or -1 while none has been seen.
                                    int blank = -1;
                                    for (int y = 0; y < stack[0].length; ++y) {
                                        if (!GamePreferences.singleton.isLegalLetter(stack[x][y])) {
                                            if (blank == -1) {
                                                blank = y;
                                            }
                                        } else {
                                            if (blank > -1) {
                                                // Moves the run of letters just above the first
                                                // blank down so it starts at that blank, updating
                                                // each letter's table position, name and grid cell,
                                                // and then leaves the column. Example: for column A,
                                                // ' ', ' ', B, C, blank is 1, B moves to row 1, C
                                                // moves to row 2, and blank ends at 3.
                                                while (y < stack[0].length
                                                        && GamePreferences.singleton.isLegalLetter(stack[x][y])) {
                                                    StackLetterGroup stackLetterGroup
                                                            = stackGroup.findActor(TAG + x + y);
                                                    stackLetterGroup.setTablePosition(x, blank);
                                                    stackLetterGroup.setName(TAG + x + blank);
                                                    // 0.2s plus 0.02s per cell dropped. The two-cell drop
                                                    // above takes 0.24s.
                                                    float moveDuration = 0.2f + (y - blank) * 0.02f;
                                                    if (moveDuration > removeMaxDelay) {
                                                        removeMaxDelay = moveDuration;
                                                    }
                                                    stackLetterGroup.addAction(Actions.moveTo(
                                                            x * stackLetterGroup.getWidth(),
                                                            blank * stackLetterGroup.getWidth(), moveDuration));
                                                    stack[x][blank] = stack[x][y];
                                                    stack[x][y] = ' ';
                                                    ++y;
                                                    ++blank;
                                                }
                                                break;
                                            }
                                        }
                                    }

                                    // blank == 0 means the column is empty now
                                    if (blank == 0) {
                                        // Trace for the columns filled, empty, filled: column 0
                                        // sets hasFilled, column 1 sets hasEmptyAfterFilled, and
                                        // column 2 sets hasGap. A full column keeps blank at -1
                                        // and counts as filled.
                                        ++emptyCols;
                                        if (hasFilled != 0) {
                                            hasEmptyAfterFilled = 1;
                                        }
                                    } else if (hasFilled == 0) {
                                        hasFilled = 1;
                                    } else if (hasEmptyAfterFilled != 0) {
                                        hasGap = 1;
                                    }
                                }

                                // empty columns lie between filled ones: gather the filled columns in the middle
                                if (hasFilled != 0 && hasEmptyAfterFilled != 0 && hasGap != 0) {
                                    // blank counts the filled columns placed so far, and they are
                                    // packed from column half = emptyCols / 2 so the empty columns
                                    // are split across both sides. Example: for F E F E E F there
                                    // are 3 empty columns, so half = 1 and columns 0, 2 and 5 move
                                    // to 1, 2 and 3.
                                    int blank = 0;
                                    int half = emptyCols / 2;
                                    // destStack starts with char 0 in every cell, and only the
                                    // letters that move are copied into it.
                                    char[][] destStack = new char[stack.length][stack[0].length];

                                    ArrayList<StackLetterGroup> stackLetterGroups = new ArrayList<StackLetterGroup>();
                                    float moveMaxDelay = 0;
                                    for (int x = 0; x < stack.length; ++x) {
                                        // A column is gathered when its bottom cell holds a
                                        // letter, and its letters are taken upward until the first
                                        // non-letter cell.
                                        if (GamePreferences.singleton.isLegalLetter(stack[x][0])) {
                                            for (int y = 0; y < stack[0].length
                                                    && GamePreferences.singleton.isLegalLetter(stack[x][y]); ++y) {
                                                StackLetterGroup stackLetterGroup
                                                        = stackGroup.findActor(TAG + x + y);
                                                // Moved letters stay out of stackGroup until all are
                                                // renamed, so a findActor for a later column cannot
                                                // hit a letter that already took that column's name.
                                                // For example, column 0 moving to column 1 would
                                                // otherwise shadow the letter still sitting in
                                                // column 1.
                                                stackGroup.removeActor(stackLetterGroup);
                                                stackLetterGroups.add(stackLetterGroup);
                                                stackLetterGroup.setTablePosition(half + blank, y);
                                                stackLetterGroup.setName(TAG + (half + blank) + y);
                                                int diff = Math.abs(half + blank - x);
                                                // Adding removeMaxDelay makes each sideways move
                                                // last longer than the slowest drop.
                                                float moveDuration = 0.2f + diff * 0.02f + removeMaxDelay;
                                                if (moveDuration > moveMaxDelay) {
                                                    moveMaxDelay = moveDuration;
                                                }
                                                stackLetterGroup.addAction(Actions.moveTo(
                                                        (half + blank) * stackLetterGroup.getWidth(),
                                                        y * stackLetterGroup.getWidth(), moveDuration));
                                                destStack[blank + half][y] = stack[x][y];
                                            }
                                            ++blank;
                                        }
                                    }
                                    for (StackLetterGroup stackLetterGroup : stackLetterGroups) {
                                        stackGroup.addActor(stackLetterGroup);
                                        // When columns move right, a later letter leaving this
                                        // letter's new cell removes the hint saved there.
                                        if (stackLetterGroup.isHint()) {
                                            GamePreferences.singleton.addDailyHint(stackLetterGroup.getTableX(), stackLetterGroup.getTableY());
                                        }
                                    }
                                    // When no remaining word fits the new grid, the paid shuffle
                                    // runs after the slowest sideways move ends; setDailyWordSB
                                    // follows in both branches.
                                    if (canSlide(destStack)) {
                                        GamePreferences.singleton.setDailyStack(destStack);
                                        GamePreferences.singleton.setDailyWordSB();
                                    } else {
                                        GamePreferences.singleton.setDailyStack(destStack);
                                        stackGroup.addAction(Actions.delay(moveMaxDelay, Actions.run(() -> {
                                            shuffle();
                                            GamePreferences.singleton.setDailyWordSB();
                                        })));
                                    }
                                } else {
                                    // Same check when no columns were gathered, but here shuffle
                                    // runs at once.
                                    if (canSlide(stack)) {
                                        GamePreferences.singleton.setDailyStack(stack);
                                        GamePreferences.singleton.setDailyWordSB();
                                    } else {
                                        GamePreferences.singleton.setDailyStack(stack);
                                        shuffle();
                                        GamePreferences.singleton.setDailyWordSB();
                                    }
                                }
                            }
                        })));
                        return;
                    }
                }
            }

            // Reached only when no target word matched the spelled text.
            Assets.singleton.playSound("sound/Error.ogg");
            while (!stackLettersStack.isEmpty()) {
                StackLetterGroup stackLetterGroup = stackLettersStack.pop();

                // Each letter shakes along the drag line by +4, -8, +6, -4 and +2, which sums to
                // 0, so it ends where it began. The shake takes 0.3s after a 0.2s delay, and then
                // the letter is reset and input is enabled again.
                stackLetterGroup.addAction(Actions.delay(0.2f, Actions.sequence(
                        Actions.moveBy(isHorizontal ? 4 : 0, isHorizontal ? 0 : 4, 0.05f),
                        Actions.moveBy(isHorizontal ? -8 : 0, isHorizontal ? 0 : -8, 0.1f),
                        Actions.moveBy(isHorizontal ? 6 : 0, isHorizontal ? 0 : 6, 0.075f),
                        Actions.moveBy(isHorizontal ? -4 : 0, isHorizontal ? 0 : -4, 0.05f),
                        Actions.moveBy(isHorizontal ? 2 : 0, isHorizontal ? 0 : 2, 0.025f),
                        Actions.run(() -> {
                            stackLetterGroup.reset();
                            updateSpelling();
                            setTouchable(true);
                        })
                )));
            }
        }
    }

    /**
     * Iterating from head to tail and inserting each letter at the front restores the selection
     * order. Pushing A, B and C iterates as C, B, A and builds "C", then "BC", then "ABC".
     */
    private String getWord() {
        StringBuilder sb = new StringBuilder();
        for (StackLetterGroup stackLetterGroup : stackLettersStack) {
            sb.insert(0, stackLetterGroup.getLetter());
        }
        return sb.toString();
    }

    /**
     * currentDaily counts from 1 to 7 and wraps from 7 back to 1, and the level number wraps to 1
     * after DailyLevel.getSize(). The saved grid, original width, word list, search and hint state
     * are cleared so the next init starts a fresh level, and today's start time is recorded.
     */
    private void levelUp() {
        int currentDaily = GamePreferences.singleton.getCurrentDaily();
        GamePreferences.singleton.setCurrentDaily(currentDaily == 7 ? 1 : (currentDaily + 1));
        int dailyLevel = GamePreferences.singleton.getDailyLevel();
        GamePreferences.singleton.setDailyLevel(dailyLevel != DailyLevel.getSize() ? (dailyLevel + 1) : 1);
        GamePreferences.singleton.setDailyStack(new char[0][0]);
        GamePreferences.singleton.setOriginStackCols(0);
        GamePreferences.singleton.resetDailyWordList(new ArrayList<String>());
        GamePreferences.singleton.clearDailySearch();
        GamePreferences.singleton.clearDailyHint();
        GamePreferences.singleton.setLastDailyZero(DateTimeTool.getTodayZero());
    }

    /**
     * Paid reshuffle costing 45 coins; with fewer coins it opens the shop and reports a shop event
     * instead, leaving the grid unchanged. judgeWord also calls it when no word can be placed.
     */
    private void shuffle() {
        if (GamePreferences.singleton.getTotalMoney() < 45) {
            commonTopGroup.getShopDialogGroup().show();
            MainGame.getDoodleHelper().flurry("Shop", "show" , "auto");
        } else {
            shuffle(GamePreferences.singleton.getDailyWordList());
            GamePreferences.singleton.addMoney(-45);
            BaseTopGroup.updateMoney();
        }
    }

    /**
     * Builds and shows a new random grid from the words still in play and returns its column
     * count. When no words are in play it returns 0 and leaves the grid and hints untouched.
     */
    private int shuffle(ArrayList<String> words) {
        ArrayList<String> wordsInPlay = new ArrayList<String>();
        for (String word : words) {
            // Only words written entirely in uppercase are placed; the same filter is used in
            // hint, canSlide and search.
            if (word.equals(word.toUpperCase())) {
                wordsInPlay.add(word);
            }
        }
        if (wordsInPlay.isEmpty()) {
            return 0;
        }

        // Hints are cleared on the old actors, because initStack replaces them.
        for (int i = 0; i < stackGroup.getChildren().size; ++i) {
            StackLetterGroup stackLetterGroup = (StackLetterGroup) stackGroup.getChildren().get(i);
            if (stackLetterGroup.isHint()) {
                stackLetterGroup.removeHint();
            }
        }

        char[][] dailyStack = DailyStackGenerator.singleton.buildStack(new Random(), wordsInPlay.toArray(new String[0]));
        int tryTimes = 0;
        // A grid more than two rows taller than it is wide is rebuilt: 4 columns by 7 rows gives 7
        // - 4 = 3 and is retried, while 5 columns by 7 rows is kept.
        while (tryTimes < MAX_TRY_TIMES && (dailyStack[0].length - dailyStack.length) > 2) {
            dailyStack = DailyStackGenerator.singleton.buildStack(new Random(), wordsInPlay.toArray(new String[0]));
            ++tryTimes;
        }
        GamePreferences.singleton.setDailyStack(dailyStack);
        initStack(dailyStack);
        return dailyStack.length;
    }

    /**
     * Sorts the words by length, then case-insensitively alphabetically, and fills the rows
     * starting from the last index. Five-letter words start at x 0, 6, 12 and 18, and a fifth
     * would reach 24 + 5 = 29 >= 26, so it moves up a row. Once row 0 is full, the remaining words
     * are left out.
     */
    private String[][] getWordsByLen(ArrayList<String> wordList) {
        String[] words = wordList.toArray(new String[0]);
        Arrays.sort(words, (s1, s2) -> {
                    int sub = s1.length() - s2.length();
                    return sub == 0 ? s1.toUpperCase().compareTo(s2.toUpperCase()) : sub;
                });

        // Each row has a slot for every word, and unused slots stay null.
        String[][] wordsByLen = new String[FRAME_ROWS][words.length];

        int x = 0;
        int y = FRAME_ROWS - 1;
        int col = 0;
        for (String word : words) {
            if (x + word.length() >= MAX_ROW_LENGTH) {
                if (y - 1 < 0) {
                    return wordsByLen;
                }
                y = y - 1;
                x = 0;
                col = 0;
            }
            wordsByLen[y][col] = word;
            x += word.length() + 1;
            ++col;
        }
        return wordsByLen;
    }

    /**
     * A hint costs 90 coins and a search 45 unless a free use is left. The shop opens only when
     * there are no free uses and too few coins. A tool that finds nothing plays the error sound
     * and costs nothing, while a success spends a free use first and coins only when none remain.
     */
    private void useTool(BaseToolButtonGroup buttonToolGroup) {
        int freeNum = GamePreferences.singleton.getFreeHintNum();
        int needMoney = 90;
        if (buttonToolGroup == buttonSearch) {
            freeNum = GamePreferences.singleton.getFreeSearchNum();
            needMoney = 45;
        }

        if (freeNum == 0 && GamePreferences.singleton.getTotalMoney() < needMoney) {
            commonTopGroup.getShopDialogGroup().show();
            MainGame.getDoodleHelper().flurry("Shop", "show" , "auto");
            return;
        }

        boolean isSuccess = false;
        if (buttonToolGroup == buttonSearch) {
            isSuccess = search();
        } else {
            isSuccess = hint();
        }
        if (!isSuccess) {
            Assets.singleton.playSound("sound/Error.ogg");
        } else {
            Assets.singleton.playSound("sound/Hint.ogg");
            if (freeNum > 0) {
                if (buttonToolGroup == buttonSearch) {
                    // The decremented count is saved and shown as the number left after this use.
                    GamePreferences.singleton.setFreeSearchNum(--freeNum);
                    buttonSearch.setFreeNum(freeNum);
                } else {
                    GamePreferences.singleton.setFreeHintNum(--freeNum);
                    buttonHint.setFreeNum(freeNum);
                }
            } else {
                GamePreferences.singleton.addMoney(-needMoney);
                BaseTopGroup.updateMoney();
            }
        }
    }

    /**
     * Marks one more letter of the first in-play word that has a place in the grid, walking its
     * letters from the start cell along its direction. It returns false when every letter of that
     * word is already marked, without trying later words.
     */
    private boolean hint() {
        for (String word : GamePreferences.singleton.getDailyWordList()) {
            if (word.equals(word.toUpperCase())) {
                WordPlace wordPlace = WordPlace.getWordPlace(GamePreferences.singleton.getDailyStack(), word, true);
                if (wordPlace != null) {
                    for (int i = 0; i < word.length(); ++i) {
                        StackLetterGroup stackLetterGroup = stackGroup.findActor(TAG
                                + (wordPlace.getX() + wordPlace.getDirection().getX() * i)
                                + (wordPlace.getY() + wordPlace.getDirection().getY() * i));
                        if (!stackLetterGroup.isHint()) {
                            stackLetterGroup.hint();
                            return true;
                        }
                    }
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * True when WordPlace can still find at least one in-play word in the given grid.
     */
    private boolean canSlide(char[][] dailyStack) {
        for (String word : GamePreferences.singleton.getDailyWordList()) {
            if (word.equals(word.toUpperCase())) {
                WordPlace wordPlace = WordPlace.getWordPlace(dailyStack, word, true);
                if (wordPlace != null) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * When a saved unsearched word exists, runs search on that word's frame, found by its
     * uppercase name. Otherwise it runs search on the first in-play word with a place in the grid,
     * and returns false when there is no such word.
     */
    private boolean search() {
        StringBuilder sb = GamePreferences.singleton.getUnSearchedWord();
        if (sb == null) {
            ArrayList<String> dailyWordsList = GamePreferences.singleton.getDailyWordList();
            char[][] dailyStack = GamePreferences.singleton.getDailyStack();
            for (String word : dailyWordsList) {
                if (word.equals(word.toUpperCase())) {
                    WordPlace wordPlace = WordPlace.getWordPlace(dailyStack, word, true);
                    if (wordPlace != null) {
                        for (int i = 0; i < wordsGroup.getChildren().size; ++i) {
                            Group row = (Group) wordsGroup.getChildren().get(i);
                            for (int j = 0; j < row.getChildren().size; ++j) {
                                StackWordGroup stackWordGroup = (StackWordGroup) row.getChildren().get(j);
                                if (stackWordGroup.getWord().toUpperCase().equals(word)) {
                                    return stackWordGroup.search();
                                }
                            }
                        }
                    }
                }
            }
            return false;
        } else {
            return ((StackWordGroup) wordsGroup.findActor(TAG + sb.toString().toUpperCase())).search();
        }
    }

    /**
     * Places the word rows, spelling label, grid and buttons at fixed heights shifted by
     * blackEdgeHeight; the spelling label gets the same Y that judgeWord restores after its fly
     * animation.
     */
    @Override
    public void resize() {
        super.resize();
        adaptSize(bgImageActor);
        commonTopGroup.resize();
        labelTitle.setY(worldHeight - commonTopGroup.getHeight() - 13 + blackEdgeHeight);
        wordsGroup.setY(660.0f + blackEdgeHeight / 2);
        labelSpellingGroup.setY(640.0f + blackEdgeHeight / 4);
        stackGroup.setY(140);
        buttonShuffle.setY(90 - blackEdgeHeight);
        buttonSearch.setY(90 - blackEdgeHeight);
        buttonHint.setY(90 - blackEdgeHeight);
    }

    public CommonTopGroup getCommonTopGroup() {
        return commonTopGroup;
    }
}
