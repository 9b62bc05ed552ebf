/*
 * Shows a seven-day reward board, pays the current day's coins and, on day seven, possibly one
 * free item, then counts down to the next reward until a continue button can replace the timer.
 * The constructor builds the actors once. Each init, which BaseStage.show calls, reads the current
 * day from GamePreferences, rebuilds the board, restarts the countdown action and, while isReward
 * is true, pays out. resize re-adapts the background and the top group and sets the button group's
 * height from the black edge.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.stage;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.obtavan.puzzle.prison.bank.steal.money.fun.MainGame;
import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.BaseImageActor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.ButtonImageActor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.BaseTopGroup;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.CommonTopGroup;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.DateTimeTool;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.GamePreferences;

public class DailyRewardStage extends BaseStage {
    /**
     * Upper bound of the day range; initRewardsGroup throws for any current day outside
     * 1..MAX_DAY.
     */
    private static final int MAX_DAY = 7;

    private BaseImageActor bgImageActor;
    private CommonTopGroup commonTopGroup;

    private Group rewardGroup;
    private BaseImageActor bottomImageActor;

    private Group buttonContinueGroup;
    private BaseImageActor imageBottom;
    private ButtonImageActor buttonContinue;

    /**
     * When false, init only redraws the board and countdown without paying anything; it is read
     * only inside init, so it must be set before the stage is shown.
     */
    private boolean isReward = true;

    public DailyRewardStage() {
        bgImageActor = new BaseImageActor("image_square");
        commonTopGroup = new CommonTopGroup(this);
        rewardGroup = new Group();
        bottomImageActor = new BaseImageActor("image_daily_bottom");
        buttonContinueGroup = new Group();
        imageBottom = new BaseImageActor("button_continue_bottom");
        buttonContinue = ButtonImageActor.newClickSmallButton("button_continue");

        // Adding order is drawing order: background at the back, then top group, board and button
        // group. rewardGroup must be a child of root before setAlignCenterX below, which throws
        // otherwise.
        addActor(bgImageActor);
        addActor(commonTopGroup);
        addActor(rewardGroup);
        addActor(buttonContinueGroup);

        bgImageActor.setColor(204f / 255, 222f / 255, 240f / 255, 1f);
        bgImageActor.setSize(worldWidth, worldHeight);
        // The board takes the bottom image's size even though that image is only added to it later
        // by initRewardsGroup.
        rewardGroup.setSize(bottomImageActor.getWidth(), bottomImageActor.getHeight());
        setAlignCenterX(rewardGroup);
        rewardGroup.setY(170);

    }

    @Override
    public void init() {
        super.init();

        commonTopGroup.init(this);

        // initRewardsGroup runs first, so a day outside 1..7 throws before any reward is paid.
        int currentDaily = GamePreferences.singleton.getCurrentDaily();
        initRewardsGroup(currentDaily);
        initNextRewardTime();

        if (isReward) {
            // Stays null unless day seven pays an item; it is handed to addMoney along with the
            // coins.
            Runnable runnable = null;
            int rewardMoney = 90;
            // initRewardsGroup has already rejected values outside 1..7, so default only ever
            // handles day 1.
            switch (currentDaily) {
                default:  //这是第一天的奖励 90
                    break;
                case 2:   //这是第二天的奖励 105
                    rewardMoney = 105;
                    break;
                case 3:   //这是第三天的奖励 120
                    rewardMoney = 120;
                    break;
                case 4:   //这是第四天的奖励 150
                    rewardMoney = 150;
                    break;
                case 5:   //这是第五天的奖励 210
                    rewardMoney = 210;
                    break;
                case 6:   //这是第六天的奖励 270
                    rewardMoney = 270;
                    break;
                case 7:   //这是第七天的奖励 300
                    rewardMoney = 300;
                    // Before the level 5 guide is done, day seven pays coins only and skips the
                    // item.
                    if (!GamePreferences.singleton.isLevel5Guide()) {
                        break;
                    }

                    String imageName = "";
                    // One draw serves every branch. Before the level 15 guide the item is always a
                    // search; before the level 35 guide it is search or hint at even odds; after
                    // that eraser below 1/3, search below 2/3, hint otherwise. For example, 0.4
                    // gives a hint in the middle branch and a search in the last one.
                    double random = Math.random();
                    if (!GamePreferences.singleton.isLevel15Guide()) {
                        // The item count is raised at once; the runnable only shows its icon.
                        GamePreferences.singleton.setFreeSearchNum(GamePreferences.singleton.getFreeSearchNum() + 1);
                        imageName = "image_reward_search";
                    } else if (!GamePreferences.singleton.isLevel35Guide()) {
                        if (random < 0.5) {
                            GamePreferences.singleton.setFreeSearchNum(GamePreferences.singleton.getFreeSearchNum() + 1);
                            imageName = "image_reward_search";
                        } else {
                            GamePreferences.singleton.setFreeHintNum(GamePreferences.singleton.getFreeHintNum() + 1);
                            imageName = "image_reward_hint";
                        }
                    } else {
                        if (random < 1.0 / 3) {
                            GamePreferences.singleton.setFreeEraserNum(GamePreferences.singleton.getFreeEraserNum() + 1);
                            imageName = "image_reward_eraser";
                        } else if (random < 2.0 / 3) {
                            GamePreferences.singleton.setFreeSearchNum(GamePreferences.singleton.getFreeSearchNum() + 1);
                            imageName = "image_reward_search";
                        } else {
                            GamePreferences.singleton.setFreeHintNum(GamePreferences.singleton.getFreeHintNum() + 1);
                            imageName = "image_reward_hint";
                        }
                    }
                    // Created now but added to the stage only when the runnable runs.
                    BaseImageActor rewardActor = new BaseImageActor(imageName);
                    runnable = () -> {
                        // setTouchable(false) also clears isBackOn, so input and back are blocked
                        // until the pop-up ends after 0.3 + 0.5 + 0.2 = 1.0 s.
                        setTouchable(false);
                        addActor(rewardActor);
                        setAlignCenter(rewardActor);
                        rewardActor.setScale(0);
                        rewardActor.addAction(Actions.sequence(
                                Actions.scaleTo(1, 1, 0.3f),
                                Actions.delay(0.5f, Actions.alpha(0, 0.2f)),
                                Actions.run(()->{
                                    setTouchable(true);
                                    getRoot().removeActor(rewardActor);
                                })
                        ));
                    };
                    break;
            }
            // Coins are paid on every init while isReward is true; the daily flag and the
            // analytics event are only set the first time, while isDailyReward() is still false.
            BaseTopGroup.addMoney(rewardMoney, runnable);
            if (!GamePreferences.singleton.isDailyReward()) {
                GamePreferences.singleton.dailyReward();
                // Logs the day number as a string.
                MainGame.getDoodleHelper().flurry("Daily", "Daily", currentDaily + "");
            }
        }


    }

    /**
     * Rebuilds the board from scratch so a repeat init draws no duplicates; the bottom image is
     * added first so it sits beneath the day icons.
     */
    private void initRewardsGroup(int currentDaily) {
        if (currentDaily < 1 || currentDaily > MAX_DAY) {
            throw new IllegalArgumentException("illegal currentDay:" + currentDaily);
        }
        rewardGroup.clearChildren();
        rewardGroup.addActor(bottomImageActor);
        for (int i = 1; i <= MAX_DAY; i++) {
            String stateSuffix = "else";
            if (i == currentDaily) {
                stateSuffix = "now";
            }
            BaseImageActor rewardImageActor = new BaseImageActor("image_day" + i + "_" + stateSuffix);
            rewardGroup.addActor(rewardImageActor);

            // Days already passed are darkened to 60 percent of their RGB.
            if (i < currentDaily) {
                rewardImageActor.setColor(
                        rewardImageActor.getColor().r * 0.6f,
                        rewardImageActor.getColor().g * 0.6f,
                        rewardImageActor.getColor().b * 0.6f,
                        rewardImageActor.getColor().a
                );
            }
            // Three columns: days 1 and 4 at x 27, days 2, 5 and 7 centered, days 3 and 6 at x
            // 281. The current day's "now" image sits 2 further left.
            if (i != 1 && i != 4) {
                if (i == 2 || i == 5 || i == 7) {
                    setAlignCenterX(rewardImageActor, rewardGroup);
                } else {
                    rewardImageActor.setX(281);
                    if (i == currentDaily) {
                        rewardImageActor.setX(279);
                    }
                }
            } else {
                rewardImageActor.setX(27);
                if (i == currentDaily) {
                    rewardImageActor.setX(25);
                }
            }

            // Rows: days 1-3 at y 340, 4-6 at y 195, day 7 at y 40. The current day drops 4 more;
            // for example, day 3 current ends at (279, 336).
            if (i < 4) {
                rewardImageActor.setY(340);
            } else if (i < 7) {
                rewardImageActor.setY(195);
            } else {
                rewardImageActor.setY(40);
            }
            if (i == currentDaily) {
                rewardImageActor.setY(rewardImageActor.getY() - 4);
            }
        }
    }

    private void initNextRewardTime() {
        // Clears any countdown left from an earlier init so two actions never rebuild the group
        // together.
        buttonContinueGroup.clearActions();
        buttonContinueGroup.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                // Runs every frame and rebuilds the group's children each time. Returning false
                // keeps the action alive; returning true once the time is up ends it with the
                // button shown.
                buttonContinueGroup.clearChildren();
                int restSeconds = DateTimeTool.getTodayRestSecond(GamePreferences.singleton.getLastDailyZero());
                if (restSeconds <= 0) {
                    buttonContinueGroup.addActor(buttonContinue);
                    // The group is sized to its content before being centered, because
                    // setAlignCenterX uses the group's own width.
                    buttonContinueGroup.setSize(buttonContinue.getWidth(), buttonContinue.getHeight());
                    setAlignCenterX(buttonContinueGroup);
                    return true;
                }

                // Example: restSeconds = 3725 gives 1 h, 2 min, 5 s, shown as "01:02:05".
                int hour = restSeconds / (60 * 60);
                int minutes = restSeconds % (60 * 60) / 60;
                int seconds = restSeconds % 60;
                Group timeGroup = getTimeGroup(hour, minutes, seconds);
                buttonContinueGroup.addActor(imageBottom);
                buttonContinueGroup.addActor(timeGroup);
                buttonContinueGroup.setSize(imageBottom.getWidth(), imageBottom.getHeight());
                // timeGroup must already be a child, which the addActor above ensures, or
                // setAlignCenter throws.
                setAlignCenter(timeGroup, buttonContinueGroup);
                setAlignCenterX(buttonContinueGroup);
                return false;
            }
        });
    }

    /**
     * One image per character, placed left to right at the group's running width, which then grows
     * by that image's width; height is the tallest image. "01:02:05" gives six digit images and
     * two separator images.
     */
    private Group getTimeGroup(int hour, int minutes, int seconds) {
        Group timeGroup = new Group();
        String str = getTimeStr(hour) + ":" + getTimeStr(minutes) + ":" + getTimeStr(seconds);
        for (int i = 0; i < str.length(); i++) {
            StringBuilder pathBuilder = new StringBuilder();
            pathBuilder.append("image_time");
            if (str.charAt(i) == ':') {
                pathBuilder.append("_separation");
            } else {
                pathBuilder.append(str.charAt(i));
            }
            BaseImageActor number = new BaseImageActor(pathBuilder.toString());
            timeGroup.addActor(number);
            number.setX(timeGroup.getWidth());
            timeGroup.setWidth(timeGroup.getWidth() + number.getWidth());
            if (number.getHeight() > timeGroup.getHeight()) {
                timeGroup.setHeight(number.getHeight());
            }
        }
        return timeGroup;
    }

    private String getTimeStr(int s) {
        // Pads single digits: 5 becomes "05", 12 stays "12".
        return (s < 10 ? "0" : "") + s;
    }

    @Override
    public void resize() {
        super.resize();
        adaptSize(bgImageActor);
        commonTopGroup.resize();

        // Lowers the button area by half the black edge: with blackEdgeHeight 40, y is 60 - 20 =
        // 40.
        buttonContinueGroup.setY(60 - blackEdgeHeight / 2);
    }

    public CommonTopGroup getCommonTopGroup() {
        return commonTopGroup;
    }

    public ButtonImageActor getButtonContinue() {
        return buttonContinue;
    }

    public boolean isReward() {
        return isReward;
    }

    public void setReward(boolean reward) {
        isReward = reward;
    }
}
