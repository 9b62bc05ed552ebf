/*
 * Declares every call the game makes out to its host. Game code reaches it through
 * MainGame.getDoodleHelper(), and the two boolean queries let a caller check that an ad is ready
 * before asking to show it.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun;

/**
 * The platform's services: analytics, ads, billing and the store page. The host program hands one
 * in to MainGame.
 */
public interface DoodleHelper {
    void flurry(String event, String key, String value);

    void showBanner(boolean isShow);

    void showInterstitial();

    boolean hasInterstitialAdsReady();

    boolean isVideoAdsReady();

    void showVideoAds();

    void billing(int index);

    void rate();
}
