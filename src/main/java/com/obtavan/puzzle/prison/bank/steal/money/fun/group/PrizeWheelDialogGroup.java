/*
 * A dialog that spins a prize wheel as soon as it is shown and lands on a randomly drawn cash
 * prize. spin() picks the prize and its target angle. spin(money, startAngle, offset) then
 * attaches a per-frame action to spinGroup that turns it with falling speed and ticks a sound
 * every 60 degrees until a planned distance is covered. When it stops, the prize is added to
 * totalMoney and the OK button appears. If the single retry has not been offered yet and a video
 * ad is ready, a spin-again button replaces the centre image, and its spin adds to the same total.
 * Callers read getTotalMoney and attach their own handling to getButtonOK.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.group;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.obtavan.puzzle.prison.bank.steal.money.fun.MainGame;
import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.BaseImageActor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.BaseSpineActor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.ButtonImageActor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.stage.BaseStage;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.Assets;

public class PrizeWheelDialogGroup extends BaseDialogGroup {
    /**
     * Holds the wheel image and the rainbow so they rotate together.
     */
    private Group spinGroup = new Group();

    private BaseSpineGroup rainbowSpineGroup;
    private BaseSpineActor lightSpineActor;
    private BaseImageActor spinImageActor;
    private BaseADButtonGroup buttonSpinAgain;
    private ButtonImageActor buttonOK;

    /**
     * Number of retries offered per show. tryTimes counts offers, not uses.
     */
    private static final int againTimes = 1;
    private int tryTimes;

    /**
     * Sum of every prize won in the current show, including the retry spin. It is reset in show.
     */
    private int totalMoney;

    public PrizeWheelDialogGroup(BaseStage baseStage) {
        super("dialog_prize_wheel", baseStage);
        // The wheel face rotates; spinImageActor is a separate image drawn over the centre.
        BaseImageActor wheelImageActor = new BaseImageActor("image_prize_wheel");
        rainbowSpineGroup = new BaseSpineGroup("spine/prize_wheel/rainbow.skel");
        spinGroup.addActor(wheelImageActor);
        spinGroup.addActor(rainbowSpineGroup);
        lightSpineActor = new BaseSpineActor("spine/prize_wheel/3.skel");
        BaseImageActor spinBottomImageActor = new BaseImageActor("image_spin_bottom");

        this.spinImageActor = new BaseImageActor("image_spin");
        ButtonImageActor spinAgainButtonImage = ButtonImageActor.newClickSmallButton("button_spin_again");
        // The retry callback switches back to the plain centre image before spinning again.
        buttonSpinAgain = BaseADButtonGroup.newInstance(spinAgainButtonImage, new BaseImageActor("image_spin"), () -> {
            setSpinAgain(false);
            spin();
        });
        buttonOK = ButtonImageActor.newClickSmallButton("button_spin_ok");

        addActor(spinGroup);
        addActor(lightSpineActor);
        addActor(spinBottomImageActor);
        addActor(this.spinImageActor);
        addActor(buttonSpinAgain);
        addActor(buttonOK);

        // setOrigin(Align.center) uses the current size, so the wheel is sized first; this makes
        // the rotation pivot on the wheel's centre.
        spinGroup.setSize(wheelImageActor.getWidth(), wheelImageActor.getHeight());
        spinGroup.setOrigin(Align.center);
        BaseStage.setAlignCenter(spinGroup, this);
        lightSpineActor.setPosition(13, 16);
        BaseStage.setAlignCenter(spinBottomImageActor, this);
        BaseStage.setAlignCenter(this.spinImageActor, this);
        BaseStage.setAlignCenter(buttonSpinAgain, this);
        BaseStage.setAlignCenterX(buttonOK, this);
        buttonOK.setY(-160);
        rainbowSpineGroup.setPosition(-19, -21);
        rainbowSpineGroup.setOrigin(getWidth() / 2, getHeight() / 2);
        rainbowSpineGroup.getSpineActor().playForever("caihong");

        // The analytics events go on the button image's own click handler, separate from the spin
        // callback.
        spinAgainButtonImage.addClickRun(() -> {
            MainGame.getDoodleHelper().flurry("Bonus", "Spin", "Restart");
            MainGame.getDoodleHelper().flurry("View", "Ads_show", "spin_restart");
        });
    }

    @Override
    public void show() {
        super.show(60);
        // Resetting rotation, tryTimes and totalMoney gives each show a known start angle, a fresh
        // retry offer and a zero total.
        spinGroup.setRotation(0);
        tryTimes = 0;
        totalMoney = 0;
        spin();
    }

    /**
     * The centre image and the retry button share the same centred spot, so exactly one of them is
     * visible.
     */
    private void setSpinAgain(boolean spinAgain) {
        spinImageActor.setVisible(!spinAgain);
        buttonSpinAgain.setVisible(spinAgain);
    }

    private void spin() {
        int money;
        float startAngle, offset;
        // The prize is drawn first with weights 2, 15, 15, 15, 30, 20 and 3 percent. startAngle
        // and offset then steer the wheel to land on that prize's segment.
        double random = Math.random();
        if (random < 0.02) { // 0-2
            money = 25;
            offset = 40;
            startAngle = -20;
        } else if (random < 0.17) { // 2-17
            money = 30;
            offset = 35;
            startAngle = -80;
        } else if (random < 0.32) { // 17-32
            money = 45;
            offset = 40;
            startAngle = -140;
        } else if (random < 0.47) { // 32-47
            money = 50;
            offset = 40;
            startAngle = -200;
        } else if (random < 0.77) { // 47-77
            money = 90;
            offset = 35;
            startAngle = -260;
        } else if (random < 0.97) { // 77-97
            money = 120;
            offset = 15;
            startAngle = 70;
        } else { // 97-100
            money = 300;
            offset = 15;
            startAngle = 40;
        }
        spin(money, startAngle, offset);
    }

    private void spin(final int money, final float startAngle, final float offset) {
        // clearActions drops any action still attached, such as the rotateBy correction queued by
        // the previous stop.
        setSpinAgain(false);
        buttonOK.setVisible(false);
        rainbowSpineGroup.setVisible(false);
        spinGroup.clearActions();
        lightSpineActor.playForever("animation");
        spinGroup.addAction(new Action() {
            private float speed = 20;
            private float acceleration = -0.05f;
            // Java's % keeps the sign, and the wheel always turns negatively, so the remainder
            // lies in (-360, 0]. Example: rotation -4500 gives -180; with startAngle -200 that is
            // -380, below -300, so position becomes -20.
            private float positionTmp = startAngle + spinGroup.getRotation() % 360;
            private float position = positionTmp < -300 ? positionTmp + 360 : positionTmp;
            // Twelve full turns (4320 degrees) plus the target, plus a jitter in [0, offset) that
            // lands somewhere inside the prize's segment.
            private float distance = position + 360 * 12 + (float) (Math.random() * offset);
            private float currentDistance = 0;
            private float soundDistance = 0;

            @Override
            public boolean act(float delta) {
                // Lowering the rotation turns the wheel clockwise in scene2d. speed is in degrees
                // per frame, and delta is not used.
                spinGroup.setRotation(spinGroup.getRotation() - speed);
                currentDistance += speed;
                soundDistance += speed;
                // The light animation speed tracks the wheel speed: 20/6, about 3.3 times normal,
                // at the start.
                lightSpineActor.setTimeScale(speed / 6);
                // A tick every 60 degrees travelled, so the ticks slow down as the wheel slows.
                if (soundDistance >= 60) {
                    Assets.singleton.playSound("sound/Spin.ogg");
                    soundDistance = 0;
                }
                if (currentDistance >= distance) {
                    Gdx.app.debug("money", "" + money);
                    buttonOK.setVisible(true);
                    // The last step can pass the target by up to one speed step. Rotating forward
                    // by the overshoot puts the wheel back, e.g. 4311.2 reached against 4310.5
                    // gives 0.7.
                    spinGroup.addAction(Actions.rotateBy(currentDistance - distance));
                    currentDistance = 0;
                    speed = 20;
                    totalMoney += money;
                    Assets.singleton.playSound("sound/Stop.ogg");
                    lightSpineActor.setTimeScale(1);
                    lightSpineActor.playForever("end");
                    // tryTimes is raised here when the retry is offered, so the stop after the
                    // retry spin offers nothing more.
                    if (tryTimes < againTimes && MainGame.getDoodleHelper().isVideoAdsReady()) {
                        setSpinAgain(true);
                        tryTimes++;
                    }
                    // The rainbow appears only for the top prize.
                    if (money == 300) {
                        rainbowSpineGroup.setVisible(true);
                    }
                    // Returning true removes this action from spinGroup.
                    return true;
                }

                // Speed drops by 0.05 per frame while it is at least 1.05. So after about 380
                // frames (about 4000 degrees) it settles near 1 degree per frame for the rest of
                // the distance.
                if (speed >= 1 - acceleration) {
                    speed += acceleration;
                }
                return false;
            }
        });
    }

    public ButtonImageActor getButtonOK() {
        return buttonOK;
    }

    public int getTotalMoney() {
        return totalMoney;
    }
}
