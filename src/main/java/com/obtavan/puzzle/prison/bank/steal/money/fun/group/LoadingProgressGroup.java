/*
 * Loading bar drawn as a nine-patch over a background image, which shrinks from the left while
 * assets load. loading() resets the bar and adds an action that, each frame, takes `speed` px off
 * the left width and moves the image right by the same amount. The speed depends on how far Assets
 * has loaded. When the left width reaches 8 or less, the bar hides, isFinished turns true and the
 * action ends, so callers poll isFinished.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.group;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.BaseImageActor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.Assets;

public class LoadingProgressGroup extends Group
{
	private BaseImageActor bottomImageActor = new BaseImageActor(
			"image_loading_bottom");

	private NinePatch progressNinePatch = new NinePatch(
			Assets.singleton.getTextureRegion("image_loading_progress"), 1,
			1, 1, 1);
	private Image progressImage = new Image(progressNinePatch);

	private boolean isFinished;

	public LoadingProgressGroup()
	{
		addActor(bottomImageActor);
		addActor(progressImage);

		setSize(bottomImageActor.getWidth(), bottomImageActor.getHeight());
	}

	public void loading()
	{
		// The left width starts at the background width minus 39. The image width adds 12, which
		// matches the 11 middle width plus the 1 right width set on each frame.
		progressNinePatch.setLeftWidth(bottomImageActor.getWidth() - 13 * 3);
		progressImage.setWidth(progressNinePatch.getLeftWidth() + 12);
		progressImage.setPosition(18, 7.85f);

		isFinished = false;

		addAction(new Action()
		{
			@Override
			public boolean act(float delta)
			{
				if (progressNinePatch.getLeftWidth() <= 8)
				{
					progressImage.setVisible(false);
					isFinished = true;
					return true;
				}
				
				// The tiers are checked in order. Loading done gives 4 px per frame. Otherwise the
				// bar stops while it is narrower than 1/8 of the background and progress is below
				// 0.9; for example, a background of 400, a bar of 45 and progress 0.85 give 0.
				// Narrower than 1/4 with progress below 0.8 gives 0.5, narrower than 1/2 with
				// progress below 0.5 gives 1, and anything else gives 2.
				float speed = 2f;
				float loadingProgress = Assets.singleton.getLoadingProgress();
				if (loadingProgress >= 1f)
				{
					speed = 4f;
				}
				else if (progressImage.getWidth() < bottomImageActor.getWidth() / 8f && loadingProgress < 0.9f)
				{
					speed = 0f;
				}
				else if (progressImage.getWidth() < bottomImageActor.getWidth() / 4f && loadingProgress < 0.8f)
				{
					speed = 0.5f;
				}
				else if (progressImage.getWidth() < bottomImageActor.getWidth() / 2f && loadingProgress < 0.5f)
				{
					speed = 1f;
				}

				progressNinePatch.setLeftWidth(progressNinePatch.getLeftWidth() - speed);
				progressNinePatch.setMiddleWidth(11);
				progressNinePatch.setRightWidth(1);

				progressImage.setWidth(progressImage.getWidth() - speed);
				// Moving x by the same amount keeps the right edge fixed as the width drops.
				progressImage.setX(progressImage.getX() + speed);
				
				return false;
			}
		});
	}

	public boolean isFinished()
	{
		return isFinished;
	}
}
