/*
 * Base activity for dashboard screens. Subclasses decide whether the action bar is hidden and
 * whether a content ad is attached. The options menu adds an always-visible share action and
 * passes other items to OptionsMenuHandler before the default handling.
 */
package com.mivorio.dev680484.app696183;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {

    /**
     * -1 means unresolved. onCreate sets it to this class's position in getActivityClasses().
     */
    int selectedIndex = -1;

    protected abstract boolean shouldHideActionBar();

    protected abstract boolean shouldShowContentAd();

    private ImageView headerImage;


    @Override
    public void onBackPressed() {

        super.onBackPressed();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (shouldHideActionBar()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        } else {

            // The index is resolved only when the action bar is shown. getActivityClasses must
            // list names relative to the package, since each entry is compared as package + "." +
            // entry against the full class name; with no match it stays -1.
            if (selectedIndex == -1) {
                String[] activityNames = getActivityClasses();
                String fullName = getClass().getName();
                String fullPrefix = getPackageName() + ".";

                for (int i = 0, n = activityNames.length; i < n; i++) {
                    if (fullName.equals(fullPrefix + activityNames[i])) {
                        selectedIndex = i;
                        break;
                    }
                }
            }
        }

        // Subclasses that return true need a LinearLayout with id contentAdLayout in their layout,
        // since this method has already run by this point.
        if (shouldShowContentAd()) {
            LinearLayout adSpace = findViewById(R.id.contentAdLayout);
            AdBanner.attach(this, adSpace);
        }

        // Called on every create, whether or not the content ad is attached.
        AdBanner.onActivityCreated();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        //noinspection ConstantConditions
        if (inflater != null) {
            inflater.inflate(R.menu.dashboard_options_menu, menu);
        }
        // Added in code after the inflated menu, shown as an action rather than in the overflow.
        MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if (item != null) {
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            item.setIcon(R.drawable.ic_share_black_24dp);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clearing both drawables releases the images before the reference is dropped.
        if (headerImage != null) {
            headerImage.setImageDrawable(null);
            headerImage.setBackgroundDrawable(null);

            headerImage = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.share) {

            startActivity(DeviceRestrictions.createShareIntent(this));

            return true;
        }


        // OptionsMenuHandler gets the first chance; the default handling runs only when it returns
        // false.
        return OptionsMenuHandler.handleItemSelected(this, item) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


}
