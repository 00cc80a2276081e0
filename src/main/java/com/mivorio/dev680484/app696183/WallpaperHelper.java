/*
 * Intent checks for the ways to set a wallpaper, each resolved against the stored application's
 * package manager, plus a method that opens the system picker.
 */
package com.mivorio.dev680484.app696183;

import android.app.Activity;
import android.content.Intent;

/**
 * Ways to set the wallpaper besides the "set as" chooser.
 */
public final class WallpaperHelper {

    private WallpaperHelper() {
    }

    /**
     * True when an app takes an exported image through ATTACH_DATA, so the chooser is preferred
     * over setting the stream directly.
     */
    public static boolean prefersChooser() {
        Intent attach = new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*");
        // Resolving only asks whether any activity accepts the intent; nothing is started here.
        return attach.resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    /**
     * True when the system's wallpaper picker can be opened instead.
     */
    public static boolean isAvailable() {
        // A null result means no picker is installed, and showPrompt would then fail with
        // ActivityNotFoundException, so callers check this first.
        return pickerIntent().resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    /**
     * Opens the system's wallpaper picker.
     */
    public static void showPrompt(Activity activity) {
        activity.startActivity(pickerIntent());
    }

    private static Intent pickerIntent() {
        // A new intent is built on every call, so callers never share one mutable instance.
        return new Intent(Intent.ACTION_SET_WALLPAPER);
    }
}
