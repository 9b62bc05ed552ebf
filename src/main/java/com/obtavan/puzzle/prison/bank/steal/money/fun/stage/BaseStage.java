package com.obtavan.puzzle.prison.bank.steal.money.fun.stage;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.BaseImageActor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.ExitDialogGroup;
import com.obtavan.puzzle.prison.bank.steal.money.fun.screen.BaseScreen;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.Constants;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.GamePreferences;

public class BaseStage extends Stage {
    /**
     * One viewport with a 480x800 minimum world is shared by every stage, and the size fields
     * below are static, so each updateData() call overwrites them for all stages.
     */
    private static ExtendViewport extendViewport = new ExtendViewport(480f, 800f);
    //important-不要再在其他的地方初始化一个 blackEdgeWidth 和 blackEdgeHeight
    protected static float screenWidth;
    protected static float screenHeight;
    protected static float worldWidth;
    protected static float worldHeight;
    protected static float blackEdgeWidth;
    protected static float blackEdgeHeight;
    private ExitDialogGroup exitDialogGroup;
    protected boolean isBackOn = true;
    private boolean isShowBanner = false;
    private BaseImageActor screenMask;
    private BaseImageActor dialogMask;

    protected BaseStage() {
        super(extendViewport, new PolygonSpriteBatch());
        // Runs before the sizing below, which reads worldWidth and worldHeight.
        updateData();
        exitDialogGroup = new ExitDialogGroup(this);
        screenMask = new BaseImageActor("image_square");
        dialogMask = new BaseImageActor("image_square");
        getRoot().setSize(worldWidth, worldHeight);
        screenMask.setSize(worldWidth, worldHeight);
        dialogMask.setSize(worldWidth, worldHeight);
        dialogMask.setColor(Constants.MASK_COLOR);
    }

    public void init() {
        // Nothing happens until 20 levels are unlocked, or while isADTime() already reports
        // true.
        if (!BaseScreen.isADTime() && GamePreferences.singleton.getUnlockedLevel() >= 20) {
            BaseScreen.startADTime();
        }

    }

    public void show() {
        // scene2d detaches an actor from its old parent before adding it, so a second call moves
        // the mask back on top instead of adding it twice.
        addActor(screenMask);
        screenMask.setColor(Constants.MASK_COLOR);
        screenMask.addAction(Actions.sequence(
                Actions.fadeOut(0.2f),
                Actions.run(
                        () -> {
                            // The mask leaves the stage only after the 0.2s fade ends.
                            getRoot().removeActor(screenMask);
                        }
                )
        ));
        // init() runs at once, while the mask is still fading out.
        init();
    }

    /**
     * The mask is left on the stage at 0.7 alpha; the next show() fades and removes it.
     */
    public void hide(Runnable runnable) {
        addActor(screenMask);
        screenMask.setColor(0, 0, 0, 0);
        screenMask.addAction(Actions.sequence(
                Actions.alpha(0.7f, 0.2f),
                Actions.run(runnable)
        ));
    }

    public void addDialogMask() {
        addActor(dialogMask);
    }

    public void removeDialogMask() {
        getRoot().removeActor(dialogMask);
    }

    public void resize() {
        updateData();
        // The 480x800 root sits centred in the larger visible world, so root (0,0) lies
        // blackEdgeWidth and blackEdgeHeight inside the visible bottom-left corner.
        getRoot().setPosition(screenWidth / 2, screenHeight / 2, Align.center);
        adaptSize(screenMask);
        adaptSize(dialogMask);
    }

    // 在构造和 resize 时根据 viewport 更新这几个数据
    private static void updateData() {
        screenWidth = extendViewport.getWorldWidth();
        screenHeight = extendViewport.getWorldHeight();
        worldWidth = extendViewport.getMinWorldWidth();
        worldHeight = extendViewport.getMinWorldHeight();
        // Example: a 1080x2340 screen widens the world to 480x1040, so blackEdgeWidth is 0 and
        // blackEdgeHeight is (1040 - 800) / 2 = 120.
        blackEdgeWidth = (screenWidth - worldWidth) / 2;
        blackEdgeHeight = (screenHeight - worldHeight) / 2;
    }

    // return the center of the actor finded from 'Root' which has the given name
    public float getAlignCenterX(String actorName) {
        return getAlignCenterX(getRoot(), actorName);
    }

    // return the center of the actor finded from 'Root' which has the given name
    public float getAlignCenterY(String actorName) {
        return getAlignCenterY(getRoot(), actorName);
    }

    // return the center of the actor finded from the given group which has the given name
    public static float getAlignCenterX(Group group, String actorName) {
        Actor actor = group.findActor(actorName);
        if (actor == null) {
            throw new IllegalArgumentException("Can't find actor named \"" + actorName + "\" in group!");
        }
        // Adds half the width to a position that only sums offsets, so scale and rotation of the
        // actor and its parents are ignored.
        return getAbsoluteX(group, actorName) + actor.getWidth() / 2;
    }

    // return the center of the actor finded from the given group which has the given name
    public static float getAlignCenterY(Group group, String actorName) {
        Actor actor = group.findActor(actorName);
        if (actor == null) {
            throw new IllegalArgumentException("Can't find actor named \"" + actorName + "\" in group!");
        }
        return getAbsoluteY(group, actorName) + actor.getHeight() / 2;
    }

    // position an actor to align center of 'Root'
    public void setAlignCenter(Actor actor) {
        setAlignCenter(actor, getRoot());
    }

