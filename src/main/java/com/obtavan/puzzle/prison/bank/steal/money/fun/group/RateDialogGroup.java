/*
 * A closable rating dialog with five clickable stars, a question, and a rate button that starts
 * with its unready image. Clicking a star lights it and every star before it, unlights the ones
 * after, and records the count. The first star click also swaps the button to its ready image and
 * adds the click effect. The rate button ignores clicks until a star has been chosen. After that
 * it logs the star count, calls rate only for five stars, and hides the dialog.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.group;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.obtavan.puzzle.prison.bank.steal.money.fun.MainGame;
import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.BaseImageActor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.ButtonImageActor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.stage.BaseStage;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.LabelBuilder;

public class RateDialogGroup extends ClosableDialogGroup {

    private Group starsGroup = new Group();

    /**
     * True until any star is clicked. It controls both the one-time button swap and whether the
     * rate button responds.
     */
    private boolean isFirstClick = true;

    /**
     * Number of lit stars, 1 to 5 after a click, 0 before any.
     */
    private int stars;
    public RateDialogGroup(BaseStage baseStage) {
        super("dialog_rate", baseStage);
        stars = 0;
        Label labelRateApp = LabelBuilder.Builder().sentenceFont().text("Do you love our game?").scale(0.8F).label();
        Label labelRateAppHint = LabelBuilder.Builder().sentenceFont().text("Give us 5 stars or tell us what you think.").scale(0.65F).label();
        BaseImageActor buttonRate = new BaseImageActor("button_rate_unready");
        for (int i = 0; i < 5; i++) {
            BaseImageActor starBottomImageActor = new BaseImageActor("image_star_bottom");
            // The row is five star widths plus 20 for four 5-pixel gaps, centred. Example: stars
            // 80 wide in a 600-wide dialog start at x 90, and star i sits at 90 + 85i.
            starBottomImageActor.setPosition((getWidth() - starBottomImageActor.getWidth() * 5 - 20) / 2 + (starBottomImageActor.getWidth() + 5) * i, 250);
            starsGroup.addActor(starBottomImageActor);
            starBottomImageActor.addListener(new ClickListener() {
                // Set once the loop reaches the clicked star, so every star after it is unlit. It
                // is cleared after the loop so the next click starts fresh.
                boolean pastClickedStar = false;
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (isFirstClick) {
                        buttonRate.setRegion("button_rate_ready");
                        ButtonImageActor.addClickSmallEffect(buttonRate);
                        isFirstClick = false;
                    }
                    // starsGroup holds only the five stars, in the order they were added, so j + 1
                    // is the star count. Example: clicking the third star lights indexes 0 to 2,
                    // sets stars to 3, and unlights 3 and 4.
                    for (int j = 0; j < starsGroup.getChildren().size; j++) {
                        BaseImageActor starImageActor = (BaseImageActor) starsGroup.getChildren().get(j);
                        if (starImageActor == starBottomImageActor) {
                            starImageActor.setRegion("image_star_rate");
                            pastClickedStar = true;
                            stars = j + 1;
                        } else if (pastClickedStar) {
                            starImageActor.setRegion("image_star_bottom");
                        } else {
                            starImageActor.setRegion("image_star_rate");
                        }
                    }
                    pastClickedStar = false;
                }
            });
        }
        addActor(starsGroup);
        addActor(labelRateApp);
        addActor(labelRateAppHint);
        addActor(buttonRate);
        BaseStage.setAlignCenterX(labelRateApp, this);
        BaseStage.setAlignCenterX(labelRateAppHint, this);
        BaseStage.setAlignCenterX(buttonRate, this);
        labelRateApp.setY(200);
        labelRateAppHint.setY(160);
        buttonRate.setY(40);
        ButtonImageActor.addClickRun(buttonRate, () -> {
            if (!isFirstClick) {
                MainGame.getDoodleHelper().flurry("Rate", "Rate", "star" + stars);
                if (stars == 5) {
                    MainGame.getDoodleHelper().rate();
                }
                hide();
            }
        });
        // A click anywhere on the star row also logs a generic event, separate from the per-star
        // listeners.
        ButtonImageActor.addClickRun(starsGroup, () -> MainGame.getDoodleHelper().flurry("Rate", "Rate", "star"));
    }
}
