/*
 * Card for one episode and its level range, built from a background, the episode image, a title
 * strip and an "EPISODE n" label. Episodes after the first also get a locked overlay and a lock
 * spine. lock adds those and plays the closed animation. unlock plays the opening animation and
 * removes the lock, then on the first unlock shows a pulsing hand hint that is dismissed by the
 * next touch anywhere on the stage.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.group;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.BaseImageActor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.BaseSpineActor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.ButtonImageActor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.stage.BaseStage;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.GamePreferences;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.LabelBuilder;

public class EpisodeGroup extends Group {
    private int episode;
    private int startLevel;
    private int endLevel;
    private boolean isLocked;

    private Group episodeGroup;
    private BaseImageActor episodeImageActor;
    private BaseImageActor lockedImageActor;
    private BaseSpineActor lockSpineActor;
    private BaseImageActor titleImageActor;
    private Label labelEpisode;

    public EpisodeGroup(int episode, int startLevel, int endLevel) {
        this.episode = episode;
        this.startLevel = startLevel;
        this.endLevel = endLevel;
        BaseImageActor episodeBottomImageActor = new BaseImageActor("image_episode_bottom");
        episodeGroup = new Group();
        episodeImageActor = new BaseImageActor("image_episode" + episode);
        if (episode > 1) {
            // Only episodes above 1 create the lock actors that lock and unlock use.
            lockedImageActor = new BaseImageActor("image_episode_locked" + episode);
            lockSpineActor = new BaseSpineActor("spine/episode/lock.skel");
            lockSpineActor.setPosition(-62, -82);
        }
        titleImageActor = new BaseImageActor("image_episode_title");
        labelEpisode = LabelBuilder.Builder().scale(0.45f).label();

        episodeGroup.addActor(episodeImageActor);
        addActor(episodeBottomImageActor);
        addActor(episodeGroup);
        addActor(titleImageActor);
        addActor(labelEpisode);

        labelEpisode.setText("EPISODE " + episode);
        setSize(episodeBottomImageActor.getWidth(), episodeBottomImageActor.getHeight());
        setOrigin(Align.center);
        // The title strip straddles the card's top edge: half its height sits above the
        // background, lowered by 5 px.
        titleImageActor.setY(episodeBottomImageActor.getHeight() - titleImageActor.getHeight() / 2 - 5);
        BaseStage.setAlignCenterX(titleImageActor, this);
        // The label's baseline is set at the title strip's vertical middle.
        labelEpisode.setY(titleImageActor.getY() + titleImageActor.getHeight() / 2);
        BaseStage.setAlignCenterX(labelEpisode, this);

        episodeGroup.setSize(episodeImageActor.getWidth(), episodeImageActor.getHeight());
        BaseStage.setAlignCenter(episodeGroup, this);
    }

    public void lock() {
        isLocked = true;
        episodeGroup.addActor(lockedImageActor);
        episodeGroup.addActor(lockSpineActor);
        lockSpineActor.playOnce("1");
    }

    public void unlock() {
        // Clears any pending actions on this group before queuing the unlock. Stage touch stays
        // off from now until the opening animation completes.
        clearActions();
        ((BaseStage) getStage()).setTouchable(false);
        // After a 0.5 s wait, spine animation "2" plays. The "small" event fades the locked image
        // over 0.2 s, and completion clears the lock state and restores input.
        addAction(Actions.delay(0.5f, Actions.run(() -> lockSpineActor.playOnce("2", () -> {
            isLocked = false;
            episodeGroup.removeActor(lockedImageActor);
            episodeGroup.removeActor(lockSpineActor);
            // The card gets its click effect only once it is unlocked.
            ButtonImageActor.addClickEffect(EpisodeGroup.this, 0.99f);
            ((BaseStage) getStage()).setTouchable(true);
            // The hand hint appears only until the episodeHand flag is saved.
            if (!GamePreferences.singleton.isEpisodeHand()) {
                final BaseImageActor imageHand = new BaseImageActor("image_hand");
                addActor(imageHand);
                BaseStage.setAlignCenter(imageHand, EpisodeGroup.this);
                imageHand.clearActions();
                imageHand.addAction(Actions.forever(
                        Actions.sequence(
                                Actions.scaleTo(0.8f, 0.8f, 0.6f),
                                Actions.scaleTo(1f, 1f, 0.6f))));
                imageHand.setTouchable(Touchable.disabled);
                // The listener sits on the stage, so a touch anywhere dismisses the hint. It
                // removes itself, stops this card's and the hand's actions, and saves the flag so
                // the hint does not return.
                getStage().addListener(new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        getStage().removeListener(this);
                        EpisodeGroup.this.clearActions();
                        imageHand.clear();
                        removeActor(imageHand);
                        GamePreferences.singleton.episodeHand();
                        return true;
                    }
                });
            }
        }, "small", () -> lockedImageActor.addAction(Actions.alpha(0, 0.2f))))));
    }

    public int getEpisode() {
        return episode;
    }

    public int getStartLevel() {
        return startLevel;
    }

    public int getEndLevel() {
        return endLevel;
    }

    public boolean isLocked() {
        return isLocked;
    }
}
