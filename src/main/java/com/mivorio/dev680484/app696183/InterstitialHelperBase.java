/*
 * Abstract base for an interstitial ad that stores a caller's action and runs it at the moment
 * getState selects: before showing, once showAd has checked readiness, after dismissal, or after
 * dismissal or failure. showAd stores the action, subclasses report the outcome through
 * onDismissed and onFailed, and each of those paths ends by calling AdBanner.onInterstitialDone.
 * The static fields hold audio state shared by every subclass and updated by AudioServiceReceiver.
 */
package com.mivorio.dev680484.app696183;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
    boolean enabled = true;
    static AudioItem currentAudio;
    static boolean waitingForAudio;
    static AudioServiceReceiver audioReceiver;
    static android.support.v4.content.LocalBroadcastManager broadcaster;
    static Context appContext;
    private Runnable pendingAction;

    public String getPlacementKey() {
        return "developer_forgot_about_this_one";
    }

    protected abstract boolean canShowIn(Activity activity);

    protected abstract boolean canShow();

    protected abstract boolean isLoaded();

    protected abstract boolean isDismissed();

    protected abstract int getState();

    protected abstract void loadAd();

    private void runPendingAction() {
        if (pendingAction != null) {
            // The action is cleared before it runs, so each showAd action runs at most once and an
            // action that calls showAd again keeps the one it stores.
            Runnable action = pendingAction;
            pendingAction = null;
            action.run();
        }
    }

    protected final void onDismissed() {
        if (getState() == ActionTiming.AFTER_DISMISS || getState() == ActionTiming.AFTER_DISMISS_OR_FAILURE) {
            runPendingAction();
        }
        AdBanner.onInterstitialDone();
    }

    /**
     * On failure the action runs only under AFTER_DISMISS_OR_FAILURE; under AFTER_DISMISS it stays
     * stored until a later dismissal runs it or showAd replaces it.
     */
    protected final void onFailed() {
        if (getState() == ActionTiming.AFTER_DISMISS_OR_FAILURE) {
            runPendingAction();
        }
        AdBanner.onInterstitialDone();
    }

    /**
     * Returns whether canShow reported the ad as ready. The action runs at once for BEFORE_SHOW,
     * for AFTER_SHOW, or whenever the ad is not ready; otherwise it waits for onDismissed or
     * onFailed. Because runPendingAction clears the field, BEFORE_SHOW with an unready ad still
     * runs the action once.
     */
    public final boolean showAd(Runnable action) {
        pendingAction = action;
        if (getState() == ActionTiming.BEFORE_SHOW) {
            runPendingAction();
            AdBanner.onInterstitialDone();
        }
        boolean ready = canShow();
        if (!ready || getState() == ActionTiming.AFTER_SHOW) {
            runPendingAction();
            AdBanner.onInterstitialDone();
        }
        return ready;
    }

    /**
     * On a Paused status while waitingForAudio is set, stores the parcelled AudioItem as
     * currentAudio and clears the flag; other statuses are ignored, and valueOf throws for status
     * text that names no AudioStatus.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if ("".equals(action)) {
                    String status = intent.getStringExtra("");
                    switch (AudioPlayer.AudioStatus.valueOf(status)) {
                        case Paused:
                            if (waitingForAudio) {
                                currentAudio = (AudioItem) intent.getParcelableExtra("");
                                waitingForAudio = false;
                            }
                            break;
                    }
                }
            }
        }
    }
}
