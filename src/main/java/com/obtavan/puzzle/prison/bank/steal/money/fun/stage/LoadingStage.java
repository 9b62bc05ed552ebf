/*
 * Shows a loading background, a looping Spine animation and a progress group. init starts the
 * progress display and asks Assets to load the remaining resources.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.stage;

import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.BaseImageActor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.actor.BaseSpineActor;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.LoadingProgressGroup;
import com.obtavan.puzzle.prison.bank.steal.money.fun.util.Assets;

public class LoadingStage extends BaseStage {
    private static final String TAG = LoadingStage.class.getSimpleName();

    private BaseImageActor bgImageActor = new BaseImageActor("image_bg_loading");
    private LoadingProgressGroup loadingProgressGroup;

    public LoadingStage() {
        BaseSpineActor loadingSpineActor = new BaseSpineActor("spine/loading/loading.json");
        // The animation is set to loop when the stage is built, before any init.
        loadingSpineActor.playForever("animation3");
        loadingProgressGroup = new LoadingProgressGroup();

        addActor(bgImageActor);
        addActor(loadingSpineActor);
        addActor(loadingProgressGroup);

        setAlignCenterX(loadingProgressGroup);
        loadingProgressGroup.setY(250);
    }

    @Override
    public void init() {
        super.init();
        // Progress display starts before loadRest is called.
        loadingProgressGroup.loading();
        Assets.singleton.loadRest();
    }

    @Override
    public void resize() {
        super.resize();

        // Only the background adapts to the screen; the progress group keeps its fixed y of 250.
        adaptSize(bgImageActor);
    }

    public LoadingProgressGroup getLoadingProgressGroup() {
        return loadingProgressGroup;
    }
}
