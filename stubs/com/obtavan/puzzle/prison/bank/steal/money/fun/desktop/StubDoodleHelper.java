/*
 * A shown video ad posts BaseADButtonGroup.runAfterAD and then setAllReady to the libGDX render
 * thread, so both run later on that thread, not within showVideoAds.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.desktop;

import com.badlogic.gdx.Gdx;
import com.obtavan.puzzle.prison.bank.steal.money.fun.DoodleHelper;
import com.obtavan.puzzle.prison.bank.steal.money.fun.group.BaseADButtonGroup;

/**
 * Stand-in for the platform's ad, analytics, billing and store services on a desktop. Analytics,
 * banners and the store page are only logged; ads are always ready and a shown video ends at once;
 * billing is logged and answers unpaid, so no purchase is ever granted.
 */
public class StubDoodleHelper implements DoodleHelper {
    private static final String TAG = "StubDoodleHelper";

    @Override
    public void flurry(String event, String key, String value) {
        Gdx.app.log(TAG, "analytics " + event + " " + key + " " + value);
    }

    @Override
    public void showBanner(boolean isShow) {
        Gdx.app.log(TAG, "banner " + isShow);
    }

    @Override
    public void showInterstitial() {
        Gdx.app.log(TAG, "interstitial");
    }

    @Override
    public boolean hasInterstitialAdsReady() {
        return true;
    }

    @Override
    public boolean isVideoAdsReady() {
        return true;
    }

    @Override
    public void showVideoAds() {
        Gdx.app.log(TAG, "video ad");
        Gdx.app.postRunnable(() -> {
            BaseADButtonGroup.runAfterAD();
            BaseADButtonGroup.setAllReady();
        });
    }

    @Override
    public void billing(int index) {
        Gdx.app.log(TAG, "billing " + index + ": unpaid");
    }

    @Override
    public void rate() {
        Gdx.app.log(TAG, "rate");
    }
}
