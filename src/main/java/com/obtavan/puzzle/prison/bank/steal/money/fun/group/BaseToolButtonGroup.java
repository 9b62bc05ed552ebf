/*
 * Builds a tool button: a background, a spine animation and a badge showing either a price or a
 * free count. The constructor picks the idle animation and the starting free count from
 * preferences, based on the tool name. setFreeNum rebuilds the badge. When the count is zero it
 * shows a money icon and a fixed price. When the count is positive it shows a free image followed
 * by digit images. hint loops the tool's animation and cancelHint plays the idle one once. The
 * shuffle tool always starts with a price badge and has no cases in hint or cancelHint.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.group;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.BaseImageActor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.BaseSpineActor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.ButtonImageActor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.stage.BaseStage;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.GamePreferences;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.LabelBuilder;

public class BaseToolButtonGroup extends Group {

    private BaseSpineActor toolSpineActor;
    private String toolName;

    public BaseToolButtonGroup(String imageName) {
        toolName = imageName;
        BaseImageActor baseImageActor = new BaseImageActor("button_tool_bottom");
        // All tools share one skeleton and differ only in the animation played.
        toolSpineActor = new BaseSpineActor("spine/tool/daoju.skel");

        addActor(baseImageActor);
        addActor(toolSpineActor);

        setSize(baseImageActor.getWidth(), baseImageActor.getHeight());
        setOrigin(Align.center);

        toolSpineActor.setPosition(10, 7);

        // For a name that matches no case, no animation is started and no badge is built.
        switch (imageName) {
            case "button_eraser":
                toolSpineActor.playOnce("xiangpi2");
                setFreeNum(GamePreferences.singleton.getFreeEraserNum());
                break;
            case "button_search":
                toolSpineActor.playOnce("fangdajing2");
                setFreeNum(GamePreferences.singleton.getFreeSearchNum());
                break;
            case "button_hint":
                toolSpineActor.playOnce("dengpao2");
                toolSpineActor.setY(5);
                setFreeNum(GamePreferences.singleton.getFreeHintNum());
                break;
            case "button_shuffle":
                toolSpineActor.playOnce("xunhuan");
                setFreeNum(0);
                break;
        }

        ButtonImageActor.addClickSmallEffect(this);
    }

    public void setFreeNum(int freeNum) {
        // The first two children are the background and the spine. Popping everything after them
        // removes the old badge before the new one is built.
        while (getChildren().size > 2) {
            getChildren().pop();
        }
        if (freeNum == 0) {
            BaseImageActor moneyActor = new BaseImageActor("image_money");
            Label label = LabelBuilder.Builder().scale(0.3f).label();

            // The price is 45 for search and shuffle and 90 for the other tools.
            if (toolName.equals("button_search") || toolName.equals("button_shuffle")) {
                label.setText("45");
            } else {
                label.setText("90");
            }

            addActor(moneyActor);
            addActor(label);
            moneyActor.setX(75);
            label.setX(58);

            // Only the vertical position is centred; the x values above stay fixed.
            BaseStage.setAlignCenterY(moneyActor, this);
            BaseStage.setAlignCenterY(label, this);
        } else {
            Group labelGroup = new Group();
            addActor(labelGroup);

            BaseImageActor freeActor = new BaseImageActor("image_free");
            // The badge images are shown at 60% of their size.
            freeActor.setSize(freeActor.getWidth() * 0.6f, freeActor.getHeight() * 0.6f);
            labelGroup.addActor(freeActor);
            float labelGroupHeight = freeActor.getHeight();

            // Digits are added least significant first. For example, 125 adds images for 5, 2 and
            // 1 at child indices 1, 2 and 3. A negative count adds no digits.
            while (freeNum > 0) {
                BaseImageActor numActor = new BaseImageActor("image_num" + freeNum%10);
                labelGroup.addActor(numActor);
                numActor.setSize(numActor.getWidth() * 0.6f, numActor.getHeight() * 0.6f);
                freeNum = freeNum / 10;
                if (numActor.getHeight() > labelGroupHeight) {
                    labelGroupHeight = numActor.getHeight();
                }
            }

            // max equals the number of digits, because index 0 is the free image.
            int max = labelGroup.getChildren().size - 1;
            for (int i = max; i > 0; i--) {
                // Child i is placed at the free image width plus (max-i)*10, so the most
                // significant digit comes right after the free image. For 125, the 1 sits at w,
                // the 2 at w+10 and the 5 at w+20, with a fixed 10-unit step.
                labelGroup.getChildren().get(i).setX(freeActor.getWidth() + (max - i) * 10);
            }
            // The group width counts 10 units per digit; for 125 that is w+30. It is used for
            // centring.
            labelGroup.setSize(freeActor.getWidth() + max * 10, labelGroupHeight);

            BaseStage.setAlignCenter(labelGroup, this);
            // After centring, the badge is shifted 16 units to the right.
            labelGroup.setX(labelGroup.getX() + 16);
        }
    }

    /**
     * Loops the tool's active animation; the shuffle tool has no case and is unchanged.
     */
    public void hint() {
        switch (toolName) {
            case "button_eraser":
                toolSpineActor.playForever("xiangpi");
                break;
            case "button_search":
                toolSpineActor.playForever("fangdajing");
                break;
            case "button_hint":
                toolSpineActor.playForever("dengpao");
                break;
        }
    }

    /**
     * Brings back the same one-shot idle animation that the constructor starts.
     */
    public void cancelHint() {
        switch (toolName) {
            case "button_eraser":
                toolSpineActor.playOnce("xiangpi2");
                break;
            case "button_search":
                toolSpineActor.playOnce("fangdajing2");
                break;
            case "button_hint":
                toolSpineActor.playOnce("dengpao2");
                break;
        }
    }
}
