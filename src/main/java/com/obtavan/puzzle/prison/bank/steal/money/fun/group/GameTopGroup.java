/*
 * Game-screen top bar that adds an animated wallet button to CommonTopGroup. The constructor loops
 * the "money2" animation when the wallet is full and otherwise plays "money3" once, and it hides
 * the button when the AB test number is 0. addMoneyToWallet counts one more wallet word unless the
 * wallet is full, plays the add-money spine on the stage with input blocked, and runs the caller's
 * callback when that spine finishes.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.group;

import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.ButtonImageActor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.stage.BaseStage;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.GamePreferences;

public class GameTopGroup extends CommonTopGroup
{
	private BaseSpineGroup buttonWallet = new BaseSpineGroup("spine/wallet/money.skel");

	public GameTopGroup(BaseStage stage)
	{
		super(stage);

		addActor(buttonWallet);
		buttonWallet.setSize(57f, 45f);
		buttonWallet.setPosition(230f, 8f);
		
		if(WalletDialogGroup.isFull())
		{
			buttonWallet.getSpineActor().playForever("money2");
		}
		else
		{
			buttonWallet.getSpineActor().playOnce("money3");
		}

		ButtonImageActor.addClickSmallEffect(buttonWallet);
		
		// for AB Test
		if (GamePreferences.singleton.getAbTestNum() == 0)
		{
			buttonWallet.setVisible(false);
		}
	}
	
	public void addMoneyToWallet(final Runnable runnable)
	{
		if (!WalletDialogGroup.isFull())
		{
			GamePreferences.singleton
					.setWalletWordsNum(GamePreferences.singleton
							.getWalletWordsNum() + 1);
		}

		baseStage.addActor(addMoneySpineActor);
		// Touch stays off until the "money" animation's completion callback turns it back on.
		baseStage.setTouchable(false);
		buttonWallet.getSpineActor().playOnce("money1");

		addMoneySpineActor.playOnce("money", () -> {
            baseStage.setTouchable(true);
            baseStage.getRoot().removeActor(addMoneySpineActor);

            // Checking the animation name avoids restarting the loop when it is already playing
            // "money2"; the loop only starts once the wallet has just filled.
            if (WalletDialogGroup.isFull()
                    && !buttonWallet.getSpineActor()
                    .getAnimationName().equals("money2"))
            {
                buttonWallet.getSpineActor().playForever(
                        "money2");
            }

            if (runnable != null)
            {
                runnable.run();
            }
        });
	}

	public BaseSpineGroup getButtonWallet()
	{
		return buttonWallet;
	}
}
