/*
 * Fills a PagesGroup with the four help images, image_help1 to image_help4, one per page. Each
 * image is centred in a page one dialog width wide.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.group;

import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.BaseImageActor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.stage.BaseStage;

/**
 * How to play: one help image per page, turned by the page buttons or by swiping.
 */
public class HelpDialogGroup extends PagesDialogGroup {
    private static final int PAGE_NUM = 4;
    // Room for the page buttons on each side of the page area.
    private static final float LEFT_SPACE = 50;

    public HelpDialogGroup(BaseStage baseStage) {
        super("dialog_help", baseStage);
        PagesGroup pagesGroup = new PagesGroup(LEFT_SPACE);
        for (int i = 0; i < PAGE_NUM; i++) {
            BaseImageActor pageImageActor = new BaseImageActor("image_help" + (i + 1));
            pagesGroup.addActor(pageImageActor);
            // Page i is a dialog width further right, its image centred in it.
            pageImageActor.setPosition(getWidth() * i + (getWidth() - pageImageActor.getWidth()) / 2,
                    (getHeight() - pageImageActor.getHeight()) / 2);
        }
        // Set only after all pages are added, so the group is complete when handed over.
        setPagesGroup(pagesGroup);
    }
}
