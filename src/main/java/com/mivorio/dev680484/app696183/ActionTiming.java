/*
 * Integer codes for the four moments an interstitial may run its caller's action. The holder
 * cannot be instantiated, so only the constants are used.
 */
package com.mivorio.dev680484.app696183;

/**
 * When an interstitial runs its caller's action, as InterstitialHelperBase.getState() selects.
 */
public final class ActionTiming {
    public static final int BEFORE_SHOW = 0;
    public static final int AFTER_SHOW = 1;
    public static final int AFTER_DISMISS = 2;
    public static final int AFTER_DISMISS_OR_FAILURE = 3;

    private ActionTiming() {
    }
}
