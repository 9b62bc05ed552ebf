/*
 * Shows a value out of a maximum as a bar with a centred "value/endValue" label. init() picks one
 * of three looks: an empty background for 0, the normal background with no fill for a full value,
 * or the background with a nine-patch fill sized to the value.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.group;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.BaseImageActor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.stage.BaseStage;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.Assets;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.LabelBuilder;

public class WalletProgressGroup extends Group {
    private BaseImageActor bottomImageActor;
    private BaseImageActor emptyBottomImageActor;
    private NinePatch progressNinePatch;
    private Image progressImage;
    private Label progressLabel;

    public WalletProgressGroup() {
        bottomImageActor = new BaseImageActor("image_wallet_bottom");
        progressNinePatch = new NinePatch(Assets.singleton.getTextureRegion("image_wallet_progress"), 1, 1, 1, 1);
        progressImage = new Image(progressNinePatch);
        progressLabel = LabelBuilder.Builder().sentenceFont().label();
        addActor(bottomImageActor);
        addActor(progressImage);
        addActor(progressLabel);
        setSize(bottomImageActor.getWidth(), bottomImageActor.getHeight());
        // Fill and label offsets fit the wallet background; the label is then raised 1 above
        // centre.
        progressImage.setY(8.85f);
        BaseStage.setAlignCenter(progressLabel, this);
        progressLabel.setY(progressLabel.getY() + 1);
    }

    /**
     * @param value    当前值
     * @param endValue 0-endValue
     */
    public void init(int value, int endValue) {
        progressLabel.setText(value + "/" + endValue);
        if (value == 0) {
            // The empty background is created once and reused, and it is inserted under the label
            // so the text stays on top.
            if (emptyBottomImageActor == null) {
                emptyBottomImageActor = new BaseImageActor("image_wallet_bottom_empty");
                emptyBottomImageActor.setPosition(bottomImageActor.getX(), bottomImageActor.getY());
            }
            addActorBefore(progressLabel, emptyBottomImageActor);
            bottomImageActor.setVisible(false);
            progressImage.setVisible(false);
        } else {
            // Takes the empty background back out if it was added.
            removeActor(emptyBottomImageActor);
            bottomImageActor.setVisible(true);
            if (value == endValue) {
                progressImage.setVisible(false);
            } else {
                progressImage.setVisible(true);
                // With endValue 10 and value 4, leftWidth is 122, the patch's left width is W -
                // 165 for background width W, the total width W - 150 and x 142. Since x plus
                // width is always W - 8, the right end stays fixed and the left edge moves right
                // as value grows.
                float leftWidth = 305f / endValue * value;
                progressNinePatch.setLeftWidth(bottomImageActor.getWidth() - 43 - leftWidth);
                progressNinePatch.setMiddleWidth(14);
                progressNinePatch.setRightWidth(1);
                progressImage.setWidth(progressNinePatch.getTotalWidth());
                progressImage.setX(20 + leftWidth);
            }
        }
    }
}
