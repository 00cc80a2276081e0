/*
 * isLoaded and canShowIn always return false, so canShow is always false and no ad shows.
 */
package com.mivorio.dev680484.app696183;

import android.app.Activity;

/**
 * Stand-in for the ad network's interstitial. There is no ad network here: it never has an ad
 * loaded, so showAd runs its action at once.
 */
public final class InterstitialAd extends InterstitialHelperBase {

    private final Activity activity;

    public InterstitialAd(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected boolean canShowIn(Activity activity) {
        return false;
    }

    @Override
    protected boolean canShow() {
        return isLoaded() && canShowIn(activity);
    }

    @Override
    protected boolean isLoaded() {
        return false;
    }

    @Override
    protected boolean isDismissed() {
        return false;
    }

    @Override
    protected int getState() {
        return ActionTiming.AFTER_DISMISS;
    }

    @Override
    protected void loadAd() {
    }
}
