/*
 * Every method has an empty body; nothing is attached or loaded.
 */
package com.mivorio.dev680484.app696183;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network's banner. There is no ad network here: it shows no ad and leaves
 * the ad space empty.
 */
public final class AdBanner {

    private AdBanner() {
    }

    public static void attach(Activity activity, LinearLayout adSpace) {
    }

    public static void load(Activity activity, LinearLayout adSpace) {
    }

    public static void load(Activity activity, LinearLayout adSpace, AdConfig.AdSlots slot) {
    }

    public static void onActivityCreated() {
    }

    public static void onInterstitialDone() {
    }
}
