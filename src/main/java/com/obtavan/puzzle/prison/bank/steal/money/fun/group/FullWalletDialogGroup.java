/*
 * A dialog shown when the wallet is full; it pays the bonus and raises the wallet level. The
 * constructor builds the plain claim button, the x2 and x3 ad buttons and a "GET IT" label once,
 * and show then chooses which of them go into buttonGroup based on the wallet level. Every claim
 * path calls hide with a callback that adds money and calls levelUp. levelUp caps the level at 3
 * and resets the wallet word count to zero. The layout reuses moneyImageActor, labelMoney,
 * walletProgressGroup, bgImageActor and getBonusMoney from WalletDialogGroup.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.group;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.obtavan.puzzle.prison.bank.steal.money.fun.MainGame;
import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.BaseImageActor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.ButtonImageActor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.stage.BaseStage;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.GamePreferences;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.LabelBuilder;

public class FullWalletDialogGroup extends WalletDialogGroup
{
	/**
	 * This is the only container that show refills; the buttons are created once and re-added on
	 * each show.
	 */
	private Group buttonGroup = new Group();
	private Group buttonGetIt;
	private BaseADButtonGroup buttonADX2;
	private BaseADButtonGroup buttonADX3;
	private Group labelGetGroup;

	public FullWalletDialogGroup(BaseStage baseStage)
	{
		super("dialog_wallet_full", baseStage);

		addActor(buttonGroup);
		buttonGetIt = getButton(true, 1);
		buttonADX2 = getButtonAD(2);
		buttonADX3 = getButtonAD(3);
		labelGetGroup = LabelBuilder.Builder().text("GET IT").color(Color.WHITE).scale(0.4f).group();
		// Moves the inherited actors into this dialog's layout.
		moneyImageActor.setY(340f);
		labelMoney.setY(320f);
		walletProgressGroup.setY(183f);
		labelGetGroup.setSize(100f, 26.4f);
		// Centers the label on the background at y 20, below the ad buttons, which sit at y 55.
		labelGetGroup.setPosition((bgImageActor.getWidth() - labelGetGroup.getWidth()) / 2, 20f);
		ButtonImageActor.addClickSmallEffect(labelGetGroup);
		ButtonImageActor.addClickSmallEffect(buttonGetIt);

		ButtonImageActor.addClickRun(buttonGetIt, () -> {
            hide(() -> {
                BaseTopGroup.addMoney(getBonusMoney());
                levelUp();
            });
        });

		// The label pays bonus x1, the same as buttonGetIt, and is shown next to the ad button at
		// levels 1 and above.
		ButtonImageActor.addClickRun(labelGetGroup, () -> {
            hide(() -> {
                BaseTopGroup.addMoney(getBonusMoney());
                levelUp();
            });
        });
	}

	@Override
	public void show(float offsetY)
	{
		super.show(offsetY);

		// Clearing first keeps repeated show calls from stacking buttons. Level 0 shows only the
		// claim button. Levels 1 and 2 show the x2 ad button plus the label, and level 3 or higher
		// shows the x3 ad button plus the label.
		buttonGroup.clearChildren();
		switch (GamePreferences.singleton.getWalletLevel())
		{
			case 0:
				buttonGroup.addActor(buttonGetIt);
				break;
			case 1:
			case 2:
				buttonGroup.addActor(buttonADX2);
				buttonGroup.addActor(labelGetGroup);
				break;
			default:
				buttonGroup.addActor(buttonADX3);
				buttonGroup.addActor(labelGetGroup);
		}
	}

	/**
	 * Levels step 0→1→2→3. At level 3 nothing is logged or raised, but the word count is still
	 * reset, so the wallet starts filling again.
	 */
	private void levelUp()
	{
		int level = GamePreferences.singleton.getWalletLevel();
		if (level < 3)
		{
			level++;
			GamePreferences.singleton.setWalletLevel(level);
			// The event carries the new level; for example, moving from 1 logs "Level2".
			MainGame.getDoodleHelper().flurry("Wallet", "Wallet",
					"Level" + level);
		}

		GamePreferences.singleton.setWalletWordsNum(0);
	}

	/**
	 * Builds a ready and an unready version of the same ad button. Only the ready one gets the
	 * click logging, and the third argument to newInstance is the reward callback.
	 */
	private BaseADButtonGroup getButtonAD(int multiplier)
	{
		Group groupReady = getButton(true, multiplier);
		ButtonImageActor.addClickRun(groupReady, () -> {
            int level = GamePreferences.singleton.getWalletLevel();
            // The "_M" wallet event is logged only until isClickWalletAD is set, for example
            // "Level2_M" at level 1. The ad-view event is logged on every click.
            if (!GamePreferences.singleton.isClickWalletAD())
            {
                MainGame.getDoodleHelper().flurry("Wallet", "Wallet",
                        "Level" + (level + 1) + "_M");
                GamePreferences.singleton.clickWalletAD();
            }

            MainGame.getDoodleHelper().flurry("View", "Ads_show", "wallet");
        });

		// The payout is bonus * 2 or bonus * 3, paid after the dialog hides.
		return BaseADButtonGroup.newInstance(groupReady, getButton(false, multiplier), () ->
                hide(() -> {
                    BaseTopGroup.addMoney(getBonusMoney() * multiplier);
                    levelUp();
                })
        );
	}

	/**
	 * Multiplier 1 builds the claim button at y 40. Any other multiplier builds an ad button at
	 * y 55, and any multiplier but 2 gets the x3 images.
	 */
	private Group getButton(boolean ready, int multiplier)
	{
		Group group = new Group();
		BaseImageActor groundActor = new BaseImageActor(
				ready ? "button_wallet_ready"
						: "button_wallet_unready");
		group.addActor(groundActor);
		group.setSize(groundActor.getWidth(), groundActor.getHeight());

		Group textGroup = new Group();
		group.addActor(textGroup);

		// Centers the button horizontally on the dialog background. The group size must already
		// come from groundActor for this to work.
		group.setX((bgImageActor.getWidth() - group.getWidth()) / 2);

		if (multiplier == 1)
		{
			BaseImageActor getItImageActor = new BaseImageActor(
					"image_wallet_get_it");
			textGroup.addActor(getItImageActor);
			textGroup.setSize(getItImageActor.getWidth(),
					getItImageActor.getHeight());
			BaseStage.setAlignCenter(textGroup, group);
			group.setY(40f);
			return group;
		}

		BaseImageActor imageAd = new BaseImageActor(
				ready ? "image_wallet_ad_ready"
						: "image_wallet_ad_unready");
		BaseImageActor imageMultiplier;
		if (multiplier == 2)
		{
			imageMultiplier = new BaseImageActor(ready ? "image_wallet_x2_ready"
					: "image_wallet_x2_unready");
		}
		else
		{
			imageMultiplier = new BaseImageActor(ready ? "image_wallet_x3_ready"
					: "image_wallet_x3_unready");
		}

		textGroup.addActor(imageAd);
		textGroup.addActor(imageMultiplier);
		// 10 / 2 is integer division, giving 5, so the multiplier image sits 5 px right of the ad
		// image and 8 px up.
		imageMultiplier.setPosition(imageAd.getWidth() + 10 / 2, 8f);

		// The text width is the ad width plus 5 plus the multiplier width, so centering covers
		// both images.
		textGroup.setSize(imageAd.getWidth() + imageMultiplier.getWidth() + 10 / 2,
				imageAd.getHeight());
		BaseStage.setAlignCenter(textGroup, group);
		// After centering, the text is nudged 2 px up.
		textGroup.setY(textGroup.getY() + 2f);
		group.setY(55f);

		return group;
	}

	public Group getButtonGroup()
	{
		return buttonGroup;
	}
}
