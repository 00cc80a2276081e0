/*
 * Launcher screen: the dashboard with its action bar kept visible and the content ad requested.
 */
package com.mivorio.dev680484.app696183;

/**
 * The launcher: the dashboard with its action bar and content ad space.
 */
public class MainActivity extends DashboardActivity {

    @Override
    protected boolean shouldHideActionBar() {
        return false;
    }

    @Override
    protected boolean shouldShowContentAd() {
        return true;
    }
}
