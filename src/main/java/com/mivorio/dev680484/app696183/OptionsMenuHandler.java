/*
 * Menu helpers shared by the screens: the up arrow finishes the activity, and a screen's index is
 * found by matching its class name against its own section list.
 */
package com.mivorio.dev680484.app696183;

import android.app.Activity;
import android.view.MenuItem;

public final class OptionsMenuHandler {

    private OptionsMenuHandler() {
    }

    /**
     * The up arrow closes the screen. Returns whether the item was handled.
     */
    public static boolean handleItemSelected(Activity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }
        return false;
    }

    /**
     * Position of the activity's class among its activity classes (package name + "." + entry),
     * or -1 when it is not listed.
     */
    public static int resolveIndex(MivorioActivity activity) {
        String[] names = activity.getActivityClasses();
        String fullName = activity.getClass().getName();
        // Entries are relative, so the prefix is added before comparing. For this package and the
        // entry Gallery111905, the match is the full class name.
        String fullPrefix = activity.getPackageName() + ".";
        for (int i = 0; i < names.length; i++) {
            if (fullName.equals(fullPrefix + names[i])) {
                // If an entry appears twice, the first match wins.
                return i;
            }
        }
        return -1;
    }
}
