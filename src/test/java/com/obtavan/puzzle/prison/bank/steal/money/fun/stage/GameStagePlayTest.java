/*
 * Plays one game through on the game screen of a fresh start: the level 1 and 2 guides, refused
 * traces, a level-9 board saved and rebuilt in a new GameStage, story clips, and a level-20 board
 * generated around its key word. Each test picks up the screen, level and preferences the last one
 * left, so the @Order numbers matter. Traces give cells as (column, row), with the row counted
 * from the bottom cell listed in the class comment.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.stage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.obtavan.puzzle.prison.bank.steal.money.fun.MainGame;
import com.obtavan.puzzle.prison.bank.steal.money.fun.TestGame;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.BaseLineGroup;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.FrameGroup;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.HistoryWordsGroup;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.SlideLetterGroup;
import com.obtavan.puzzle.prison.bank.steal.money.fun.screen.GameScreen;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.GamePreferences;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.Level;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.WordPlace;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * A player's way through levels 1 and 2 (guides), 9 (story clips, a board restored) and 10 (a
 * built board), tracing with the finger. Boards by columns, bottom cell first: level 1 XOB IWA TEG
 * (BAG on the top row), level 2 SOL NAV YET, level 9 OWTK TXEI SYAD SXAW (KEYS on a diagonal).
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class GameStagePlayTest {
    private static MainGame game;
    private static GameStage stage;
    private static GamePreferences prefs;

    @BeforeAll
    static void firstLevel() {
        TestGame.startGdx();
        // Written before TestGame.start so the new game reads them at start: isFirstPlay off and
        // abTestNum13 group 0.
        Gdx.app.getPreferences("word_episode.prefs").putBoolean("isFirstPlay", false)
                .putInteger("abTestNum13", 0).flush();
        game = TestGame.start();
        prefs = GamePreferences.singleton;
        game.setScreen(game.getGameScreen());
        TestGame.step(30);
        stage = (GameStage) TestGame.stage();
    }

    private static String frames() {
        StringBuilder s = new StringBuilder();
        // One character per key word letter: the frame's letter when its label shows, '_' when
        // hidden.
        for (int i = 0; i < Level.singleton.getRightWord().length(); i++) {
            FrameGroup frame = stage.getRoot().findActor("FramesGroup" + i);
            s.append(frame.getLabelGroup().isVisible() ? frame.getLetter() : "_");
        }
        return s.toString();
    }

    /**
     * Collects the visible labels of every HistoryWordsGroup on the stage, space-separated and
     * trimmed at the end.
     */
    private static String history() {
        StringBuilder s = new StringBuilder();
        for (Actor actor : stage.getActors()) if (actor instanceof HistoryWordsGroup) labels((Group) actor, s);
        return s.toString().trim();
    }

    /**
     * Only Labels are counted; any other Group is descended into, so labels at any depth are found
     * in child order.
     */
    private static void labels(Group group, StringBuilder s) {
        for (Actor actor : group.getChildren()) {
            if (actor instanceof Label && actor.isVisible()) s.append(((Label) actor).getText()).append(' ');
            else if (actor instanceof Group) labels((Group) actor, s);
        }
    }

    /** Each cell as letter, then '-' erased, '*' star, '|' on a found line. */
    private static String board() {
        StringBuilder s = new StringBuilder();
        // Cells follow the matrix group's letter order, each followed by a space, so two boards
        // compare equal only if every cell matches in order.
        for (SlideLetterGroup l : stage.matrixGroup.getLetters()) {
            s.append(l.getLetter()).append(l.isErase() ? "-" : "").append(l.isShowStar() ? "*" : "")
                    .append(l.isLining() ? "|" : "").append(' ');
        }
        return s.toString();
    }

    @Test
    @Order(1)
    void level1GuideLetsOnlyTheKeyWordBeTracedAndBackwardsItPassesTheLevel() {
        assertEquals(1, prefs.getCurrentLevel());
        assertSame(stage.getRoot(), stage.nineMaskGroup.getParent());
        int money = prefs.getTotalMoney();

        TestGame.trace(stage, 0, 1, 2, 1); // OWE is a word, but the guide locks that row
        // An empty word set and unchanged money show that the refused trace was neither saved nor
        // paid.
        assertTrue(prefs.getWordSet().isEmpty());
        assertEquals(money, prefs.getTotalMoney());

        TestGame.trace(stage, 2, 2, 0, 2); // G-A-B
        assertEquals("BAG", frames());
        assertTrue(prefs.isLevel1Guide());
        assertNull(stage.nineMaskGroup.getParent());
        // Finishing the key word leads on to the level-up screen, and level 2 is unlocked.
        TestGame.stepUntil(game.getLevelUpScreen());
        assertSame(game.getLevelUpScreen(), game.getScreen());
        assertEquals(2, prefs.getUnlockedLevel());
    }

    @Test
    @Order(2)
    void level2GuideLeadsToLayWhichPaysTwoCoinsOnceAndGoesToTheHistory() {
        // Continues from where order 1 left the game: the continue button of the level-up screen
        // leads to level 2.
        TestGame.tap(((LevelUpStage) TestGame.stage()).getButtonContinue());
        TestGame.stepUntil(game.getGameScreen());
        assertEquals(2, prefs.getCurrentLevel());
        Actor mask = TestGame.field(stage, "level2Mask");
        assertSame(stage.getRoot(), mask.getParent());

        TestGame.trace(stage, 1, 2, 1, 0); // the key word VAN is locked during the guide
        assertSame(game.getGameScreen(), game.getScreen());
        assertEquals("___", frames());

        int money = prefs.getTotalMoney();
        // Cells (0,2), (1,1) and (2,0) read L, A, Y down the diagonal.
        TestGame.trace(stage, 0, 2, 2, 0);
        TestGame.step(30);
        assertEquals(money + 2, prefs.getTotalMoney());
        assertEquals("LAY", history());
        assertTrue(prefs.isLevel2Guide());
        assertNull(mask.getParent());
        assertTrue(stage.matrixGroup.getLetter(1, 1).isShowStar()); // the A of VAN
        assertNotNull(stage.textGroup.getParent());
        TestGame.tap(stage.textGroup);
        assertNull(stage.textGroup.getParent());

        TestGame.trace(stage, 2, 0, 0, 2); // LAY again, backwards
        // A repeat shows the already-found image and pays nothing, and the history keeps a single
        // LAY.
        assertNotNull(TestGame.<Actor>field(stage, "alreadyFoundImageActor").getParent());
        TestGame.step(30);
        assertEquals(money + 2, prefs.getTotalMoney());
        assertEquals("LAY", history());
        assertEquals("LAY_", Gdx.app.getPreferences("word_episode.prefs").getString("spelledWords2"));

        prefs.setAbTestNum(1); // group 1 fills the wallet instead
        int words = prefs.getWalletWordsNum();
        // Cells (2,0) to (2,2) read Y, E, T up column 2; in group 1 this adds a wallet word
        // instead of coins.
        TestGame.trace(stage, 2, 0, 2, 2);
        TestGame.step(60);
        assertEquals(money + 2, prefs.getTotalMoney());
        assertEquals(words + 1, prefs.getWalletWordsNum());
        assertEquals("LAY YET", history());
        prefs.setAbTestNum(0);
    }

    @Test
    @Order(3)
    void linesShorterThanThreeAndNonWordsAreRefused() {
        String lines = prefs.getLines().toString();
        Actor illegal = TestGame.field(stage, "illegalWordImageActor");

        TestGame.trace(stage, 0, 0, 0, 1); // SO
        // A two-letter trace is dropped without the illegal-word image.
        assertNull(illegal.getParent());
        TestGame.trace(stage, 0, 0, 2, 0); // SNY
        // S, N, Y along row 0 has three letters but is no word, so the image shows, goes after 30
        // frames, and nothing is kept.
        assertNotNull(illegal.getParent());
        TestGame.step(30);
        assertNull(illegal.getParent());
        assertEquals("LAY YET", history());
        assertEquals(lines, prefs.getLines().toString());
        assertEquals("___", frames());
        assertSame(game.getGameScreen(), game.getScreen());

        // A line's own colour must not tint what the batch draws after it.
        BaseLineGroup line = new BaseLineGroup();
        line.setLineColor(1, 0, 0, 0.5f);
        line.set(0, 0, 100, 0);
        Batch batch = stage.getBatch();
        batch.begin();
        batch.setColor(Color.WHITE);
        line.draw(batch, 0.5f);
        batch.end();
        // A half-alpha red line drawn with parent alpha 0.5 must leave the batch at the white set
        // before it.
        assertEquals(Color.WHITE, batch.getColor());
    }

    @Test
    @Order(4)
    void boardLinesStarsHintsAndErasedLettersComeBackInAStageBuiltFromTheSavedPreferences() {
        // Writing unlockedLevel to the store and then calling load is how the running singleton
        // picks up the new unlock.
        Gdx.app.getPreferences("word_episode.prefs").putInteger("unlockedLevel", 9).flush();
        prefs.load(); // search comes at level 5
        prefs.setLevel(9);
        game.setScreen(game.getGameScreen());
        TestGame.step(30);
        // Column 2 reads S, Y, A, D from the bottom, so (2,3) to (2,1) is DAY, while KEYS runs
        // from (0,3) to (3,0).
        TestGame.trace(stage, 2, 3, 2, 1); // DAY crosses KEYS at Y
        TestGame.step(30);
        TestGame.tap(stage.getRoot().findActor("buttonSearch"));
        // erase() is called directly and must report success. Together with the search tap, the
        // board then has a found line, a starred Y, two erased letters and one shown frame.
        assertTrue(stage.erase());
        TestGame.step(60);
        String board = board();
        String frames = frames();
        assertTrue(board.contains("Y*|"), board);
        assertEquals(2, board.replaceAll("[^-]", "").length(), board);
        assertEquals(1, frames.replace("_", "").length());

        // What a restart reads: the saved values, and a game stage built afresh from them.
        GameStage old = stage;
        // load rereads the saved store, so the new stage sees only what was persisted and not the
        // old stage's state.
        prefs.load();
        // Replaces the game screen with a fresh GameStage so nothing carries over in memory.
        game.setGameScreen(new GameScreen(game, new GameStage(game)));
        game.setScreen(game.getGameScreen());
        TestGame.step(30);
        stage = (GameStage) TestGame.stage();
        assertNotSame(old, stage);
        // The rebuilt board, frames and history must match the strings taken before the restart.
        assertEquals(board, board());
        assertEquals(frames, frames());
        assertEquals("DAY", history());
    }

    @Test
    @Order(5)
    void keyWordTracedBackwardsPlaysTheLevelsStoryClipThenTheLevelUpScreen() {
        TestGame.trace(stage, 3, 0, 0, 3); // S-Y-E-K
        assertEquals("KEYS", frames());
        TestGame.stepUntil(game.getPlotsScreen());
        assertSame(game.getPlotsScreen(), game.getScreen());
        // The first actor of the plots stage holds one child while level 9's story plays.
        assertEquals(1, ((Group) TestGame.stage().getActors().first()).getChildren().size);
        TestGame.stepUntil(game.getLevelUpScreen());
        assertSame(game.getLevelUpScreen(), game.getScreen());
        assertEquals(10, prefs.getUnlockedLevel());
    }

    @Test
    @Order(6)
    void levelWithoutDefaultLettersGetsABoardAroundItsKeyWordHintedAfterFiveIdleSecondsAndSkipEndsItsClips() {
        prefs.setLevel(20); // ALARM, 5x5, three clips
        game.setScreen(game.getGameScreen());
        TestGame.step(30);
        // Level 20 has no default letters, so the 25 letters of a 5x5 board are generated and
        // saved.
        assertEquals("", Level.singleton.getDefaultLetters());
        String letters = prefs.getLetters().toString();
        assertEquals(25, letters.length());
        WordPlace place = prefs.getRightWordPlace();
        SlideLetterGroup[] key = new SlideLetterGroup[5];
        for (int i = 0; i < 5; i++) {
            // Key letter i sits at the start plus i times the direction's x and y; from (0,4) with
            // direction (1,-1), i=2 gives (2,2).
            key[i] = stage.matrixGroup.getLetter(place.getX() + place.getDirection().getX() * i, place.getY() + place.getDirection().getY() * i);
            assertEquals("ALARM".charAt(i), key[i].getLetter().charAt(0));
            // The saved letters string is indexed in the same order as getLetters, so each key
            // cell's letter appears at its index.
            assertEquals(key[i].getLetter().charAt(0), letters.charAt(stage.matrixGroup.getLetters().indexOf(key[i], true)));
        }

        // At 1.5 s per 30 frames, no letter animates for 6.75 s after the tap, then the first key
        // letter does by 7 s and the second within 0.75 s more, in key-word order.
        TestGame.tap(key[2]);
        TestGame.step(135);
        for (SlideLetterGroup letter : stage.matrixGroup.getLetters()) assertFalse(letter.getChildren().peek().hasActions());
        TestGame.step(5);
        assertTrue(key[0].getChildren().peek().hasActions());
        TestGame.step(15);
        assertTrue(key[1].getChildren().peek().hasActions());

        TestGame.trace(stage, key[0].getTableX(), key[0].getTableY(), key[4].getTableX(), key[4].getTableY());
        TestGame.stepUntil(game.getPlotsScreen());
        TestGame.step(3);
        // The skip control is the last actor on the plots stage.
        Actor skip = TestGame.stage().getActors().peek();
        assertTrue(skip.isVisible());
        TestGame.tap(skip); // 0.6 s into clips that last 3.3 s
        assertSame(game.getLevelUpScreen(), game.getScreen());
    }

    @Test
    @Order(7)
    void skipDuringTheFadeBetweenTwoClipsLeavesNothingOfThatStoryForTheNextOne() {
        prefs.setLevel(20); // three clips
        game.setScreen(game.getPlotsScreen());
        PlotsStage plots = (PlotsStage) TestGame.stage();
        Actor mask = TestGame.field(plots, "spineMask");
        // Waits, at most 300 frames, until the mask starts its fade between clips, then taps skip
        // 3 frames into that fade.
        for (int i = 0; i < 300 && !mask.hasActions(); i++) TestGame.step(1);
        TestGame.step(3);
        TestGame.tap(plots.getActors().peek());
        assertSame(game.getLevelUpScreen(), game.getScreen());

        prefs.setLevel(20);
        game.setScreen(game.getPlotsScreen());
        TestGame.step(15);
        // Reopening level 20's story shows one clip child and a fully transparent mask, so the
        // skipped fade left nothing behind.
        assertEquals(1, ((Group) plots.getActors().first()).getChildren().size);
        assertEquals(0, mask.getColor().a);
        assertSame(game.getPlotsScreen(), game.getScreen());
    }
}
