/*
 * A closable shop dialog with six purchase buttons at fixed positions and a top slot. On each
 * show, the useFree preference decides whether the slot holds a free-offer button or an ad image
 * with a watch-ad button. Showing hides the banner ad. Every hide through hide(Runnable) runs the
 * caller's runnable, then shows the banner again unless ads are removed or the stage does not want
 * one. The purchase and free buttons get no click handling here; callers attach it through the
 * getters.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.group;

import com.obtavan.puzzle.prison.bank.steal.money.fun.MainGame;
import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.BaseImageActor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.ButtonImageActor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.stage.BaseStage;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.GamePreferences;

public class ShopDialogGroup extends ClosableDialogGroup {

    private BaseImageActor imageAD = new BaseImageActor("image_ad");
    BaseADButtonGroup buttonWatch;
    private ButtonImageActor buttonUseFree;
    private ButtonImageActor buttonMoney099;
    private ButtonImageActor buttonMoney299;
    private ButtonImageActor buttonMoney499;
    private ButtonImageActor buttonMoney999;
    private ButtonImageActor buttonMoney1999;
    private ButtonImageActor buttonMoney4999;

    public ShopDialogGroup(BaseStage baseStage) {
        super("dialog_shop", baseStage);
        buttonWatch = BaseADButtonGroup.newInstance(new BaseImageActor("button_watch_ready"), new BaseImageActor("button_watch_unready"), () -> {
            // The reward is passed as hide's runnable, so the 90 money is added from the hide
            // callback rather than at click time, and the banner logic in the hide override still
            // runs.
            hide(() -> BaseTopGroup.addMoney(90));
        });
        buttonUseFree = ButtonImageActor.newClickSmallButton("button_free");
        buttonMoney099 = ButtonImageActor.newClickSmallButton("button_money099");
        buttonMoney299 = ButtonImageActor.newClickSmallButton("button_money299");
        buttonMoney499 = ButtonImageActor.newClickSmallButton("button_money499");
        buttonMoney999 = ButtonImageActor.newClickSmallButton("button_money999");
        buttonMoney1999 = ButtonImageActor.newClickSmallButton("button_money1999");
        buttonMoney4999 = ButtonImageActor.newClickSmallButton("button_money4999");

        addActor(buttonMoney099);
        addActor(buttonMoney299);
        addActor(buttonMoney499);
        addActor(buttonMoney999);
        addActor(buttonMoney1999);
        addActor(buttonMoney4999);

        // Nudges the inherited close button 10 left and 2 down to fit this background.
        buttonClose.setPosition(buttonClose.getX() - 10, buttonClose.getY() - 2);
        imageAD.setPosition(227, 623);
        buttonWatch.setPosition(300, 625);
        // The free button and the watch button share one position; show adds only one of them.
        buttonUseFree.setPosition(300, 625);
        buttonMoney099.setPosition(300, 527);
        buttonMoney299.setPosition(300, 428);
        buttonMoney499.setPosition(300, 329);
        buttonMoney999.setPosition(300, 230);
        buttonMoney1999.setPosition(300, 131);
        buttonMoney4999.setPosition(300, 32);
    }

    @Override
    public void show() {
        // The banner is hidden before the dialog appears.
        MainGame.getDoodleHelper().showBanner(false);
        super.show();
        // scene2d's addActor first removes an actor from its current parent, so adding the same
        // actors on repeated shows does not duplicate them.
        if (GamePreferences.singleton.isUseFree()) {
            removeActor(buttonUseFree);
            addActor(imageAD);
            addActor(buttonWatch);
        } else {
            addActor(buttonUseFree);
        }
    }

    @Override
    public void hide(Runnable runnable) {
        super.hide(() -> {
            // A null runnable is allowed; only the banner step runs then.
            if (runnable != null) {
                runnable.run();
            }
            // The banner returns only if ads have not been removed and the stage asks for a
            // banner.
            if (!GamePreferences.singleton.isRemoveADs() && baseStage.isShowBanner()) {
                MainGame.getDoodleHelper().showBanner(true);
            }
        });
    }

    public ButtonImageActor getButtonUseFree() {
        return buttonUseFree;
    }

    public ButtonImageActor getButtonMoney099() {
        return buttonMoney099;
    }

    public ButtonImageActor getButtonMoney299() {
        return buttonMoney299;
    }

    public ButtonImageActor getButtonMoney499() {
        return buttonMoney499;
    }

    public ButtonImageActor getButtonMoney999() {
        return buttonMoney999;
    }

    public ButtonImageActor getButtonMoney1999() {
        return buttonMoney1999;
    }

    public ButtonImageActor getButtonMoney4999() {
        return buttonMoney4999;
    }
}
