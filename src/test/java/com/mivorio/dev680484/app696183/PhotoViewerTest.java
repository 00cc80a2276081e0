/*
 * Drives the photo viewer activity in Robolectric after opening it as a user would: the index
 * screen from PhotoIndexTest is shown, its third grid cell is tapped, and the intent that tap
 * starts builds Gallery111905_Content. Each test then checks one viewer behaviour: paging, the
 * captions toggle across live pages and recreation, setting a wallpaper after a permission request
 * or from the long-press menu, and sharing a file copy through the app's provider. The main looper
 * is idled after each step that posts work, since pages and menus are only in place once queued
 * messages run.
 */
package com.mivorio.dev680484.app696183;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.view.menu.MenuItemImpl;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private ActivityController<Gallery111905_Content> controller;
    private Gallery111905_Content viewer;

    @Before
    public void setUp() throws Exception {
        // AsyncTasks run synchronously on the calling thread, so background loading has finished
        // before assertions read its result.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Gallery111905 index = PhotoIndexTest.openIndex();
        // Without this idle the index has not laid out its grid, and the recycler has no child at
        // index 2 to click.
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(2).performClick();
        // setup() takes the activity through create, start, resume and visible with the tap's
        // intent, so it opens at position 2.
        controller = Robolectric.buildActivity(Gallery111905_Content.class, shadowOf(index).getNextStartedActivity()).setup();
        viewer = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the root view of the fragment at a pager position, or null when the adapter's
     * reference no longer yields a fragment.
     */
    private View page(int position) {
        Fragment page = viewer.pagerAdapter.fragmentRefs.get(position).get();
        return page == null ? null : page.getView();
    }

    @Test
    public void opensAtTheTappedPhotoAndSwipes() {
        assertEquals(2, viewer.pager.getCurrentItem());
        assertEquals("Blue", ((TextView) page(2).findViewById(R.id.photo_title)).getText().toString());
        assertNotNull(((ImageView) page(2).findViewById(R.id.photo)).getDrawable());
        // performLongClick returns true only when a listener handled it, so the photo must have a
        // long-press handler.
        assertTrue(page(2).findViewById(R.id.photo).performLongClick());

        viewer.pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, viewer.pager.getCurrentItem());
        // After the page change the pager's currentView field must be cleared.
        assertNull(viewer.pager.currentView);
        assertEquals("An orange wide placeholder.",
                ((TextView) page(3).findViewById(R.id.photo_caption)).getText().toString());
    }

    @Test
    public void captionsToggleOnEveryLivePageAndSurviveRecreation() {
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.captions));
        // Positions 1 and 3 are the pages kept alive beside page 2, so the toggle must reach pages
        // that are off screen too.
        for (int position : new int[]{1, 2, 3}) {
            assertEquals(View.INVISIBLE, page(position).findViewById(R.id.caption).getVisibility());
        }

        // recreate() destroys and rebuilds the activity; the hidden state must come back, and the
        // next click must show captions again.
        viewer = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, page(viewer.pager.getCurrentItem()).findViewById(R.id.caption).getVisibility());
        shadowOf(viewer).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, page(viewer.pager.getCurrentItem()).findViewById(R.id.caption).getVisibility());
    }

    @Test
    public void setAsWallpaperFromTheOptionsAndTheLongPressMenus() {
        // Registers PhotoIndexTest.MediaRows under the MediaStore authority, so the viewer's
        // MediaStore lookups resolve in the test.
        Robolectric.setupContentProvider(PhotoIndexTest.MediaRows.class, MediaStore.AUTHORITY);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // The result is delivered by hand; with the grant held, the wallpaper action starts an
        // activity whose intent wraps ATTACH_DATA in EXTRA_INTENT.
        viewer.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent attach = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());

        assertTrue(viewer.onContextItemSelected(PhotoIndexTest.contextItem(1, 0)));
        attach = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The long-press path needs no second request, since the grant is already held; its data
        // is the images content URI with /2 appended.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/2", attach.getData().toString());
    }

    @Test
    public void shareStandsInTheActionBarAndSharesACopy() throws Exception {
        // requiresActionButton holds only for an item set to always show as an action, so share
        // never drops into the overflow.
        assertTrue(((MenuItemImpl) shadowOf(viewer).getOptionsMenu().findItem(R.id.share)).requiresActionButton());
        shadowOf(viewer).clickMenuItem(R.id.share);
        Intent share = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream comes from the app's own provider, and its bytes match the tapped photo's
        // asset: available() on the copy equals the asset's length.
        assertEquals("com.mivorio.dev680484.app696183.provider", stream.getAuthority());
        try (InputStream copy = viewer.getContentResolver().openInputStream(stream)) {
            assertEquals(viewer.getAssets().openFd("Gallery111905/gallery_0/blue_square.jpg").getLength(),
                    copy.available());
        }

        // A copy that can't be written shares nothing.
        File files = viewer.getFilesDir();
        // The directory must be emptied first because File.delete fails on a non-empty directory;
        // the plain file made in its place makes writes beneath it fail.
        for (File copy : files.listFiles()) {
            copy.delete();
        }
        assertTrue(files.delete() && files.createNewFile());
        shadowOf(viewer).clickMenuItem(R.id.share);
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }
}
