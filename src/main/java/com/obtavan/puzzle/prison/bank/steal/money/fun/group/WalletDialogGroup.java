/*
 * Base of the wallet dialogs. Each show() reads the saved word count and wallet level, fills the
 * progress bar and writes the bonus amount. The static isFull() and getBonusMoney() read the same
 * saved values, so callers can check the wallet without showing it.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.group;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.BaseImageActor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.stage.BaseStage;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.GamePreferences;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.LabelBuilder;

/**
 * The wallet: bonus words fill it, and a full wallet pays its bonus. Both tables are indexed by the
 * wallet level, which stops at 3. Subclasses place the money image, its label and the progress bar
 * vertically.
 */
public class WalletDialogGroup extends ClosableDialogGroup {
    /**
     * Indexed by wallet level, so the level must be 0 to 3. Level 0 needs 10 words and pays 30;
     * level 3 needs 25 and pays 75.
     */
    private static final int[] WORDS_TO_FILL = {10, 15, 20, 25};
    private static final int[] BONUS_MONEY = {30, 45, 60, 75};

    protected BaseImageActor moneyImageActor;
    protected Label labelMoney;
    protected WalletProgressGroup walletProgressGroup;

    protected WalletDialogGroup(String backgroundName, BaseStage baseStage) {
        super(backgroundName, baseStage);
        moneyImageActor = new BaseImageActor("image_money");
        labelMoney = LabelBuilder.Builder().scale(0.5f).label();
        walletProgressGroup = new WalletProgressGroup();
        addActor(moneyImageActor);
        addActor(labelMoney);
        addActor(walletProgressGroup);
        BaseStage.setAlignCenterX(moneyImageActor, this);
        BaseStage.setAlignCenterX(labelMoney, this);
        BaseStage.setAlignCenterX(walletProgressGroup, this);
    }

    @Override
    public void show(float offsetY) {
        super.show(offsetY);
        walletProgressGroup.init(GamePreferences.singleton.getWalletWordsNum(), WORDS_TO_FILL[GamePreferences.singleton.getWalletLevel()]);
        labelMoney.setText(String.valueOf(getBonusMoney()));
    }

    public static boolean isFull() {
        // Uses >= so a count above the target still counts as full. At level 1, 15 or more words
        // is full.
        return GamePreferences.singleton.getWalletWordsNum() >= WORDS_TO_FILL[GamePreferences.singleton.getWalletLevel()];
    }

    protected static int getBonusMoney() {
        return BONUS_MONEY[GamePreferences.singleton.getWalletLevel()];
    }
}
