/*
 * Builds a two-state video-ad button: a ready actor and an unready actor stacked in one group,
 * with only one of them visible. Each instance made by newInstance is recorded in a static list. A
 * click on any ready button switches every recorded group to unready, stores that group's callback
 * as the pending one, and asks the helper to show the video. The static setAllReady and runAfterAD
 * are meant to be called later: the first turns all recorded groups back to ready, and the second
 * runs the stored callback. Nothing here removes groups from the list.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.group;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.obtavan.puzzle.prison.bank.steal.money.fun.MainGame;
import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.ButtonImageActor;

import java.util.ArrayList;

public class BaseADButtonGroup extends Group {


    private Actor readyButton;
    private Actor unReadyButton;
    private Runnable runAfterAD;
    private static ArrayList<BaseADButtonGroup> baseADButtonGroupArrayList = new ArrayList<>();
    /**
     * Holds the callback reference taken at click time, so a later setRunAfterAD on that group
     * does not change what runAfterAD runs.
     */
    private static Runnable currentRunAfterAD;

    private BaseADButtonGroup(Actor readyButton, Actor unReadyButton, Runnable runAfterAD) {
        this.readyButton = readyButton;
        this.unReadyButton = unReadyButton;
        this.runAfterAD = runAfterAD;
        // The unready actor is added first, so the ready actor draws above it; both keep their own
        // positions inside the group.
        addActor(this.unReadyButton);
        addActor(this.readyButton);
    }

    public static BaseADButtonGroup newInstance(Actor readyButton, Actor unReadyButton, Runnable runAfterAD) {
        BaseADButtonGroup baseADButtonGroup = new BaseADButtonGroup(readyButton, unReadyButton, runAfterAD);
        baseADButtonGroupArrayList.add(baseADButtonGroup);
        // The group takes the larger width and the larger height of the two actors. For example,
        // ready 200x80 and unready 180x90 give 200x90.
        baseADButtonGroup.setSize(readyButton.getWidth() > unReadyButton.getWidth() ? readyButton.getWidth() : unReadyButton.getWidth(),
                readyButton.getHeight() > unReadyButton.getHeight() ? readyButton.getHeight() : unReadyButton.getHeight());
        // The starting state comes from the helper's ad readiness at creation time.
        if (MainGame.getDoodleHelper().isVideoAdsReady()) {
            baseADButtonGroup.setReady();
        } else {
            baseADButtonGroup.setUnReady();
        }
        ButtonImageActor.addClickSmallEffect(baseADButtonGroup.readyButton);
        baseADButtonGroup.readyButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                MainGame.getDoodleHelper().flurry("View", "Ads_show", "Ads_movie");
                // Every recorded group goes unready, not just this one, because a single ad is
                // being shown.
                for (BaseADButtonGroup adButtonGroup : baseADButtonGroupArrayList) {
                    adButtonGroup.setUnReady();
                }
                // The callback is stored before the ad is requested, so it is already in place
                // when runAfterAD is called.
                currentRunAfterAD = baseADButtonGroup.runAfterAD;
                MainGame.getDoodleHelper().showVideoAds();
            }
        });

        return baseADButtonGroup;
    }

    /**
     * This only affects clicks that happen after the call.
     */
    public void setRunAfterAD(Runnable runAfterAD) {
        this.runAfterAD = runAfterAD;
    }

    public static void setAllReady() {
        for (BaseADButtonGroup adButtonGroup : baseADButtonGroupArrayList) {
            adButtonGroup.setReady();
        }
    }

    /**
     * Does nothing until some ready button has been clicked. The field is not cleared after it
     * runs, so a second call runs the same callback again.
     */
    public static void runAfterAD() {
        if (currentRunAfterAD != null) {
            currentRunAfterAD.run();
        }
    }

    public Actor getReadyButton() {
        return readyButton;
    }

    private void setReady() {
        readyButton.setVisible(true);
        unReadyButton.setVisible(false);
    }

    private void setUnReady() {
        unReadyButton.setVisible(true);
        readyButton.setVisible(false);
    }

}
