/*
 * Daily bonus dialog in a seven-day cycle. Show rebuilds the day grid for the stored bonus day and
 * logs the dialog only the first time it is shown. OK hides the dialog and then grants the reward:
 * coins from a per-day table, and on day 7 possibly a free item chosen by guide progress. The item
 * pops up only after the coin animation has finished. The stored day then advances and wraps from
 * 7 back to 1.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.group;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.obtavan.puzzle.prison.bank.steal.money.fun.MainGame;
import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.BaseImageActor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.ButtonImageActor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.stage.BaseStage;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.GamePreferences;

public class DailyBonusDialogGroup extends ClosableDialogGroup {
    private Group rewardGroup;
    private ButtonImageActor buttonOk;

    public DailyBonusDialogGroup(final BaseStage baseStage) {
        super("dialog_daily_bonus", baseStage);
        rewardGroup = new Group();
        buttonOk = ButtonImageActor.newClickSmallButton("button_bonus_ok");
        addActor(rewardGroup);
        addActor(buttonOk);

        rewardGroup.setWidth(getWidth());
        rewardGroup.setY(100);
        BaseStage.setAlignCenterX(buttonOk, this);
        buttonOk.setY(35);

        buttonOk.addClickRun(() -> hide(this::grantReward));
    }

    @Override
    public void show() {
        super.show();
        // initRewardsGroup throws if the stored day is outside 1 to 7, so show fails for such
        // values.
        initRewardsGroup(GamePreferences.singleton.getBonusDay());
        if (!GamePreferences.singleton.isShowDailyDialog()) {
            MainGame.getDoodleHelper().flurry("Daily", "DailyMain", "Show");
            GamePreferences.singleton.showDailyDialog();
        }
    }

    /**
     * Reads the bonus day again at click time instead of reusing the value from show. The
     * analytics event that records the day is sent only once, guarded by the dailyMainReward flag.
     */
    private void grantReward() {
        int bonusDay = GamePreferences.singleton.getBonusDay();
        if (!GamePreferences.singleton.isDailyMainReward()) {
            GamePreferences.singleton.dailyMainReward();
            MainGame.getDoodleHelper().flurry("Daily", "DailyMain", bonusDay + "");
        }
        // Day 1, and any day the switch does not list, gives 90 coins. For example, day 3 gives
        // 120 coins and the stored day becomes 4.
        int rewardNumber = 90;
        Runnable end = null;
        switch (bonusDay) {
            case 2:
                rewardNumber = 105;
                break;
            case 3:
                rewardNumber = 120;
                break;
            case 4:
                rewardNumber = 150;
                break;
            case 5:
                rewardNumber = 210;
                break;
            case 6:
                rewardNumber = 270;
                break;
            case 7:
                rewardNumber = 300;
                // The day 7 item is granted only once the level-5 guide flag is set. One random
                // draw r, taken before the branches, picks the item.
                if (GamePreferences.singleton.isLevel5Guide()) {
                    final BaseImageActor rewardImageActor;
                    double r = Math.random();
                    // Before the level-15 guide, the item is always a search. Before the level-35
                    // guide, r < 0.5 gives a search and otherwise a hint. After both, thirds of r
                    // give eraser, search and hint.
                    if (!GamePreferences.singleton.isLevel15Guide()) {
                        GamePreferences.singleton.setFreeSearchNum(GamePreferences.singleton.getFreeSearchNum() + 1);
                        rewardImageActor = new BaseImageActor("image_reward_search");
                    } else if (!GamePreferences.singleton.isLevel35Guide()) {
                        if (r < 0.5) {
                            GamePreferences.singleton.setFreeSearchNum(GamePreferences.singleton.getFreeSearchNum() + 1);
                            rewardImageActor = new BaseImageActor("image_reward_search");
                        } else {
                            GamePreferences.singleton.setFreeHintNum(GamePreferences.singleton.getFreeHintNum() + 1);
                            rewardImageActor = new BaseImageActor("image_reward_hint");
                        }
                    } else {
                        if (r < 1.0 / 3.0) {
                            GamePreferences.singleton.setFreeEraserNum(GamePreferences.singleton.getFreeEraserNum() + 1);
                            rewardImageActor = new BaseImageActor("image_reward_eraser");
                        } else if (r < 2.0 / 3.0) {
                            GamePreferences.singleton.setFreeSearchNum(GamePreferences.singleton.getFreeSearchNum() + 1);
                            rewardImageActor = new BaseImageActor("image_reward_search");
                        } else {
                            GamePreferences.singleton.setFreeHintNum(GamePreferences.singleton.getFreeHintNum() + 1);
                            rewardImageActor = new BaseImageActor("image_reward_hint");
                        }
                    }
                    // This popup is passed to addMoney as its end callback, so it shows after the
                    // coin animation. It scales up from 0 over 0.3 s, waits 0.5 s, fades over 0.2
                    // s, and blocks stage touch until the image is removed.
                    end = () -> {
                        baseStage.setTouchable(false);
                        baseStage.addActor(rewardImageActor);
                        BaseStage.setAlignCenter(rewardImageActor, baseStage.getRoot());
                        rewardImageActor.setScale(0);
                        rewardImageActor.addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.3f),
                                Actions.delay(0.5f, Actions.alpha(0, 0.2f)),
                                Actions.run(() -> {
                                    baseStage.setTouchable(true);
                                    baseStage.getRoot().removeActor(rewardImageActor);
                                })));
                    };
                }
                break;
        }
        BaseTopGroup.addMoney(rewardNumber, end);
        // Day 7 wraps to 1, and every other day advances by one.
        GamePreferences.singleton.setBonusDay(bonusDay == 7 ? 1 : bonusDay + 1);
    }

    private void initRewardsGroup(int bonusDay) {
        if (bonusDay < 1 || bonusDay > 7) throw new IllegalArgumentException("illegal bonusDay:" + bonusDay);

        // Old tiles are cleared first, so repeated shows do not stack grids.
        rewardGroup.clearChildren();
        for (int i = 1; i <= 7; i++) {
            String suffix = "else";
            if (i == bonusDay)
                suffix = "now";

            BaseImageActor rewardItem = new BaseImageActor("image_day" + i + "_" + suffix);
            rewardGroup.addActor(rewardItem);
            if (i < bonusDay)
                rewardItem.setColor(rewardItem.getColor().r * 0.6f, rewardItem.getColor().g * 0.6f, rewardItem.getColor().b * 0.6f, rewardItem.getColor().a);
            // Three columns: days 1 and 4 sit at x 27, days 2, 5 and 7 are centred, and days 3 and
            // 6 sit at x 281. The current day's "now" image moves 2 px left.
            if (i == 1 || i == 4) {
                rewardItem.setX(27);
                if (i == bonusDay)
                    rewardItem.setX(25);
            } else if (i == 2 || i == 5 || i == 7) {
                BaseStage.setAlignCenterX(rewardItem, rewardGroup);
            } else {
                rewardItem.setX(281);
                if (i == bonusDay)
                    rewardItem.setX(279);
            }

            // Rows are 1–3 at y 340, 4–6 at y 195 and 7 alone at y 40. The current day also drops
            // 4 px.
            if (i < 4)
                rewardItem.setY(340);
            else if (i < 7)
                rewardItem.setY(195);
            else
                rewardItem.setY(40);

            if (i == bonusDay)
                rewardItem.setY(rewardItem.getY() - 4);
        }
    }
}
