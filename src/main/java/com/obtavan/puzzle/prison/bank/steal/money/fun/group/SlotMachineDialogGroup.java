/*
 * A dialog with a three-reel slot machine whose outcomes are image_search, image_hint or image_x.
 * show() rebuilds the reels and offers only the start button. spin() draws all three outcomes
 * first, plays the machine's start animation, then gives each of the 18 symbol actors its own
 * scrolling action. These actions share slotStopTimes and the reward fields, and the last one to
 * stop picks the buttons and the reward animation. getLeftReward(), getRewardNum() and getters for
 * the get and ok buttons expose the result.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.group;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.obtavan.puzzle.prison.bank.steal.money.fun.MainGame;
import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.BaseImageActor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.BaseSpineActor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.ButtonImageActor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.stage.BaseStage;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.Assets;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SlotMachineDialogGroup extends ClosableDialogGroup {
    /**
     * The lowest symbol row sits at y 91 and rows are 72 apart, so a reel of six symbols wraps
     * over 432 units.
     */
    private final static float BOTTOM_Y = 91;
    private final static float SPACE_HEIGHT = 72;
    private final static float OFFSET_Y = 50;
    String leftReward;
    String centerReward;
    String rightReward;
    /**
     * 0 when the left reel shows image_x, 3 for three of a kind, otherwise 1; reset at each spin.
     */
    int rewardNum;
    /**
     * Count of symbol actors that have stopped in the current spin, shared by all their actions.
     */
    int slotStopTimes;
    private ButtonImageActor buttonStart;
    BaseADButtonGroup buttonGet;
    ButtonImageActor buttonThanks;
    BaseADButtonGroup buttonAgain;
    ButtonImageActor buttonOk;
    private Group leftGroup;
    private Group centerGroup;
    Group rightGroup;
    Group buttonsGroup;

    BaseSpineActor slotSpineActor;
    BaseSpineActor rewardSpineActor;

    public SlotMachineDialogGroup(BaseStage baseStage) {
        super("dialog_slot_machine", baseStage);
        Group bottomGroup = new Group();
        NinePatch ninePatch = new NinePatch(Assets.singleton.getTextureRegion("image_slot_bottom"), 1, 1, 1, 1);
        // The nine-patch edges stretch the bottom texture; its three copies are placed 138 apart,
        // matching the reel spacing.
        ninePatch.setLeftWidth(65);
        ninePatch.setRightWidth(65);
        ninePatch.setTopHeight(230);
        Image leftImage = new Image(ninePatch);
        Image middleImage = new Image(ninePatch);
        Image rightImage = new Image(ninePatch);
        middleImage.setX(138);
        rightImage.setX(276);
        bottomGroup.addActor(leftImage);
        bottomGroup.addActor(middleImage);
        bottomGroup.addActor(rightImage);
        bottomGroup.setPosition(31, 220);

        buttonStart = ButtonImageActor.newClickSmallButton("button_start");

        BaseImageActor imageGet = new BaseImageActor("button_get_ready");
        buttonGet = BaseADButtonGroup.newInstance(imageGet, new BaseImageActor("button_get_unready"), null);
        buttonThanks = ButtonImageActor.newClickSmallButton("button_thanks");
        BaseImageActor imageAgain = new BaseImageActor("button_slot_again_ready");
        buttonAgain = BaseADButtonGroup.newInstance(imageAgain, new BaseImageActor("button_slot_again_unready"), this::spin);
        buttonOk = ButtonImageActor.newClickSmallButton("button_slot_ok");

        leftGroup = new Group();
        centerGroup = new Group();
        rightGroup = new Group();
        buttonsGroup = new Group();

        slotSpineActor = new BaseSpineActor("spine/slot_machine/slot.skel");
        rewardSpineActor = new BaseSpineActor("spine/slot_machine/zi.skel");

        // The backs and reels are drawn beneath bgImageActor, while the machine animation and the
        // buttons are drawn on top.
        addActorBefore(bgImageActor, bottomGroup);
        addActorBefore(bgImageActor, leftGroup);
        addActorBefore(bgImageActor, centerGroup);
        addActorBefore(bgImageActor, rightGroup);
        addActor(slotSpineActor);
        addActor(buttonsGroup);

        buttonClose.setY(buttonClose.getY() + 20);
        buttonStart.setPosition((getWidth() - buttonStart.getWidth()) / 2, -105);
        buttonOk.setPosition((getWidth() - buttonOk.getWidth()) / 2, -105);
        buttonGet.setPosition(28, -105);
        // buttonAgain takes buttonGet's spot, since a result never shows both.
        buttonAgain.setPosition(buttonGet.getX(), buttonGet.getY());
        buttonThanks.setPosition(getWidth() - buttonThanks.getWidth() - 28, -105);

        // The side reels sit 138 to either side of the middle one, the same gap as the reel backs.
        centerGroup.setX(getWidth() / 2 - 30.5f/*slot宽度61*/);
        leftGroup.setX(centerGroup.getX() - 138);
        rightGroup.setX(centerGroup.getX() + 138);
        rewardSpineActor.setPosition(-(480 - getWidth()) / 2, -(800 - getHeight()) / 2 - 54);

        buttonStart.addClickRun(() -> {
            spin();
            MainGame.getDoodleHelper().flurry("Bonus", "Slot", "Start");
        });
        buttonThanks.addClickRun(this::hide);
        // Only analytics are attached to the get button here, and its own callback is null, while
        // buttonAgain passes spin as its callback.
        ButtonImageActor.addClickRun(imageGet, () -> {
            MainGame.getDoodleHelper().flurry("Bonus", "Slot", "Get");
            flurrySlotAD();
        });
        ButtonImageActor.addClickRun(imageAgain, this::flurrySlotAD);
    }

    private void flurrySlotAD() {
        MainGame.getDoodleHelper().flurry("View", "Ads_show", "slot");
    }

    /**
     * Each opening resets to the idle state: only the start button, no reward animation, and
     * freshly shuffled reels.
     */
    @Override
    public void show() {
        super.show(OFFSET_Y);
        slotSpineActor.playForever("idle");
        slotSpineActor.setTimeScale(.5f);
        buttonsGroup.clearChildren();
        buttonsGroup.addActor(buttonStart);
        removeActor(rewardSpineActor);
        addSlot(leftGroup);
        addSlot(centerGroup);
        addSlot(rightGroup);
    }

    private void spin() {
        // Both are reset first because the scrolling actions count stops into slotStopTimes and
        // the result code sets rewardNum.
        slotStopTimes = 0;
        rewardNum = 0;
        buttonsGroup.clearChildren();
        removeActor(rewardSpineActor);
        slotSpineActor.setTimeScale(.5f);
        // Outcomes are fixed before the reels move. Left: search 0.75, hint 0.15, x 0.10. After a
        // left search, center is 0.6/0.3/0.1 and right 0.05/0.6/0.35; otherwise center 0.6/0.2/0.2
        // and right 0.6/0.05/0.35.
        leftReward = getReward(0.75, 0.15);
        if (leftReward.equals("image_search")) {
            centerReward = getReward(0.6, 0.3);
            rightReward = getReward(0.05, 0.6);
        } else {
            centerReward = getReward(0.6, 0.2);
            rightReward = getReward(0.6, 0.05);
        }

        // The reels start only when the one-shot start animation ends.
        slotSpineActor.playOnce("star", () -> {
            slotSpineActor.playForever("play");
            spin(leftGroup, leftReward, 0);
            spin(centerGroup, centerReward, 1);
            spin(rightGroup, rightReward, 2);
        });
    }

    private void spin(Group group, String symbolName, int reelIndex) {
        // Distance every symbol of this reel scrolls: a base of 114 rows plus 6 more per reel, so
        // reels stop left to right, plus the rows that bring the chosen symbol's first copy round.
        // Copy-0 symbols sit at 91 + 72*i, so the second term is 72*(i+3); for the left reel with
        // the symbol at i = 1 the total is 8208 + 288 = 8496.
        float targetDistance = (reelIndex * 6 + 114) * SPACE_HEIGHT + (group.findActor(symbolName).getY() - BOTTOM_Y + 3 * SPACE_HEIGHT);
        for (int i = 0; i < group.getChildren().size; i++) {
            Actor actor = group.getChildren().get(i);
            actor.clearActions();
            int symbolIndex = i;
            // All symbols of a reel share one target and speed curve, so the reel moves as one
            // strip; movement is per frame and delta is not used.
            actor.addAction(new Action() {
                private float speed = 40;
                private float acceleration = -0.1f;
                private float soundDistance = 0;
                private float currentDistance = 0;

                @Override
                public boolean act(float delta) {
                    // wrap the symbol back to the top once it scrolls below the bottom row
                    if (actor.getY() < BOTTOM_Y) {
                        actor.setY(actor.getY() + SPACE_HEIGHT * 6);
                    }
                    // Moves down by the current per-frame speed, which starts at 40.
                    actor.setY(actor.getY() - speed);
                    currentDistance += speed;
                    soundDistance += speed;
                    // A spin tick plays every 144 units, but only the right reel's first symbol
                    // plays it, so the 18 actors together make one sound.
                    if (soundDistance >= SPACE_HEIGHT * 2) {
                        if (group == rightGroup && symbolIndex == 0) {
                            Assets.singleton.playSound("sound/Slot_Spin-02.ogg");
                        }
                        soundDistance = 0;
                    }
                    // Returning true removes this action from its actor.
                    if (currentDistance >= targetDistance) {
                        ++slotStopTimes;
                        // One stop sound per reel, played by its first symbol.
                        if (symbolIndex == 0) {
                            Assets.singleton.playSound("sound/Slot_Stop.ogg");
                        }
                        // all 18 symbols of the three reels have stopped
                        if (slotStopTimes >= 18) {
                            slotSpineActor.playForever("end");
                            slotSpineActor.setTimeScale(.5f);
                            slotStopTimes = 0;
                            // A left image_x ends the round with rewardNum still 0, offering
                            // another spin or closing.
                            if (leftReward.equals("image_x")) {
                                buttonsGroup.addActor(buttonAgain);
                                buttonsGroup.addActor(buttonThanks);
                                return true;
                            }
                            String reward = "";
                            // Left matching center gives the ok button; three of a kind sets
                            // rewardNum 3 and two sets 1. The animation name comes from the left
                            // symbol.
                            if (leftReward.equals(centerReward)) {
                                if (centerReward.equals(rightReward)) {
                                    rewardNum = 3;
                                    if (leftReward.equals("image_search")) {
                                        reward = "jing3";
                                    } else if (leftReward.equals("image_hint")) {
                                        reward = "deng3";
                                    }
                                } else {
                                    rewardNum = 1;
                                    if (leftReward.equals("image_search")) {
                                        reward = "jing1";
                                    } else if (leftReward.equals("image_hint")) {
                                        reward = "deng1";
                                    }
                                }
                                buttonsGroup.addActor(buttonOk);
                            } else {
                                // Any other result still pays 1 of the left symbol, but through
                                // the get and thanks buttons.
                                if (leftReward.equals("image_search")) {
                                    reward = "jing";
                                } else if (leftReward.equals("image_hint")) {
                                    reward = "deng";
                                }
                                rewardNum = 1;
                                buttonsGroup.addActor(buttonGet);
                                buttonsGroup.addActor(buttonThanks);
                                MainGame.getDoodleHelper().flurry("Bonus", "Slot", "Video");
                            }
                            // Plays the reward's intro once, then loops its _s variant, such as
                            // deng3 then deng3_s.
                            String s = reward + "_s";
                            addActor(rewardSpineActor);
                            rewardSpineActor.playOnce(reward, () -> rewardSpineActor.playForever(s));
                        }
                        return true;
                    }
                    // Slows by 0.1 per frame while speed is at least 4.1, so it settles near 4 and
                    // never reaches zero before the target; the machine animation's speed follows
                    // at 0.05 times the speed.
                    if (speed >= (4 - acceleration)) {
                        speed += acceleration;
                        slotSpineActor.setTimeScale(speed * 0.05f);
                    }
                    return false;
                }
            });
        }
    }

    private void addSlot(Group group) {
        // Each reel holds six symbols: the three kinds in a shuffled order, then the same order
        // again.
        group.clearChildren();
        List<String> rewards = new ArrayList<>();
        rewards.add("image_x");
        rewards.add("image_search");
        rewards.add("image_hint");
        Collections.shuffle(rewards);
        for (int copy = 0; copy < 2; copy++)
            for (int i = 0; i < rewards.size(); i++) {
                BaseImageActor baseImageActor = new BaseImageActor(rewards.get(i));
                group.addActor(baseImageActor);
                if (copy == 0)
                    baseImageActor.setName(rewards.get(i));
                // The row index is 3*copy + i; copy 1 with i = 2 gives 91 + 72*5 = 451, the top
                // row.
                baseImageActor.setY(BOTTOM_Y + SPACE_HEIGHT * (rewards.size() * copy + i));
            }
    }

    private String getReward(double searchChance, double hintChance) {
        // One draw decides: below searchChance gives search, below the sum gives hint, anything
        // else gives x. With 0.75 and 0.15, 0.8 gives hint and 0.95 gives x.
        double randomValue = Math.random();
        if (randomValue < searchChance) {
            return "image_search";
        } else if (randomValue < searchChance + hintChance) {
            return "image_hint";
        }
        return "image_x";
    }

    public String getLeftReward() {
        return leftReward;
    }

    public int getRewardNum() {
        return rewardNum;
    }

    public BaseADButtonGroup getButtonGet() {
        return buttonGet;
    }

    public ButtonImageActor getButtonOk() {
        return buttonOk;
    }
}
