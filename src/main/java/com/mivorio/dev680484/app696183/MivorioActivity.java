/*
 * Shared base for the app's screens. onCreate runs a fixed chain of hooks (theme, content view,
 * toolbar, ads), each a protected method that subclasses override, and then finishes the screen if
 * isFeatureEnabled says no. FeatureGate supplies that answer for sections keyed to a purchase.
 * Selected menu items go first to OptionsMenuHandler, which handles the up arrow.
 */
package com.mivorio.dev680484.app696183;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens. onCreate applies the theme, sets the content view, the title, the up
 * arrow and the ads, and closes a screen whose feature is not enabled.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Class names, relative to the package, of the app's sections.
     */
    public abstract String[] getActivityClasses();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so the window is built with it.
        // getThemeResId depends on isContentActivity.
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
        // This method fixes the order of the hooks; subclasses override the steps, not the order.
        setupContentView();
        setupToolbar();
        setupAds();
        // The check runs after all setup, so a disabled screen is still fully built before finish
        // closes it.
        if (!isFeatureEnabled()) {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The framework handler is used only when OptionsMenuHandler does not claim the item.
        return OptionsMenuHandler.handleItemSelected(this, item) || super.onOptionsItemSelected(item);
    }

    protected String getTitleText() {
        return getActivityTitle();
    }

    protected String getActivityTitle() {
        // String.valueOf turns a null title into the text "null", not an exception.
        return String.valueOf(getTitle());
    }

    protected void setupContentView() {
        setContentLayout();
    }

    protected void setContentLayout() {
    }

    public void setupAds() {
        refreshAds();
    }

    /**
     * Empty by default; setupAds calls it once during onCreate.
     */
    public void refreshAds() {
    }

    protected void setupToolbar() {
        setupActivity();
    }

    protected void setupActivity() {
        setTitle(getTitleText());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The up arrow follows shouldShowNavigation. Screens without a support action bar skip
            // this step.
            actionBar.setDisplayHomeAsUpEnabled(shouldShowNavigation());
        }
    }

    protected boolean shouldShowNavigation() {
        return true;
    }

    protected boolean isFeatureEnabled() {
        return true;
    }

    protected String getScreenName() {
        return getClass().getSimpleName();
    }

    protected String getActivityType() {
        // By default this chains to the simple class name, for example MainActivity.
        return getScreenName();
    }

    protected boolean isContentActivity() {
        return false;
    }

    public int getThemeResId() {
        // Content screens get the detail theme and all other screens get the app theme.
        return isContentActivity() ? R.style.DetailOverrides_UnpinnedNoImage : R.style.AppTheme;
    }

    /**
     * Purchase gate of the app's features. The key "none" needs no purchase; there is no billing
     * service, so every other key counts as not bought.
     */
    public static class FeatureGate {

        public boolean isEnabled(Activity activity, String key) {
            // Comparing from the literal makes a null key return false instead of throwing.
            return "none".equals(key);
        }
    }
}
