/*
 * Robolectric tests for the dashboard. They cover starting from the manifest's launcher entry, the
 * single tile and where its tap leads, the share menu's chooser, the feature gate closing a paid
 * section, and a section screen's index, up arrow and theme. PhotoIndexTest reuses launch as the
 * first step of opening the photo index.
 */
package com.mivorio.dev680484.app696183;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /** The launcher, started as Android starts it: from the manifest's MAIN/LAUNCHER entry. */
    static MainActivity launch() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.mivorio.dev680484.app696183");
        // asSubclass fails at once if the manifest's launcher is not a MainActivity.
        return (MainActivity) Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(MainActivity.class), launch)
                .setup().get();
    }

    @Test
    public void launcherShowsTilesAndATapOpensThePhotoIndex() throws Exception {
        MainActivity dashboard = launch();
        assertTrue(dashboard.getSupportActionBar().isShowing());
        // The launcher starts with no section selected, shown as -1.
        assertEquals(-1, dashboard.selectedIndex);
        RecyclerView tiles = dashboard.findViewById(R.id.recycler);
        // Exactly one section is listed, so there is one tile.
        assertEquals(1, tiles.getChildCount());
        TextView tile = (TextView) tiles.getChildAt(0);
        assertEquals("Photos", tile.getText().toString());

        tile.performClick();
        // The start is already recorded when the click returns, so the interstitial ran the action
        // during the click.
        Intent opened = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Gallery111905.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void shareInTheMenuStartsAChooserWithTheAppsShareText() throws Exception {
        MainActivity dashboard = launch();
        // clickMenuItem returns true only if the activity handled the share item.
        assertTrue(shadowOf(dashboard).clickMenuItem(R.id.share));
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real ACTION_SEND intent as EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The text is the share template filled with the app name and the package name.
        assertEquals("Photo Gallery: https://play.google.com/store/apps/details?id=com.mivorio.dev680484.app696183",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void featureGateOpensOnlyFreeFeatures() {
        MivorioActivity.FeatureGate gate = new MivorioActivity.FeatureGate();
        // The gate decides on the key alone, so a null activity works here.
        assertTrue(gate.isEnabled(null, "none"));
        assertFalse(gate.isEnabled(null, "premium_photos"));
        // PaidSection's key was never bought, so onCreate finishes it right after setup.
        assertTrue(Robolectric.buildActivity(PaidSection.class).setup().get().isFinishing());
    }

    @Test
    public void indexOfAScreenAndTheUpArrow() {
        Gallery111905 index = Robolectric.buildActivity(Gallery111905.class).setup().get();
        // The photo index is entry 0 of the section list.
        assertEquals(0, OptionsMenuHandler.resolveIndex(index));
        assertEquals(0, index.currentIndex);
        // Zero after masking means this screen shows no up arrow.
        assertEquals(0, index.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

        Activity viewer = Robolectric.buildActivity(Gallery111905_Content.class).setup().get();
        // The viewer reports the pinned detail theme, not MivorioActivity's unpinned theme for
        // content screens.
        assertEquals(R.style.DetailOverrides_PinnedNoImage, ((Gallery111905_Content) viewer).getThemeResId());
        // The home item reaches OptionsMenuHandler, which finishes the screen.
        assertTrue(shadowOf(viewer).clickMenuItem(android.R.id.home));
        assertTrue(viewer.isFinishing());
    }

    /** A section behind a purchase that was never made. */
    public static class PaidSection extends MivorioRecyclerActivity {
        @Override
        protected boolean isFeatureEnabled() {
            // Any key other than "none" makes the gate return false.
            return new FeatureGate().isEnabled(this, "premium_photos");
        }
    }
}
