/*
 * Static device helpers: one tells whether the app may set the wallpaper, read through the stored
 * application instance, and one builds a share chooser from an activity's strings.
 */
package com.mivorio.dev680484.app696183;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Build;

public final class DeviceRestrictions {

    private DeviceRestrictions() {
    }

    /**
     * True when this device does not let the app set the wallpaper.
     */
    public static boolean isRestricted() {
        // MivorioApplication.onCreate must have run first, because the manager is fetched from the
        // stored application instance.
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        // Before Android N neither check exists, so older devices always count as unrestricted.
        // From N on, either an unsupported wallpaper or a policy that forbids setting it makes the
        // device restricted.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !(manager.isWallpaperSupported() && manager.isSetWallpaperAllowed());
    }

    /**
     * A chooser that shares the app's name and a link built from its package name.
     */
    public static Intent createShareIntent(Activity activity) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT,
                activity.getString(R.string.share_app_text, activity.getString(R.string.app_name), activity.getPackageName()));
        return Intent.createChooser(share, activity.getString(R.string.share_using));
    }
}
