/*
 * Title screen with a looping background animation chosen by level, a blinking "tap to start"
 * image, a top bar and an animated daily challenge button. The top bar's settings button opens a
 * settings dialog. init refreshes the top bar and swaps in the background Spine for the current
 * level. It also picks the daily button's animation from the day interval since its last stored
 * click. When the day interval since the last bonus is positive, it shows the daily bonus dialog
 * and records today's start as the new reference. resize places the daily button below the top bar
 * at the right edge.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.stage;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.BaseImageActor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.ButtonImageActor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.BaseSpineGroup;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.DailyBonusDialogGroup;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.ReadyTopGroup;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.SettingsDialogGroup;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.DateTimeTool;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.GamePreferences;

public class ReadyStage extends BaseStage {
    private ReadyTopGroup readyTopGroup;
    private Group bgGroup;
    private BaseImageActor tapToStartImageActor;
    private BaseSpineGroup buttonDailyChallenge;
    private SettingsDialogGroup settingsDialogGroup;
    private DailyBonusDialogGroup dailyBonusDialogGroup;
    private BaseSpineGroup bgSpineGroup;

    public ReadyStage() {
        readyTopGroup = new ReadyTopGroup(this);
        bgGroup = new Group();
        tapToStartImageActor = new BaseImageActor("image_tap_to_start");
        buttonDailyChallenge = new BaseSpineGroup("spine/ready/daily.skel");

        bgGroup.addActor(tapToStartImageActor);
        // The group is shifted down 100 units, and the background Spine is later raised 100 within
        // it.
        bgGroup.setSize(worldWidth, 1000);
        bgGroup.setY(-100);
        // Centres the tap image across the group's world-width span.
        setAlignCenterX(tapToStartImageActor, bgGroup);
        addActor(bgGroup);
        addActor(readyTopGroup);
        addActor(buttonDailyChallenge);
        settingsDialogGroup = new SettingsDialogGroup(this);
        dailyBonusDialogGroup = new DailyBonusDialogGroup(this);

        // This fixed 118x93 size is what resize uses to place the button.
        buttonDailyChallenge.setSize(118, 93);
        ButtonImageActor.addClickSmallEffect(buttonDailyChallenge);

        // Hides the image after 0.5s and shows it after another 0.5s, so it blinks on a repeating
        // one-second cycle.
        tapToStartImageActor.addAction(Actions.forever(Actions.sequence(
                Actions.delay(0.5f, Actions.run(() -> tapToStartImageActor.setVisible(false))),
                Actions.delay(0.5f, Actions.run(() -> tapToStartImageActor.setVisible(true))))));

        readyTopGroup.getButtonSettings().addClickRun(() -> settingsDialogGroup.show(120));
    }

    @Override
    public void init() {
        super.init();
        readyTopGroup.init(this, true);
        initSpine();
        // Plays "1" when the interval since the last stored click is positive, otherwise "2".
        if (DateTimeTool.getDaysInterval(GamePreferences.singleton.getLastClickZero()) > 0) {
            buttonDailyChallenge.getSpineActor().playForever("1");
        } else {
            buttonDailyChallenge.getSpineActor().playForever("2");
        }
        if (DateTimeTool.getDaysInterval(GamePreferences.singleton.getLastDailyBonusZero()) > 0) {
            dailyBonusDialogGroup.show();
            GamePreferences.singleton.setLastDailyBonusZero(DateTimeTool.getTodayZero());
        }
    }

    private void initSpine() {
        String spinePath;
        String animation;
        int currentLevel = GamePreferences.singleton.getCurrentLevel();
        // Level bands choose the scene. For example, level 60 plays begain "move" and level 100
        // plays begain "move2". Levels above 188 fall back to jianyu "idle", which also fills the
        // bands between the begain ranges.
        if (currentLevel <= 5) {
            spinePath = "spine/plots/Newstory.skel";
            animation = "move";
        } else if (currentLevel <= 10) {
            spinePath = "spine/plots/jianyu.skel";
            animation = "idle";
        } else if (currentLevel <= 40) {
            spinePath = "spine/plots/wadong.skel";
            animation = "idle_0";
        } else if (currentLevel <= 50) {
            spinePath = "spine/plots/jianyu.skel";
            animation = "idle";
        } else if (currentLevel <= 80) {
            spinePath = "spine/plots/begain.skel";
            animation = "move";
        } else if (currentLevel <= 95) {
            spinePath = "spine/plots/jianyu.skel";
            animation = "idle";
        } else if (currentLevel <= 113) {
            spinePath = "spine/plots/begain.skel";
            animation = "move2";
        } else if (currentLevel <= 125) {
            spinePath = "spine/plots/jianyu.skel";
            animation = "idle";
        } else if (currentLevel <= 155) {
            spinePath = "spine/plots/begain.skel";
            animation = "move3";
        } else if (currentLevel <= 170) {
            spinePath = "spine/plots/jianyu.skel";
            animation = "idle";
        } else if (currentLevel <= 188) {
            spinePath = "spine/plots/begain.skel";
            animation = "move4";
        } else {
            spinePath = "spine/plots/jianyu.skel";
            animation = "idle";
        }
        // Swaps out the previous background so repeated init calls do not stack Spine groups.
        bgGroup.removeActor(bgSpineGroup);
        bgSpineGroup = new BaseSpineGroup(spinePath);
        // Inserted before the tap image so it draws underneath it.
        bgGroup.addActorBefore(tapToStartImageActor, bgSpineGroup);
        bgSpineGroup.getSpineActor().playForever(animation);
        // Offsets the group's -100 shift, so the animation's base sits at stage y 0.
        bgSpineGroup.setY(100);
    }

    @Override
    public void resize() {
        super.resize();
        readyTopGroup.resize();
        adaptSpineSize(bgSpineGroup);
        // Right-aligned with a 10-unit margin, 10 units below the top bar's y.
        buttonDailyChallenge.setPosition(worldWidth - buttonDailyChallenge.getWidth() - 10, readyTopGroup.getY() - buttonDailyChallenge.getHeight() - 10);
        // Lowered by the black edge height so it keeps its place relative to the visible area.
        tapToStartImageActor.setY(180 - blackEdgeHeight);
    }

    public Group getBgGroup() {
        return bgGroup;
    }

    public BaseSpineGroup getButtonDailyChallenge() {
        return buttonDailyChallenge;
    }
}
