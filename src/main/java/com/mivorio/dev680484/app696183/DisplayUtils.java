/*
 * Screen-size helpers: a tablet test on the smallest screen width, and the 360dp phone width
 * converted to pixels for this display.
 */
package com.mivorio.dev680484.app696183;

import android.content.Context;

public final class DisplayUtils {

    /**
     * Width in dp of the phone layout that column counts scale from.
     */
    private static final int BASE_WIDTH_DP = 360;

    private DisplayUtils() {
    }

    /**
     * True on a tablet-size screen (smallest width of 600dp or more).
     */
    public static boolean isWideLayout(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * The phone layout's width in pixels on this screen.
     */
    public static int getBaseWidth(Context context) {
        // Adding .5 before the cast rounds to the nearest pixel: density 2.0 gives 720, density
        // 1.5 gives 540, and density 0.75 gives 270.
        return (int) (BASE_WIDTH_DP * context.getResources().getDisplayMetrics().density + .5f);
    }
}
