/*
 * Plays a level's list of story Spine animations one at a time and then switches to the level-up
 * screen. init enables touch on the game screen's stage, starts playPlot at index 0, and fades in
 * a skip button after half a second. Each finished entry removes its actor from plotsGroup and
 * recurses to the next index. Between entries a black mask darkens, triggers the next entry while
 * dark, then fades out. Skipping resets the button and mask, switches screens and clears
 * plotsGroup.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.stage;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.obtavan.puzzle.prison.bank.steal.money.fun.MainGame;
import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.BaseImageActor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.BaseSpineActor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.ButtonImageActor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.Level;

import java.util.ArrayList;

public class PlotsStage extends BaseStage {
    private MainGame mainGame;
    private Group plotsGroup;
    private BaseImageActor spineMask;
    private ButtonImageActor buttonSkip;

    public PlotsStage(final MainGame mainGame) {
        this.mainGame = mainGame;
        plotsGroup = new Group();
        spineMask = new BaseImageActor("image_square");
        buttonSkip = ButtonImageActor.newClickSmallButton("button_skip");

        addActor(plotsGroup);
        addActor(spineMask);
        // The mask starts fully transparent, so it stays invisible until hideForSpine fades it in.
        spineMask.getColor().a = 0;

        buttonSkip.addClickRun(() -> {
            // The button is removed so it cannot be clicked twice; init adds it again. Clearing
            // the mask's actions cancels a pending fade sequence, including its run of the next
            // entry.
            getRoot().removeActor(buttonSkip);
            spineMask.clearActions();
            spineMask.getColor().a = 0;
            mainGame.setScreen(mainGame.getLevelUpScreen());
            plotsGroup.clearChildren();
        });
    }

    @Override
    public void init() {
        super.init();

        mainGame.getGameScreen().getBaseStage().setTouchable(true);

        playPlot(Level.singleton.getSpineList(), 0);

        addActor(buttonSkip);
        // Hidden and transparent until, after 0.5s, it is made visible and fades to full alpha
        // over 0.3s.
        buttonSkip.setVisible(false);
        buttonSkip.getColor().a = 0;
        buttonSkip.clearActions();
        buttonSkip.addAction(Actions.delay(0.5f, Actions.sequence(
                Actions.run(() -> buttonSkip.setVisible(true)),
                Actions.alpha(1, 0.3f))));
    }

    private void playPlot(ArrayList<String> list, int i) {
        // Ends the recursion once every entry has played; an empty list switches screens at once.
        if (i == list.size()) {
            mainGame.setScreen(mainGame.getLevelUpScreen());
            return;
        }

        // Entry format: name/animation[:skin][*loopCount]
        String spineInfo = list.get(i);
        // Example "door/open:red*2" gives name "door", loopCount 2, animation "open" and skin
        // "red". Without "*" the count is 1, and without ":" the skin is "default". split[1] needs
        // a "/" in the entry.
        String[] split = spineInfo.split("/");

        String name = split[0];

        String animation;
        int loopCount;
        String anim = split[1];
        // "[*]" is a regex character class, because a bare "*" is a quantifier.
        String[] animSplit = anim.split("[*]");
        if (animSplit.length > 1) {
            loopCount = Integer.parseInt(animSplit[1]);
        } else {
            loopCount = 1;
        }
        animSplit = animSplit[0].split(":");
        animation = animSplit[0];
        String skinName;
        if (animSplit.length > 1) {
            skinName = animSplit[1];
        } else {
            skinName = "default";
        }

        BaseSpineActor baseSpineActor = new BaseSpineActor("spine/plots/" + name + ".skel");
        plotsGroup.addActor(baseSpineActor);

        Runnable end = () -> {
            plotsGroup.removeActor(baseSpineActor);
            playPlot(list, i + 1);
        };
        // The last entry calls end directly, so i + 1 equals the size and the level-up screen
        // follows with no mask flash.
        baseSpineActor.play(animation, skinName, loopCount, i == list.size() - 1 ? end : () -> hideForSpine(end));
    }

    private void hideForSpine(Runnable end) {
        // Resets the colour to transparent black before each fade.
        spineMask.setColor(0, 0, 0, 0);
        spineMask.clearActions();
        // Darkens to 0.7 alpha over 0.3s, starts the next entry while dark, then fades out over
        // 0.3s.
        spineMask.addAction(Actions.sequence(
                Actions.alpha(0.7f, 0.3f),
                Actions.run(end),
                Actions.fadeOut(0.3f)));
    }

    @Override
    public void resize() {
        super.resize();
        adaptSize(spineMask);
        adaptSpineSize(plotsGroup);
        // Pins the skip button to the top-right corner with 10 and 20 unit margins, pushed out
        // into the black edge.
        buttonSkip.setPosition(worldWidth + blackEdgeWidth - buttonSkip.getWidth() - 10, worldHeight + blackEdgeHeight - buttonSkip.getHeight() - 20);
    }
}
