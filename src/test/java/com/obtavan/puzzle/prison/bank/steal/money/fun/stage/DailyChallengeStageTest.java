/*
 * One game serves every test. Each test calls open, which writes the stack, the word list, cleared
 * hints and searched letters, and an exact coin total into GamePreferences before showing the
 * challenge screen. Coordinates are column x and row y with row 0 at the bottom. Tiles are found
 * by the actor name TAG + x + y and word frames by TAG + word. Tracing a listed word breaks its
 * tiles, drops those above and closes empty columns, and the results are read back from the saved
 * stack.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.stage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.obtavan.puzzle.prison.bank.steal.money.fun.MainGame;
import com.obtavan.puzzle.prison.bank.steal.money.fun.TestGame;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.BaseDialogGroup;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.StackLetterGroup;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.DailyLevel;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.DateTimeTool;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.GamePreferences;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.LabelBuilder;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The daily challenge played through the running game: each test saves a stack and word list in the
 * preferences (columns written bottom to top, '.' a blank cell), shows the challenge and drags
 * along the tiles.
 */
class DailyChallengeStageTest {
    /**
     * Prefix of actor names: tile (0, 2) is "DailyChallengeStage02" and the CAT frame group is
     * "DailyChallengeStageCAT".
     */
    private static final String TAG = "DailyChallengeStage";
    private static GamePreferences prefs;
    private static MainGame game;

    @BeforeAll
    static void startGame() {
        game = TestGame.start();
        prefs = GamePreferences.singleton;
        // The search and hint buttons show only after their guides.
        prefs.level5Guide();
        prefs.level15Guide();
    }

    @Test
    void tracingListedWordsBreaksThemDropsTheLettersAboveAndGathersTheColumns() {
        // Columns CDOG, APIG and TSUN put C A T on row 0, so a drag along row 0 from column 0 to
        // column 2 spells CAT.
        DailyChallengeStage stage = open(90, "CAT_DOG_PIG_SUN", "CDOG", "APIG", "TSUN");
        trace(stage, 0, 0, 2, 0);
        // Each column lost its bottom tile: column 2 has no row 3 any more, its new bottom tile
        // has fallen to y 0, and row 0 now reads D P S.
        assertNull(tile(stage, 2, 3));
        assertEquals(0, tile(stage, 2, 0).getY(), 0.01f);
        assertEquals("DPS", "" + tile(stage, 0, 0).getLetter() + tile(stage, 1, 0).getLetter() + tile(stage, 2, 0).getLetter());
        assertEquals("CAT", frameText(stage, "CAT"));
        // A found word is saved in lower case.
        assertEquals(Arrays.asList("cat", "DOG", "PIG", "SUN"), prefs.getDailyWordList());

        // PIG empties the middle column: SUN moves left next to DOG.
        trace(stage, 1, 0, 1, 2);
        assertEquals("PIG", frameText(stage, "PIG"));
        // The saved columns keep their length of 4: DOG. in column 0, SUN. in column 1, and column
        // 2 blank.
        assertEquals("DOG.SUN.....", saved());
        assertEquals("S", tile(stage, 1, 0).getLetter());
        // A tile's x is its column times its width, so column 1 starts one width from the left.
        assertEquals(tile(stage, 1, 0).getWidth(), tile(stage, 1, 0).getX(), 0.01f);
        // Finding words pays nothing here: the 90 coins are unchanged.
        assertEquals(90, prefs.getTotalMoney());
    }

    @Test
    void aNewChallengeShowsTheDaysTitleItsWordFramesAndAStackOfItsWords() {
        prefs.setDailyLevel(2);
        // An empty word string gives an empty list and no columns an empty stack, so the stage
        // builds today's challenge from DailyLevel.singleton.
        DailyChallengeStage stage = open(90, "", new String[0]);
        assertEquals(DailyLevel.singleton.getTitle(), ((Label) TestGame.field(stage, "labelTitle")).getText().toString());
        StringBuilder all = new StringBuilder();
        for (String word : DailyLevel.singleton.getWordList()) {
            // Each word's frame group has one child per letter.
            assertEquals(word.length(), stage.getRoot().<Group>findActor(TAG + word).getChildren().size);
            all.append(word);
        }
        char[] sorted = all.toString().toCharArray();
        Arrays.sort(sorted);
        // The sorted letters of all words equal the sorted stack letters, so the stack holds
        // exactly the words' letters.
        assertEquals(new String(sorted), letters());
        assertEquals(all.length(), ((Group) TestGame.field(stage, "stackGroup")).getChildren().size);
    }

