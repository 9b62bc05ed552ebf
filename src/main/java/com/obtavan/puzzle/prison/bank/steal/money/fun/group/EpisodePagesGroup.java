/*
 * Builds the episode cards in a horizontal row of pages and locks those whose first level is not
 * yet reached. init() unlocks cards reached since they were built and turns to a page.
 * getNextUnlockedLevel() reports where the next lock lies. Both methods cast every child to
 * EpisodeGroup.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.group;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.GamePreferences;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.Level;

/**
 * One 480-wide page per episode, each holding one EpisodeGroup card; the cards are the only
 * children, in episode order. Episode n covers levels (n - 1) * 10 + 1 to n * 10, the last one up
 * to Level.getLevelNum(). Ten levels fill PuzzlesStage's three-column grid without scrolling.
 */
public class EpisodePagesGroup extends BasePagesGroup {
    private static final float PAGE_WIDTH = 480;
    private static final int LEVELS_PER_EPISODE = 10;

    public EpisodePagesGroup() {
        super(true, PAGE_WIDTH);
        int levelNum = Level.getLevelNum();
        int unlockedLevel = GamePreferences.singleton.getUnlockedLevel();
        // With 25 levels, this gives episode 1 for levels 1–10, episode 2 for 11–20 and episode 3
        // for 21–25. With no levels, no cards are built.
        for (int startLevel = 1, episode = 1; startLevel <= levelNum; startLevel += LEVELS_PER_EPISODE, episode++) {
            EpisodeGroup episodeGroup = new EpisodeGroup(episode, startLevel, Math.min(startLevel + LEVELS_PER_EPISODE - 1, levelNum));
            addActor(episodeGroup);
            // Centred in its page.
            episodeGroup.setX((episode - 1) * PAGE_WIDTH + (PAGE_WIDTH - episodeGroup.getWidth()) / 2);
            // Episode 1 starts at level 1, which is always unlocked, so only later ones lock.
            if (startLevel > unlockedLevel) {
                // With 11 as the unlocked level, episode 2 (which starts at 11) stays open and
                // episode 3 locks.
                episodeGroup.lock();
            }
        }
    }

    /**
     * Must run on the stage: unlock() animates there. Shows the given episode's page, or the last
     * unlocked episode's when it is null.
     */
    public void init(EpisodeGroup currentEpisode) {
        int unlockedLevel = GamePreferences.singleton.getUnlockedLevel();
        // Children are in episode order, so after the loop this holds the highest unlocked
        // episode. It stays 1 when no card is unlocked.
        int lastUnlocked = 1;
        for (Actor child : getChildren()) {
            EpisodeGroup episodeGroup = (EpisodeGroup) child;
            if (episodeGroup.getStartLevel() <= unlockedLevel) {
                // Reached since the last visit.
                if (episodeGroup.isLocked()) {
                    episodeGroup.unlock();
                }
                lastUnlocked = episodeGroup.getEpisode();
            }
        }
        // A card passed in means the player is coming back from that episode, so its page is shown
        // instead of the newest one.
        setPage(currentEpisode == null ? lastUnlocked : currentEpisode.getEpisode());
    }

    /**
     * The start level of the first episode still locked here (one past the last level when none
     * is), which no current level can equal.
     */
    public int getNextUnlockedLevel() {
        // Returns the first locked card's start level. With 15 unlocked and 25 levels, that is 21.
        for (Actor child : getChildren()) {
            EpisodeGroup episodeGroup = (EpisodeGroup) child;
            if (episodeGroup.isLocked()) {
                return episodeGroup.getStartLevel();
            }
        }
        // With no card locked, levelNum + 1 is returned. For 25 levels, that is 26.
        return Level.getLevelNum() + 1;
    }
}