    // position an actor to align center of the given group
    public static void setAlignCenter(Actor actor, Group group) {
        setAlignCenterX(actor, group);
        setAlignCenterY(actor, group);
    }

    // position an actor to align center X of 'Root'
    public void setAlignCenterX(Actor actor) {
        setAlignCenterX(actor, getRoot());
    }

    // position an actor to align center X of the given group
    public static void setAlignCenterX(Actor actor, Group group) {
        // important-只能设置它的孩子
        if (!group.getChildren().contains(actor, true)) {
            // Only direct children pass, compared by identity. The caller must size the group
            // first, since its width is read here.
            throw new IllegalArgumentException("actor isn't a child of group!");
        }
        actor.setX((group.getWidth() - actor.getWidth()) / 2);
    }

    // position an actor to align center Y of the given group
    public static void setAlignCenterY(Actor actor, Group group) {
        // important-只能设置它的孩子
        if (!group.getChildren().contains(actor, true)) {
            throw new IllegalArgumentException("actor isn't a child of group!");
        }
        actor.setY((group.getHeight() - actor.getHeight()) / 2);
    }

    protected boolean isPositionInActor(float x, float y, String actorName) {
        float actorX = getAbsoluteX(getRoot(), actorName);
        float actorY = getAbsoluteY(getRoot(), actorName);
        Actor actor = getRoot().findActor(actorName);
        // x and y are in root coordinates. An unknown name throws in getAbsoluteX before the null
        // actor is read.
        return x >= actorX && x <= actorX + actor.getWidth() && y >= actorY && y <= actorY + actor.getHeight();
    }

    // return the  absolute X of the actor which has the given name
    protected float getAbsoluteX(String actorName) {
        return getAbsoluteX(getRoot(), actorName);
    }

    // return the  absolute Y of the actor which has the given name
    protected float getAbsoluteY(String actorName) {
        return getAbsoluteY(getRoot(), actorName);
    }

    // return the X, relative to the given group, of the first actor in it which has the given name
    protected static float getAbsoluteX(Group group, String actorName) {
        Actor actor = group.findActor(actorName);
        if (actor == null) {
            throw new IllegalArgumentException("Can't find actor named \"" + actorName + "\" in group!");
        }
        float absoluteX = actor.getX();
        Group parent = actor.getParent();
        // findActor searches all descendants, so this walk up the parents always ends at group. It
        // adds plain x offsets, with no scale or rotation.
        while (parent != group) {
            absoluteX += parent.getX();
            parent = parent.getParent();
        }
        return absoluteX;
    }

    // return the Y, relative to the given group, of the first actor in it which has the given name
    protected static float getAbsoluteY(Group group, String actorName) {
        Actor actor = group.findActor(actorName);
        if (actor == null) {
            throw new IllegalArgumentException("Can't find actor named \"" + actorName + "\" in group!");
        }
        float absoluteY = actor.getY();
        Group parent = actor.getParent();
        while (parent != group) {
            absoluteY += parent.getY();
            parent = parent.getParent();
        }

        return absoluteY;
    }

    // 这里需要注意设置 Origin(缩放后原点可能会改变) 一般就点中心位置就可以
    public void adaptSize(Actor actor) {
        adaptWidth(actor);
        adaptHeight(actor);
    }

    protected void adaptSpineSize(Group group) {
        // The group takes the world size first, because adaptWidth reads its width.
        group.setSize(worldWidth, worldHeight);
        adaptWidth(group);
        adaptSpineHeight(group);
    }

    public void adaptWidth(Actor actor) {
        actor.setX(worldWidth / 2, Align.center);
        // Example: screenWidth 540 on a 480-wide actor gives scaleX 1.125. A screen no wider than
        // the actor keeps scale 1.
        float scaleX = screenWidth / actor.getWidth();
        actor.setOriginX(actor.getWidth() / 2);
        if (scaleX > 1) {
            actor.setScaleX(scaleX);
        } else {
            actor.setScaleX(1f);
        }
    }

    public void adaptHeight(Actor actor) {
        actor.setY(worldHeight / 2, Align.center);
        float scaleY = screenHeight / actor.getHeight();
        actor.setOriginY(actor.getHeight() / 2);
        if (scaleY > 1) {
            actor.setScaleY(scaleY);
        } else {
            actor.setScaleY(1f);
        }
    }

    private void adaptSpineHeight(Group group) {
        // Compared with a fixed 1000 rather than the group height. Example: screenHeight 1040
        // gives 1.04; anything up to 1000 keeps 1.
        float scaleY = screenHeight / 1000;
        group.setOriginY(worldHeight / 2);
        if (scaleY > 1) {
            group.setScaleY(scaleY);
        } else {
            group.setScaleY(1f);
        }
    }

    /**
     * Touchability and the isBackOn flag always change together.
     */
    public void setTouchable(boolean touchable) {
        getRoot().setTouchable(touchable ? Touchable.enabled : Touchable.disabled);
        this.isBackOn = touchable;
    }

    public boolean isBackOn() {
        return isBackOn;
    }

    public boolean isShowBanner() {
        return isShowBanner;
    }

    public void showBanner() {
        isShowBanner = true;
    }

    public ExitDialogGroup getExitDialogGroup() {
        return exitDialogGroup;
    }

    public static float getBlackEdgeHeight() {
        return blackEdgeHeight;
    }
}
