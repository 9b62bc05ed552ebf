/*
 * A closable dialog that pages through content with left and right arrow buttons and a page-number
 * label near its bottom. A subclass builds a PagesGroup and passes it to setPagesGroup before show
 * is called, because both the arrow clicks and show use pagesGroup. Every turnPage or setPage on
 * that group refreshes the label and arrow visibility through its overrides, and each show starts
 * again at page 1.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.group;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.ButtonImageActor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.stage.BaseStage;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.LabelBuilder;

public class PagesDialogGroup extends ClosableDialogGroup {

    protected PagesGroup pagesGroup;

    private ButtonImageActor buttonPageLeft = ButtonImageActor.newClickSmallButton("button_page_left");
    private ButtonImageActor buttonPageRight = ButtonImageActor.newClickSmallButton("button_page_right");
    protected Label labelPage = LabelBuilder.Builder().scale(0.37F).label();

    protected PagesDialogGroup(String backgroundName, BaseStage baseStage) {
        super(backgroundName, baseStage);
        addActor(buttonPageLeft);
        addActor(buttonPageRight);
        addActor(labelPage);

        // Each arrow moves one page. updatePageControls hides the left arrow on page 1 and the
        // right one on the last page, so in normal use these calls stay inside 1 to the total.
        buttonPageLeft.addClickRun(() -> pagesGroup.turnPage(pagesGroup.getPage() - 1));
        buttonPageRight.addClickRun(() -> pagesGroup.turnPage(pagesGroup.getPage() + 1));

        BaseStage.setAlignCenterY(buttonPageLeft, this);
        // Pins the right arrow to the right edge using the dialog width already set by the super
        // constructor.
        buttonPageRight.setX(getWidth() - buttonPageRight.getWidth());
        BaseStage.setAlignCenterY(buttonPageRight, this);
        BaseStage.setAlignCenterX(labelPage, this);
        labelPage.setY(30);
    }

    protected void setPagesGroup(PagesGroup pagesGroup) {
        this.pagesGroup = pagesGroup;
        // Inserting the pages just before the left arrow places them under all three controls
        // added in the constructor, so the arrows and label draw on top of the pages.
        addActorBefore(buttonPageLeft, pagesGroup);
        pagesGroup.addTurnPageListener(this);
    }

    @Override
    public void show() {
        super.show();
        // Setting page 1 also runs updatePageControls through the override, so the label and
        // arrows are correct before the first click.
        pagesGroup.setPage(1);
    }

    /**
     * An inner class, so its overrides can reach the dialog's arrows and label whenever the page
     * changes.
     */
    protected class PagesGroup extends ClipPagesGroup {

        protected PagesGroup(float leftSpace) {
            // Reads the dialog size, so it must be built after the super constructor has sized the
            // dialog. For a 600-wide dialog with leftSpace 60, this passes 60, 0, 480 and the full
            // height.
            super(true, PagesDialogGroup.this.getWidth(), leftSpace, 0, PagesDialogGroup.this.getWidth() - leftSpace * 2, PagesDialogGroup.this.getHeight());
        }

        @Override
        protected void turnPage(int page) {
            super.turnPage(page);
            updatePageControls();
        }

        @Override
        public void setPage(int page) {
            super.setPage(page);
            updatePageControls();
        }

        /**
         * Left-pads the page number to the width of the total, e.g. page 3 of 12 gives " 3
         * 12". It also shows only the buttons that lead to an existing page.
         */
        private void updatePageControls() {
            // The loop only adds leading spaces. A page number with more digits than the total is
            // shown in full.
            StringBuilder stringBuilder = new StringBuilder("" + page);
            String totalPageString = getTotalPage() + "";
            for (int i = stringBuilder.length(); i < totalPageString.length(); i++) {
                stringBuilder.insert(0, " ");
            }
            labelPage.setText(stringBuilder + "   " + totalPageString);
            // With a single page both conditions hold, so both arrows are hidden.
            if (page <= 1) {
                buttonPageLeft.setVisible(false);
            } else {
                buttonPageLeft.setVisible(true);
            }
            if (page >= getTotalPage()) {
                buttonPageRight.setVisible(false);
            } else {
                buttonPageRight.setVisible(true);
            }
        }
    }

    /**
     * Returns null until setPagesGroup has been called.
     */
    public Group getPagesGroup() {
        return pagesGroup;
    }
}