    @Test
    void aWrongRunIsSpelledThenShakesBackAndChangesNothing() {
        DailyChallengeStage stage = open(90, "CAT_DOG_PIG_SUN", "CDOG", "APIG", "TSUN");
        // The point (5, 5) lies inside a tile near its lower-left corner.
        Vector2 from = TestGame.toScreen(tile(stage, 0, 0), 5, 5);
        Vector2 to = TestGame.toScreen(tile(stage, 0, 2), 5, 5);
        Vector2 side = TestGame.toScreen(tile(stage, 2, 2), 5, 5);
        stage.touchDown((int) from.x, (int) from.y, 0, 0);
        // A drag onto (2, 2), away from the run's start, adds no letter.
        stage.touchDragged((int) side.x, (int) side.y, 0);
        assertEquals("C", spelling(stage));
        // Jumping from row 0 to row 2 of column 0 also takes in row 1, spelling C D O.
        stage.touchDragged((int) to.x, (int) to.y, 0);
        assertEquals("CDO", spelling(stage));
        // Taken before the release so the tile's place after the shake can be compared.
        float x = tile(stage, 0, 1).getX(), y = tile(stage, 0, 1).getY();
        stage.touchUp((int) to.x, (int) to.y, 0, 0);
        TestGame.step(60);
        assertEquals("", spelling(stage));
        // CDO is not a listed word, so after two seconds the stack, the word list, the tile's
        // place and the coins are all unchanged.
        assertEquals("CDOGAPIGTSUN", saved());
        assertEquals(Arrays.asList("CAT", "DOG", "PIG", "SUN"), prefs.getDailyWordList());
        assertEquals(x, tile(stage, 0, 1).getX(), 0.01f);
        assertEquals(y, tile(stage, 0, 1).getY(), 0.01f);
        assertEquals(90, prefs.getTotalMoney());
    }

    @Test
    void searchAndHintSpendFreeChargesThenCoinsAndOpenTheShopWhenCoinsAreShort() {
        prefs.setFreeSearchNum(1);
        prefs.setFreeHintNum(1);
        DailyChallengeStage stage = open(150, "CAT_DOG_PIG_SUN", "CDOG", "APIG", "TSUN");
        Actor search = TestGame.field(stage, "buttonSearch"), hint = TestGame.field(stage, "buttonHint");

        TestGame.tap(search);
        // The first search spends the free charge: coins stay at 150 and CAT shows its first
        // letter.
        assertEquals(0, prefs.getFreeSearchNum());
        assertEquals(150, prefs.getTotalMoney());
        assertEquals("C", frameText(stage, "CAT"));
        TestGame.tap(search);
        // With no free charge left it costs 45: 150 - 45 = 105.
        assertEquals(105, prefs.getTotalMoney());
        assertEquals("CA", frameText(stage, "CAT"));

        TestGame.tap(hint);
        assertEquals(0, prefs.getFreeHintNum());
        assertTrue(tile(stage, 0, 0).isHint());
        TestGame.tap(hint);
        // The paid hint costs 90: 105 - 90 = 15; it marks the next tile of CAT.
        assertEquals(15, prefs.getTotalMoney());
        assertTrue(tile(stage, 1, 0).isHint());

        TestGame.tap(search);
        // 15 coins are below both prices, so the tap opens the shop instead.
        assertSame(stage.getCommonTopGroup().getShopDialogGroup(), BaseDialogGroup.getCurrentDialog());
        stage.getCommonTopGroup().getShopDialogGroup().hide();
        TestGame.step(30);
        TestGame.tap(hint);
        assertSame(stage.getCommonTopGroup().getShopDialogGroup(), BaseDialogGroup.getCurrentDialog());
        stage.getCommonTopGroup().getShopDialogGroup().hide();
        TestGame.step(30);
        assertEquals(15, prefs.getTotalMoney());
        assertEquals("CA", frameText(stage, "CAT"));
        // Searched letters are kept lower case in the preferences; the found word shows in capitals.
        trace(stage, 0, 0, 2, 0);
        assertEquals("CAT", frameText(stage, "CAT"));
    }

