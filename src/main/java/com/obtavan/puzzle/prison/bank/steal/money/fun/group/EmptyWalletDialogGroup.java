/*
 * Lays out the not-yet-full wallet dialog. From the top down, it shows the money image, the bonus
 * amount, the progress bar and a hint line near the bottom.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.group;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.obtavan.puzzle.prison.bank.steal.money.fun.stage.BaseStage;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.LabelBuilder;

/**
 * The wallet before it is full: how many bonus words it holds and what it will pay.
 */
public class EmptyWalletDialogGroup extends WalletDialogGroup {

    public EmptyWalletDialogGroup(BaseStage baseStage) {
        super("dialog_wallet_empty", baseStage);
        // The hint text is fixed and set once here. Only the amount and the progress bar are
        // refreshed on each show().
        Label labelInfo = LabelBuilder.Builder().sentenceFont().text("Find bonus words to fill the wallet.").scale(0.6f).label();
        addActor(labelInfo);
        BaseStage.setAlignCenterX(labelInfo, this);
        labelInfo.setY(60f);

        // Y values count from the dialog's bottom edge: image at 250, amount at 230, bar at 110,
        // hint at 60.
        moneyImageActor.setY(250f);
        labelMoney.setY(230f);
        walletProgressGroup.setY(110f);
    }
}
