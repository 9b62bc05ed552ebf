/*
 * Runs the level-complete screen. init picks one of two layouts. On the last level it shows
 * congratulations and a finish animation, and any tap returns to the game screen. On other levels
 * it shows a money counter, at most one reward button and a continue button. Reward buttons are
 * BaseADButtonGroup instances, each built from a ready image, an unready image and a runnable.
 * Coin and wheel rewards end in addMoney, which stores the amount through GamePreferences and
 * animates a count-up on the labels. resize reads continueY and labelLevelY, which init sets, so
 * the layout depends on init having run first.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.stage;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.obtavan.puzzle.prison.bank.steal.money.fun.MainGame;
import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.BaseImageActor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.BaseParticleActor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.BaseSpineActor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.ButtonImageActor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.BaseADButtonGroup;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.FacesGroup;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.PrizeWheelDialogGroup;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.RateDialogGroup;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.Assets;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.GamePreferences;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.LabelBuilder;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.Level;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.MoneyType;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.Reward;

public class LevelUpStage extends BaseStage {
    /**
     * Used only to switch back to the game screen after the final level.
     */
    MainGame mainGame;
    private FacesGroup facesGroup;
    private BaseSpineActor finishSpineActor;
    private BaseImageActor finishImageActor;
    private BaseImageActor congratulationsImageActor;
    private Group rewardButtonGroup;
    private PrizeWheelDialogGroup prizeWheelDialogGroup;
    private BaseImageActor bgImageActor;
    private BaseImageActor completeImageActor;
    private LabelBuilder.BaseLabelGroup labelLevelGroup;
    private Group moneyGroup;
    private Label labelTotalMoney;
    private Label labelAddMoney;
    private ButtonImageActor buttonContinue;

    private BaseADButtonGroup buttonSpin;
    private BaseADButtonGroup buttonCoin45;
    private BaseADButtonGroup buttonCoin52;
    private BaseADButtonGroup buttonCoin60;
    private BaseSpineActor addMoneySpineActor;
    private BaseSpineActor ribbonSpineActor;
    private BaseParticleActor particleActor;
    /**
     * Set in init, 674 for the finish layout and 636 otherwise, then read by resize.
     */
    private float labelLevelY;
    /**
     * Set in init, 90 with no reward and 75 with one, then read by resize.
     */
    private float continueY;
    private RateDialogGroup rateDialogGroup;
    /**
     * A black mask sized to the world. It is never added here, but init removes it from the root
     * and other code gets it through getADMask.
     */
    private BaseImageActor ADMask;

    public LevelUpStage(MainGame mainGame) {
        this.mainGame = mainGame;
        bgImageActor = new BaseImageActor("image_square");
        facesGroup = new FacesGroup();
        completeImageActor = new BaseImageActor("image_complete");
        congratulationsImageActor = new BaseImageActor("image_congratulations");
        finishSpineActor = new BaseSpineActor("spine/level_up/jiesuan2.skel");
        finishImageActor = new BaseImageActor("image_finish");

        labelLevelGroup = LabelBuilder.Builder().scale(0.5F).group();

        moneyGroup = new Group();
        BaseImageActor moneyBgImageActor = new BaseImageActor("image_money_bottom");
        labelTotalMoney = LabelBuilder.Builder().scale(0.65F).label();
        labelAddMoney = LabelBuilder.Builder().scale(0.65F).label();

        // labelAddMoney is added before the background, so it draws behind it and seems to rise
        // out from under it when addMoney moves it up.
        moneyGroup.addActor(labelAddMoney);
        moneyGroup.addActor(moneyBgImageActor);
        moneyGroup.addActor(labelTotalMoney);
        labelTotalMoney.setPosition(moneyBgImageActor.getWidth() / 2 + 30, moneyBgImageActor.getHeight() / 2 - 2);
        labelAddMoney.setX(moneyBgImageActor.getWidth() / 2 + 15);

        rewardButtonGroup = new Group();
        Group buttonSpinGroup = new Group();
        BaseImageActor buttonSpinReady = new BaseImageActor("button_spin_ready");
        BaseImageActor buttonSpinActor = new BaseImageActor("button_spin");
        buttonSpinGroup.addActor(buttonSpinReady);
        buttonSpinGroup.addActor(buttonSpinActor);
        // The group takes the ready image's size. The spinning wheel is centred horizontally and
        // placed 28 units below the group's top.
        buttonSpinGroup.setSize(buttonSpinReady.getWidth(), buttonSpinReady.getHeight());
        buttonSpinGroup.setOrigin(Align.center);
        setAlignCenterX(buttonSpinActor, buttonSpinGroup);
        buttonSpinActor.setY(buttonSpinReady.getHeight() - buttonSpinActor.getHeight() - 28);

        // The rotation runs on every act, so the wheel turns 5 degrees per frame and its speed
        // follows the frame rate.
        buttonSpinActor.addAction(Actions.forever(Actions.run(() -> buttonSpinActor.setRotation(buttonSpinActor.getRotation() - 5))));

        BaseImageActor buttonSpinUnready = new BaseImageActor("button_spin_unready");

        prizeWheelDialogGroup = new PrizeWheelDialogGroup(this);
        // Activating the spin button opens the prize wheel dialog. The coins come later, when its
        // OK button is pressed.
        buttonSpin = BaseADButtonGroup.newInstance(buttonSpinGroup, buttonSpinUnready, prizeWheelDialogGroup::show);

        BaseImageActor buttonCoin45Ready = new BaseImageActor("button_coin45_ready");
        BaseImageActor buttonCoin45Unready = new BaseImageActor("button_coin45_unready");
        // The amount is fixed per button: 45, 52 or 60 coins through getCoins.
        buttonCoin45 = BaseADButtonGroup.newInstance(buttonCoin45Ready, buttonCoin45Unready, () -> getCoins(45));

        BaseImageActor buttonCoin52Ready = new BaseImageActor("button_coin52_ready");
        BaseImageActor buttonCoin52Unready = new BaseImageActor("button_coin52_unready");
        buttonCoin52 = BaseADButtonGroup.newInstance(buttonCoin52Ready, buttonCoin52Unready, () -> getCoins(52));

        BaseImageActor buttonCoin60Ready = new BaseImageActor("button_coin60_ready");
        BaseImageActor buttonCoin60Unready = new BaseImageActor("button_coin60_unready");
        buttonCoin60 = BaseADButtonGroup.newInstance(buttonCoin60Ready, buttonCoin60Unready, () -> getCoins(60));


        buttonContinue = ButtonImageActor.newClickSmallButton("button_continue");
        addMoneySpineActor = new BaseSpineActor("spine/money/jinbi_fly.skel");
        ribbonSpineActor = new BaseSpineActor("spine/level_up/caidai2.skel");
        particleActor = new BaseParticleActor("particle/level_up/c3");
        rateDialogGroup = new RateDialogGroup(this);
        ADMask = new BaseImageActor("image_square");

        addActor(bgImageActor);
        addActor(facesGroup);
        addActor(completeImageActor);
        addActor(congratulationsImageActor);
        addActor(finishSpineActor);
        addActor(finishImageActor);
        addActor(labelLevelGroup);
        addActor(moneyGroup);
        addActor(rewardButtonGroup);
        addActor(buttonContinue);
        addActor(ribbonSpineActor);
        addActor(particleActor);

        bgImageActor.setColor(110 / 255F, 181 / 255F, 204 / 255F, 1);
        // The background is given the world width and a height of 1000; resize adapts its size
        // again later.
        bgImageActor.setSize(worldWidth, 1000);
        moneyGroup.setSize(moneyBgImageActor.getWidth(), moneyBgImageActor.getHeight());
        ADMask.setSize(worldWidth, worldHeight);
        ADMask.setColor(Color.BLACK);
        particleActor.setX(-240);
        setAlignCenterX(completeImageActor);
        setAlignCenterX(congratulationsImageActor);
        setAlignCenterX(finishImageActor);
        setAlignCenterX(labelLevelGroup);
        setAlignCenterX(moneyGroup);
        setAlignCenterX(buttonContinue);

        moneyGroup.setY(475);
        addMoneySpineActor.setY(-60);
        finishSpineActor.setY(145);

        addScaleAction(buttonCoin45);
        addScaleAction(buttonCoin52);
        addScaleAction(buttonCoin60);
        addScaleAction(buttonSpin);

        ribbonSpineActor.playForever("animation");

        // Hiding the dialog comes first, then the coin animation is chosen by size. For example,
        // 300 gives BIG, 120 gives MEDIUM and 49 gives SMALL. The total is then added after a 0.3s
        // delay.
        prizeWheelDialogGroup.getButtonOK().addClickRun(() -> prizeWheelDialogGroup.hide(() -> {

            playAddMoneySpine(prizeWheelDialogGroup.getTotalMoney() >= 300 ? MoneyType.BIG : prizeWheelDialogGroup.getTotalMoney() >= 50 ? MoneyType.MEDIUM : MoneyType.SMALL);
            addMoney(prizeWheelDialogGroup.getTotalMoney(), 0.3f);
        }));

        // Clicking the ready image removes the whole button from rewardButtonGroup, so the reward
        // can be taken only once per visit. The coins themselves come from the runnable given to
        // newInstance.
        ButtonImageActor.addClickRun(buttonCoin45Ready, () -> {
            rewardButtonGroup.removeActor(buttonCoin45);

            MainGame.getDoodleHelper().flurry("Bonus", "Gold_45", "Click");
            flurryCoinAD();
        });

        ButtonImageActor.addClickRun(buttonCoin52Ready, () -> {
            rewardButtonGroup.removeActor(buttonCoin52);
            MainGame.getDoodleHelper().flurry("Bonus", "Gold_52", "Click");
            flurryCoinAD();
        });

        ButtonImageActor.addClickRun(buttonCoin60Ready, () -> {
            rewardButtonGroup.removeActor(buttonCoin60);
            MainGame.getDoodleHelper().flurry("Bonus", "Gold_60", "Click");
            flurryCoinAD();
        });

        // The listener sits on buttonSpinGroup, which is the spin button's ready view.
        ButtonImageActor.addClickRun(buttonSpinGroup, () -> {
            rewardButtonGroup.removeActor(buttonSpin);
            MainGame.getDoodleHelper().flurry("Bonus", "Spin", "Click");
            MainGame.getDoodleHelper().flurry("View", "Ads_show", "spin");
        });
    }

    private void flurryCoinAD() {

        MainGame.getDoodleHelper().flurry("View", "Ads_show", "finish");

    }

    /**
     * Each cycle scales the button up to 1.05 in 0.3s, back in 0.3s, then pauses 1s, so it pulses
     * about every 1.6s.
     */
    private void addScaleAction(BaseADButtonGroup baseADButtonGroup) {
        baseADButtonGroup.getReadyButton().addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.05f, 1.05f, 0.3f), Actions.scaleTo(1f, 1f, 0.3f), Actions.delay(1))));
    }

    @Override
    public void init() {
        super.init();
        // Removing ADMask here means the screen never starts covered by it.
        getRoot().removeActor(ADMask);
        if (Level.singleton.getReward() == Reward.NONE) {
            continueY = 90;
        } else {
            continueY = 75;
        }

        labelLevelGroup.getLabel().setText("level " + GamePreferences.singleton.getCurrentLevel());
        // The rating dialog appears only at level 20 and only if not yet rated. rate() sets the
        // flag, so it shows once.
        if (GamePreferences.singleton.getCurrentLevel() == 20 && !GamePreferences.singleton.isRated()) {
            rateDialogGroup.show();
            GamePreferences.singleton.rate();
            MainGame.getDoodleHelper().flurry("Rate", "Rate", "enter");
        }
        // Shows the stored total before any reward or level bonus is added.
        resetMoney();
        // This is the last level, when the current level equals Level.getLevelNum().
        if (GamePreferences.singleton.getCurrentLevel() == Level.getLevelNum()) {
            labelLevelY = 674;
            setFinish(true);
            addPopInAction(congratulationsImageActor);
            addPopInAction(finishImageActor);
            // The listener is on the whole stage and removes itself on the first click, so hide
            // and the screen switch run only once.
            addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    removeListener(this);
                    hide(() -> mainGame.setScreen(mainGame.getGameScreen()));
                }
            });
        } else {
            labelLevelY = 636;
            setFinish(false);
            balance();
        }
        addPopInAction(labelLevelGroup);
    }

    /**
     * The flag picks between the two layouts, showing one set of actors and hiding the other. In
     * the finish layout, animation "1" plays once and then "2" loops.
     */
    private void setFinish(boolean finish) {
        completeImageActor.setVisible(!finish);
        congratulationsImageActor.setVisible(finish);
        finishSpineActor.setVisible(finish);
        finishImageActor.setVisible(finish);
        moneyGroup.setVisible(!finish);
        rewardButtonGroup.setVisible(!finish);
        buttonContinue.setVisible(!finish);

        if (finish) {
            finishSpineActor.playOnce("1", () -> {
                finishSpineActor.playForever("2");
            });
        }
    }

    /**
     * The 7-coin bonus is given with no delay, and only when the current level equals the unlocked
     * level. That check runs before levelUp.
     */
    private void balance() {
        addRewardButton();
        addPopInAction(completeImageActor);
        addPopInAction(moneyGroup);
        addPopInAction(rewardButtonGroup);
        addPopInAction(buttonContinue);
        if (GamePreferences.singleton.getCurrentLevel() == GamePreferences.singleton.getUnlockedLevel()) {
            addMoney(7, 0);
        }
        GamePreferences.singleton.levelUp();

    }

    /**
     * The group is cleared first so a reward from an earlier visit does not stay. Rewards other
     * than WHEEL and COINS leave it empty and keep its old size.
     */
    private void addRewardButton() {
        rewardButtonGroup.clear();
        BaseADButtonGroup rewardButton = null;
        switch (Level.singleton.getReward()) {
            case WHEEL:
                rewardButton = buttonSpin;
                MainGame.getDoodleHelper().flurry("Bonus", "Spin", "Show");
                break;
            case COINS:
                // Math.random() * 3 lies in [0, 3), so the cast gives 0, 1 or 2 with equal chance.
                int coinChoice = (int) (Math.random() * 3);
                switch (coinChoice) {
                    case 0:
                        rewardButton = buttonCoin45;
                        MainGame.getDoodleHelper().flurry("Bonus", "Gold_45", "Show");
                        break;
                    case 1:
                        rewardButton = buttonCoin52;
                        MainGame.getDoodleHelper().flurry("Bonus", "Gold_52", "Show");
                        break;
                    case 2:
                        rewardButton = buttonCoin60;
                        MainGame.getDoodleHelper().flurry("Bonus", "Gold_60", "Show");
                        break;
                }
                break;
        }

        if (rewardButton != null) {
            rewardButtonGroup.addActor(rewardButton);
            rewardButtonGroup.setSize(rewardButton.getWidth(), rewardButton.getHeight());
            setAlignCenterX(rewardButtonGroup);
        }
    }

    /**
     * Clearing actions restarts the animation if it is applied again. The actor grows from 0.13 to
     * 1.15 in about 0.233s, then settles to 1 in about 0.267s, half a second in all.
     */
    private void addPopInAction(Actor actor) {
        actor.clearActions();
        actor.setOrigin(Align.center);
        actor.setScale(0.13f);
        actor.addAction(Actions.sequence(
                Actions.scaleTo(1.15f, 1.15f, 0.23333333f),
                Actions.scaleTo(1f, 1f, 0.26666668f)
        ));
    }

    /**
     * Coin buttons always use the MEDIUM animation, whatever the amount.
     */
    private void getCoins(int coins) {
        playAddMoneySpine(MoneyType.MEDIUM);
        addMoney(coins, 0.3f);
    }

    /**
     * resetMoney stops any count-up still running and snaps the label back, so a second reward
     * starts cleanly. The old total is read before adding, so the steps count up from it. If the
     * store refuses the amount, no animation runs.
     */
    private void addMoney(int toAddMoneyNum, float delay) {
        resetMoney();
        int totalMoneyNum = GamePreferences.singleton.getTotalMoney();
        if (!GamePreferences.singleton.addMoney(toAddMoneyNum)) {
            return;
        }
        SequenceAction sequenceAction = Actions.sequence();
        // The label rises to 1.3 times the group height in 0.3s, settles at 1.2 in 0.1s, waits
        // delay plus 0.2s, then the coin sound plays. With delay 0, as in the level bonus, the
        // wait is 0.2s.
        sequenceAction.addAction(Actions.moveTo(labelAddMoney.getX(), moneyGroup.getHeight() * 1.3f, 0.3f));
        sequenceAction.addAction(Actions.moveTo(labelAddMoney.getX(), moneyGroup.getHeight() * 1.2f, 0.1f));
        sequenceAction.addAction(Actions.delay(delay + 0.2f));
        sequenceAction.addAction(Actions.run(() -> Assets.singleton.playSound("sound/Get_Coin.ogg")));
        labelAddMoney.setText("+" + toAddMoneyNum);

        // The count-up takes about ten steps. For example, 45 gives stepAmount 4 and 11 steps, ending
        // at old+44, and 7 gives 7 steps of 1.
        int stepAmount = 1;
        if (toAddMoneyNum >= 10) {
            stepAmount = toAddMoneyNum / 10;
        }
        int stepCount = toAddMoneyNum / stepAmount;

        for (int index = 1; index <= stepCount; index++) {
            totalMoneyNum += stepAmount;
            // A final copy is needed for the lambda, so each step shows its own value rather than
            // the last one.
            int shownMoneyNum = totalMoneyNum;
            sequenceAction.addAction(Actions.delay(0.02f, Actions.run(() -> labelTotalMoney.setText(shownMoneyNum))));
        }

        // The last step shows the stored total, which covers the remainder left by the integer
        // division, such as the missing 1 when adding 45.
        sequenceAction.addAction(Actions.delay(0.02f, Actions.run(() -> labelTotalMoney.setText(GamePreferences.singleton.getTotalMoney()))));

        labelAddMoney.addAction(sequenceAction);
    }

    /**
     * Puts the rising label back at mid-height and shows the stored total with no animation.
     */
    private void resetMoney() {
        labelAddMoney.clearActions();
        labelAddMoney.setY(moneyGroup.getHeight() / 2);
        labelTotalMoney.setText(GamePreferences.singleton.getTotalMoney());
    }

    /**
     * Each type maps to one animation slot, and unknown types fall back to slot_1.
     */
    private void playAddMoneySpine(MoneyType type) {
        String slot;
        switch (type) {
            case SMALL:
                slot = "slot_1";
                break;
            case MEDIUM:
                slot = "slot_2";
                break;
            case BIG:
                slot = "slot_3";
                break;
            default:
                slot = "slot_1";
                break;
        }

        // The stage stops taking touches while the animation plays and takes them again when it
        // ends, so no other button can be pressed during the coin animation.
        addAction(Actions.run(() -> {
            setTouchable(false);
            addActor(addMoneySpineActor);
            addMoneySpineActor.playOnce(slot, () -> {
                getRoot().removeActor(addMoneySpineActor);
                setTouchable(true);
            });
        }));
    }

    @Override
    public void resize() {
        super.resize();

        adaptSize(bgImageActor);
        // The particles start at the top of the world, raised by blackEdgeHeight.
        particleActor.setY(blackEdgeHeight + worldHeight);
        ribbonSpineActor.setY(blackEdgeHeight);
        // facesGroup spans the world plus the black edge on every side, starting at the lower-left
        // edge corner.
        facesGroup.resize(worldWidth + blackEdgeWidth * 2, worldHeight + blackEdgeHeight * 2);
        facesGroup.setPosition(-blackEdgeWidth, -blackEdgeHeight);
        completeImageActor.setY(652 + blackEdgeHeight / 2);
        congratulationsImageActor.setY(680 + blackEdgeHeight / 2);
        finishImageActor.setY(55 - blackEdgeHeight / 2);
        labelLevelGroup.setY(labelLevelY + blackEdgeHeight / 4);
        buttonContinue.setY(continueY - blackEdgeHeight / 2);
        // The reward button sits 40 units above the top of the continue button, so it moves with
        // continueY.
        rewardButtonGroup.setY(buttonContinue.getY() + buttonContinue.getHeight() + 40);
        adaptSize(ADMask);
    }

    public ButtonImageActor getButtonContinue() {
        return buttonContinue;
    }

    public BaseImageActor getADMask() {
        return ADMask;
    }
}