    @Test
    void shuffleRebuildsFromTheWordsLeftAndADeadEndShufflesByItself() {
        // After CAT, the row O G D holds no DOG any more.
        DailyChallengeStage stage = open(100, "CAT_DOG", "CO", "AG", "TD");
        // Columns CO, AG and TD put CAT on row 0 and O G D on row 1.
        trace(stage, 0, 0, 2, 0);
        // 100 to 55 after CAT, the same 45 that the shuffle button takes next (55 to 10).
        assertEquals(55, prefs.getTotalMoney());
        // The letters left are only those of DOG, in three tiles.
        assertEquals("DGO", letters());
        assertEquals(3, ((Group) TestGame.field(stage, "stackGroup")).getChildren().size);

        TestGame.tap(TestGame.field(stage, "buttonShuffle"));
        assertEquals(10, prefs.getTotalMoney());
        assertEquals("DGO", letters());
        TestGame.tap(TestGame.field(stage, "buttonShuffle"));
        // 10 coins are below the shuffle price, so the shop opens and nothing is charged.
        assertSame(stage.getCommonTopGroup().getShopDialogGroup(), BaseDialogGroup.getCurrentDialog());
        stage.getCommonTopGroup().getShopDialogGroup().hide();
        TestGame.step(30);
        assertEquals(10, prefs.getTotalMoney());
    }

    @Test
    void theLastWordOpensTheRewardBoardWhichPaysTheDayAndCountsDownToTheNextChallenge() {
        // Challenge 6 of level 7: finishing it should move currentDaily to 7 and wrap dailyLevel
        // to 1.
        prefs.setCurrentDaily(6);
        prefs.setDailyLevel(7);
        int free = prefs.getFreeSearchNum() + prefs.getFreeHintNum();
        // cat is already found; three one-letter columns make row 0 read D O G, the last word.
        DailyChallengeStage stage = open(10, "cat_DOG", "D", "O", "G");
        trace(stage, 0, 0, 2, 0);
        TestGame.stepUntil(game.getDailyRewardScreen());
        assertSame(game.getDailyRewardScreen(), game.getScreen());
        TestGame.step(90);
        // 10 + 300 = 310; one free search or hint is added and the saved stack is cleared to null.
        assertEquals(310, prefs.getTotalMoney());
        assertEquals(free + 1, prefs.getFreeSearchNum() + prefs.getFreeHintNum());
        assertEquals(7, prefs.getCurrentDaily());
        assertEquals(1, prefs.getDailyLevel());
        assertNull(prefs.getDailyStack());

        DailyRewardStage board = (DailyRewardStage) TestGame.stage();
        // With today's challenge done, the continue button is off the stage until the countdown
        // runs out.
        assertNull(board.getButtonContinue().getStage());
        // Two days back in milliseconds makes the countdown end, so the button shows within 2
        // frames.
        prefs.setLastDailyZero(DateTimeTool.getTodayZero() - 2 * 24 * 3600 * 1000L);
        TestGame.step(2);
        assertNotNull(board.getButtonContinue().getStage());
        TestGame.tap(board.getButtonContinue());
        TestGame.stepUntil(game.getDailyChallengeScreen());
        assertSame(game.getDailyChallengeScreen(), game.getScreen());
        // Continuing to the next challenge costs nothing.
        assertEquals(310, prefs.getTotalMoney());
    }

