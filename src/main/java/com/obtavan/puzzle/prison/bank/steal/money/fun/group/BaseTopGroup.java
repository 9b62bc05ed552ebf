/*
 * Draws the top banner with a coin counter and an add button that opens the shop dialog, and turns
 * shop choices into coins or billing calls. Coins go through the static addMoney path: the amount
 * is saved through GamePreferences first, then a delayed count-up animates the shared label while
 * a coin spine animation blocks touch on the stage. The label, the stage and the left/right flag
 * are static and shared by every banner, so init must run on a banner before any static addMoney
 * call, because the spine step reads baseStage.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.group;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.obtavan.puzzle.prison.bank.steal.money.fun.MainGame;
import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.BaseImageActor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.BaseSpineActor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.ButtonImageActor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.stage.BaseStage;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.Assets;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.GamePreferences;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.LabelBuilder;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.MoneyType;

public class BaseTopGroup extends Group {
    private static final String TAG = "BaseTopGroup";
    private BaseImageActor bannerImageActor;
    protected Group buttonMoneyGroup;
    private ShopDialogGroup shopDialogGroup;
    /**
     * A single counter label for all banners, created once in the static block; whichever banner
     * last ran init holds it.
     */
    private static Label labelTotalMoney;
    /**
     * Set by init and read by the static animation path, so it points at the most recently
     * initialised stage.
     */
    protected static BaseStage baseStage;
    private static boolean isMoneyLeft;

    static {
        labelTotalMoney = LabelBuilder.Builder().scale(0.33f).label();
        labelTotalMoney.setPosition(75, 24);
    }

    /**
     * One spine actor shared by every banner; it is added to the stage for each animation and
     * removed when that animation ends.
     */
    protected static BaseSpineActor addMoneySpineActor = new BaseSpineActor("spine/money/jinbi_fly.skel");

    protected BaseTopGroup(final BaseStage baseStage) {
        bannerImageActor = new BaseImageActor("image_banner_top");
        buttonMoneyGroup = new Group();
        ButtonImageActor buttonAdd = ButtonImageActor.newClickSmallButton("button_add_money");
        BaseImageActor buttonMoneyBottom = new BaseImageActor("button_money_bottom");
        buttonMoneyGroup.addActor(buttonMoneyBottom);
        buttonMoneyGroup.addActor(buttonAdd);

        //shopDialogGroup
        shopDialogGroup = new ShopDialogGroup(baseStage);

        //bannerTopGroup
        addActor(bannerImageActor);
        addActor(buttonMoneyGroup);
        // Width is forced to 480 before the group copies the banner's size, so the group matches
        // the stretched banner and not the image's own width.
        bannerImageActor.setWidth(480);
        setSize(bannerImageActor.getWidth(), bannerImageActor.getHeight());
        buttonMoneyGroup.setSize(buttonMoneyBottom.getWidth(), buttonMoneyBottom.getHeight());
        buttonMoneyGroup.setY(7);
        // Puts the add button at the right end of the money background, overhanging it by 5 px.
        buttonAdd.setPosition(buttonMoneyBottom.getWidth() - buttonAdd.getWidth() + 5, 4.5f);
        buttonAdd.addClickRun(() -> {
            shopDialogGroup.show();
            MainGame.getDoodleHelper().flurry("Shop", "show", "Click");
        });

        //shopButtons
        shopDialogGroup.getButtonUseFree().addClickRun(() -> shopDialogGroup.hide(() -> {
            addMoney(90);
            GamePreferences.singleton.useFree();
        }));
        // Billing indexes 0 to 5 follow the order of the six paid buttons.
        shopDialogGroup.getButtonMoney099().addClickRun(() -> shopDialogGroup.hide(() -> {
            billing(0);
        }));
        shopDialogGroup.getButtonMoney299().addClickRun(() -> shopDialogGroup.hide(() -> {
            billing(1);
        }));
        shopDialogGroup.getButtonMoney499().addClickRun(() -> shopDialogGroup.hide(() -> {
            billing(2);
        }));
        shopDialogGroup.getButtonMoney999().addClickRun(() -> shopDialogGroup.hide(() -> {
            billing(3);
        }));
        shopDialogGroup.getButtonMoney1999().addClickRun(() -> shopDialogGroup.hide(() -> {
            billing(4);
        }));
        shopDialogGroup.getButtonMoney4999().addClickRun(() -> shopDialogGroup.hide(() -> {
            billing(5);
        }));
    }

    public void init(final BaseStage baseStage) {
        init(baseStage, false);
    }

    /**
     * Stores the stage and side for the static methods, then moves the shared label into this
     * banner's money group. In scene2d, addActor removes it from any earlier parent.
     */
    public void init(final BaseStage baseStage, boolean isMoneyLeft) {
        BaseTopGroup.baseStage = baseStage;
        BaseTopGroup.isMoneyLeft = isMoneyLeft;
        buttonMoneyGroup.addActor(labelTotalMoney);
        updateMoney();
    }

    public static void updateMoney() {
        labelTotalMoney.setText(GamePreferences.singleton.getTotalMoney());
    }

    private void billing(int index) {
        MainGame.getDoodleHelper().billing(index);
    }

    private void billingForDebug(int index) {
        int amount;
        switch (index) {
            case 0:
                amount = 360;
                break;
            case 1:
                amount = 1080;
                break;
            case 2:
                amount = 1980;
                break;
            case 3:
                amount = 4320;
                break;
            case 4:
                amount = 9360;
                break;
            case 5:
                amount = 27000;
                break;
            default:
                amount = 0;
        }
        if (index > 0)
            GamePreferences.singleton.removeADs();
        addMoney(amount);
    }

    /**
     * Adds coins with no callback for when the animation finishes.
     */
    public static void addMoney(int n) {
        addMoney(n, null);
    }

    public static void addMoney(int n, Runnable end) {
        addMoney(n, 0.93333334f);
        // Amounts up to 90 play the medium coin animation and larger ones play the big one; end
        // runs only after the spine animation finishes.
        playAddMoneySpine(n <= 90 ? MoneyType.MEDIUM : MoneyType.BIG, end);
    }

    /**
     * Saves the amount first. If GamePreferences refuses it, nothing is shown or played.
     */
    private static void addMoney(int n, float delay) {
        int shownMoney = GamePreferences.singleton.getTotalMoney();
        if (!GamePreferences.singleton.addMoney(n)) return;

        SequenceAction sequenceAction = Actions.sequence();
        sequenceAction.addAction(Actions.run(() -> Assets.singleton.playSound("sound/Get_Coin.ogg")));
        // The count-up takes about ten ticks. For n = 95, step = 9 and count = 10, so the label
        // climbs by 90 in 0.02 s ticks. Amounts under 10 tick by 1, for example 7 ticks of 1.
        int step = n < 10 ? 1 : n / 10;
        int count = n / step;
        for (int i = 0; i < count; i++) {
            shownMoney += step;
            final int tickMoney = shownMoney;
            sequenceAction.addAction(Actions.delay(0.02f, Actions.run(() -> labelTotalMoney.setText(tickMoney))));
        }
        // The last tick shows the saved total, which covers the remainder that integer division
        // leaves out (5 in the 95 example).
        sequenceAction.addAction(Actions.delay(0.02f, Actions.run(() -> labelTotalMoney.setText(GamePreferences.singleton.getTotalMoney()))));
        // The whole sequence waits delay seconds before its first sound and tick.
        labelTotalMoney.addAction(Actions.delay(delay, sequenceAction));
    }

    private static void playAddMoneySpine(MoneyType type, Runnable end) {
        final String animationName;
        // isMoneyLeft selects the "_L" variant of each animation.
        String lr = isMoneyLeft ? "_L" : "";
        switch (type) {
            case SMALL:
                animationName = "pan_0" + lr;
                break;
            case MEDIUM:
                animationName = "pan_1" + lr;
                break;
            case BIG:
                animationName = "pan_3" + lr;
                break;
            default:
                animationName = "pan_0" + lr;
                break;
        }
        // The steps are queued as a stage action, so they run on the stage's next act rather than
        // immediately. Touch stays disabled until playOnce's completion callback removes the actor
        // and re-enables it.
        baseStage.addAction(Actions.run(() -> {
            baseStage.setTouchable(false);
            baseStage.addActor(addMoneySpineActor);

            addMoneySpineActor.playOnce(animationName, () -> {
                baseStage.getRoot().removeActor(addMoneySpineActor);
                baseStage.setTouchable(true);
                if (end != null)
                    end.run();
            });
        }));
    }

    /**
     * Keeps the banner at the top of the 800-unit-high layout, shifted by the black edge height;
     * the coin spine's Y is shifted by the same edge.
     */
    public void resize() {
        baseStage.adaptWidth(bannerImageActor);
        setY(800 - getHeight() + BaseStage.getBlackEdgeHeight());
        addMoneySpineActor.setY(BaseStage.getBlackEdgeHeight());
    }

    public ShopDialogGroup getShopDialogGroup() {
        return shopDialogGroup;
    }
}
