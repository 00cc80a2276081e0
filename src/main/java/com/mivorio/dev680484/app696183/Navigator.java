/*
 * Sends every screen start through an interstitial. The start is handed over as a Runnable, and
 * the activity and intent are final so that Runnable can capture them.
 */
package com.mivorio.dev680484.app696183;

import android.app.Activity;
import android.content.Intent;

public final class Navigator {

    private Navigator() {
    }

    /**
     * Opens the screen through an interstitial, which runs the start when its timing says so.
     */
    public static void navigate(final Activity activity, final Intent intent) {
        new InterstitialAd(activity).showAd(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