    @Test
    void aRestartBringsBackTheStackFoundWordsSearchedLettersAndHints() {
        // Hints on S and U; PIG empties column 2, so S and U move one column right.
        prefs.setFreeSearchNum(1);
        // Six columns: row 0 reads S U P N, PIG stands up column 2, and columns 4 and 5 are blank.
        DailyChallengeStage stage = open(90, "PIG_SUN", "S..", "U..", "PIG", "N..", "...", "...");
        prefs.addDailyHint(0, 0);
        prefs.addDailyHint(1, 0);
        // Null keeps the saved stack and words, so the hints added after the first open are read
        // when it opens again.
        stage = open(90, null);
        trace(stage, 2, 0, 2, 2);
        // The free search shows S, the first letter of SUN.
        TestGame.tap(TestGame.field(stage, "buttonSearch"));
        assertEquals("S", frameText(stage, "SUN"));

        // A second stage built over the same preferences, sized to 480x800 and initialised by hand
        // without setScreen.
        DailyChallengeStage restarted = new DailyChallengeStage(game);
        restarted.getViewport().update(480, 800, true);
        restarted.resize();
        restarted.init();
        // Column 2 emptied and the columns to its left moved right: S and U now sit in columns 1
        // and 2, N stays in 3, and column 0 is blank.
        assertEquals("..." + "S.." + "U.." + "N.." + "......", saved());
        assertEquals("SUN", "" + tile(restarted, 1, 0).getLetter() + tile(restarted, 2, 0).getLetter() + tile(restarted, 3, 0).getLetter());
        // The hints followed S and U to their new cells; N was never hinted.
        assertTrue(tile(restarted, 1, 0).isHint());
        assertTrue(tile(restarted, 2, 0).isHint());
        assertFalse(tile(restarted, 3, 0).isHint());
        // The found word and the searched letter come back from the preferences.
        assertEquals("PIG", frameText(restarted, "PIG"));
        assertEquals("S", frameText(restarted, "SUN"));
        assertEquals(3, tile(restarted, 1, 0).getParent().getChildren().size);
    }

    /**
     * Saves the words ("_" between, lower case = found) and the stack (one string a column, bottom
     * first; none = a new challenge), then shows the challenge. Null keeps what is saved.
     */
    private static DailyChallengeStage open(int money, String words, String... columns) {
        if (words != null) {
            // '.' becomes a space, the blank cell in the saved stack.
            char[][] stack = new char[columns.length][];
            for (int x = 0; x < columns.length; x++) stack[x] = columns[x].replace('.', ' ').toCharArray();
            prefs.setDailyStack(stack);
            prefs.setOriginStackCols(columns.length);
            // "".split("_") would give one empty word, so an empty string is turned into an empty
            // list.
            prefs.resetDailyWordList(words.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(words.split("_"))));
            prefs.clearDailyHint();
            prefs.clearDailySearch();
        }
        // Adding the difference sets the total exactly: 400 saved and money 90 gives
        // addMoney(-310).
        prefs.addMoney(money - prefs.getTotalMoney());
        game.setScreen(game.getDailyChallengeScreen());
        TestGame.step(15);
        return (DailyChallengeStage) TestGame.stage();
    }

    private static StackLetterGroup tile(DailyChallengeStage stage, int x, int y) {
        // findActor returns null when no tile has that name, which assertNull relies on for cells
        // that emptied.
        return stage.getRoot().findActor(TAG + x + y);
    }

    private static void trace(DailyChallengeStage stage, int x1, int y1, int x2, int y2) {
        Vector2 from = tile(stage, x1, y1).localToStageCoordinates(new Vector2(5, 5));
        Vector2 to = tile(stage, x2, y2).localToStageCoordinates(new Vector2(5, 5));
        TestGame.drag(stage, from.x, from.y, to.x, to.y);
        // The 45 frames after the drag let the broken tiles vanish and the tiles above fall.
        TestGame.step(45);
    }

    /** The letters shown in a word's frames. */
    private static String frameText(DailyChallengeStage stage, String word) {
        StringBuilder sb = new StringBuilder();
        for (Actor actor : stage.getRoot().<Group>findActor(TAG + word).getChildren()) {
            // Only Label children are read, so a frame's other children add nothing to the text.
            if (actor instanceof Label) sb.append(((Label) actor).getText());
        }
        return sb.toString();
    }

    private static String spelling(DailyChallengeStage stage) {
        return ((LabelBuilder.BaseLabelGroup) TestGame.field(stage, "labelSpellingGroup")).getLabel().getText().toString();
    }

    /** The saved stack, column after column, blanks as '.'. */
    private static String saved() {
        StringBuilder sb = new StringBuilder();
        for (char[] column : prefs.getDailyStack()) sb.append(column);
        // Columns are joined in order with blanks shown as '.', so every column keeps its full
        // length in the string.
        return sb.toString().replace(' ', '.');
    }

    private static String letters() {
        // Blanks are dropped and the letters sorted, so the comparison ignores where the tiles
        // stand.
        char[] sorted = saved().replace(".", "").toCharArray();
        Arrays.sort(sorted);
        return new String(sorted);
    }
}
