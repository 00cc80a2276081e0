/*
 * Robolectric tests for the photo index, reached as a user reaches it: the dashboard, then a tap
 * on its tile. AsyncTasks run inline so thumbnails load during the test. A fake media store
 * provider records inserted file paths and answers lookups with 1-based ids, as the store did
 * before scoped storage. The tests cover the thumbnail grid and opening a photo, sharing through
 * the file asset provider, and the wallpaper flows: permission request, rationale dialog, export
 * to Pictures, the ATTACH_DATA chooser, and setting the wallpaper directly with a success toast.
 */
package com.mivorio.dev680484.app696183;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhotoIndexTest {

    /**
     * The permission the wallpaper export needs, used both to grant it and to deliver the result
     * callback.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private Gallery111905 index;
    private MediaRows media;

    /** Dashboard, then a tap on the photo index's tile. */
    static Gallery111905 openIndex() throws Exception {
        MainActivity dashboard = DashboardTest.launch();
        ((RecyclerView) dashboard.findViewById(R.id.recycler)).getChildAt(0).performClick();
        Intent opened = shadowOf(dashboard).getNextStartedActivity();
        // The started intent is replayed into a new activity, so the index sees the same extras a
        // real tap sends.
        return Robolectric.buildActivity(Gallery111905.class, opened).setup().get();
    }

    /**
     * A context menu item with the given group and id. The pairs used below pick the share and
     * set-as-wallpaper actions in the screen's handler.
     */
    static RoboMenuItem contextItem(int group, int id) {
        RoboMenuItem item = new RoboMenuItem(id);
        item.setGroupId(group);
        return item;
    }

    /** The device's media store as Android kept it before scoped storage: rows by file path. */
    public static class MediaRows extends ContentProvider {
        final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(columns);
            // Lookups expect the file path as the first selection argument. The answer is the
            // path's 1-based position in insert order, so the first path inserted is id 1.
            if (paths.contains(args[0])) {
                // The row holds one value, so it suits only a query for a single column, the id.
                rows.addRow(new Object[]{paths.indexOf(args[0]) + 1});
            }
            return rows;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.MediaColumns.DATA));
            // Ids grow with each insert, so the first export is returned as the table URI plus /1.
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        // AsyncTask work runs on the calling thread, so each ImageLoadTask decode finishes inside
        // the test.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The provider is registered under the real media store authority, so the app's inserts
        // and queries reach MediaRows.
        media = Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
        index = openIndex();
    }

    @Test
    public void gridShowsThumbnailsAndATapOpensThePhoto() {
        RecyclerView grid = index.findViewById(R.id.recycler);
        // Idling the main looper delivers the posted onPostExecute calls that set the thumbnails.
        shadowOf(Looper.getMainLooper()).idle();
        // This index holds four photos.
        assertEquals(4, grid.getChildCount());
        for (int i = 0; i < 4; i++) {
            ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
            assertNotNull(thumbnail.getDrawable());
            // A null tag shows that each image was set, either from the cache or by its finished
            // task.
            assertNull(thumbnail.getTag());
        }

        grid.getChildAt(2).performClick();
        Intent opened = shadowOf(index).getNextStartedActivity();
        assertEquals(Gallery111905_Content.class.getName(), opened.getComponent().getClassName());
        // The tapped position travels to the viewer as index_position.
        assertEquals(2, opened.getIntExtra("index_position", -1));
    }

    @Test
    public void shareSendsTheAssetThroughFileAssetProvider() throws Exception {
        // onContextItemSelected returns true when the screen handles the item.
        assertTrue(index.onContextItemSelected(contextItem(3, 1)));
        Intent share = shadowOf(index).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI is the provider authority followed by the asset path.
        assertEquals("content://com.mivorio.dev680484.app696183.provider.FileAssetProvider/Gallery111905/gallery_0/green_portrait.jpg",
                stream.toString());

        ContentResolver resolver = index.getContentResolver();
        // The provider reports the JPEG type for this asset.
        assertEquals("image/jpeg", resolver.getType(stream));
        long size;
        try (AssetFileDescriptor fd = resolver.openAssetFileDescriptor(stream, "r")) {
            size = fd.getLength();
            // openFd works only for assets stored uncompressed, so this also checks how the photo
            // is packed, and the length must match what the provider serves.
            assertEquals(index.getAssets().openFd("Gallery111905/gallery_0/green_portrait.jpg").getLength(), size);
        }
        try (Cursor row = resolver.query(stream, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            // OpenableColumns give the file name and the same size that receiving apps read.
            assertEquals("green_portrait.jpg", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(size, row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
        }
        // A typed open with an image wildcard must succeed as well.
        assertNotNull(resolver.openTypedAssetFileDescriptor(stream, "image/*", null));

        Uri missing = Uri.parse("content://com.mivorio.dev680484.app696183.provider.FileAssetProvider/none.jpg");
        try {
            resolver.openAssetFileDescriptor(missing, "r");
            fail();
        } catch (FileNotFoundException e) {
            // A path with no asset must raise FileNotFoundException with exactly this message.
            assertEquals("Unable to open file: " + missing, e.getMessage());
        }
    }

    @Test
    public void setAsWallpaperAsksForStorageThenOffersTheExportedPhoto() {
        assertTrue(index.onContextItemSelected(contextItem(1, 0)));
        // Without the storage permission, the screen requests it with request code 2 instead of
        // exporting.
        assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // The permission is granted first and the result delivered after, so the callback can
        // carry on with the export.
        index.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        File exported = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Trill Wallpapers/wallpaper.jpg");
        // The export writes a non-empty file under Pictures.
        assertTrue(exported.length() > 0);
        Intent chooser = shadowOf(index).getNextStartedActivity();
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The chooser offers the media store row for the export, id 1 from MediaRows, rather than
        // the file path.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1", attach.getData().toString());
        // The inserted row records the exported file's absolute path.
        assertEquals(exported.getAbsolutePath(), media.paths.get(0));

        // A second export gets a name of its own.
        index.onContextItemSelected(contextItem(1, 0));
        // The first file already exists, so the second export is written as wallpaper1.jpg.
        assertTrue(new File(exported.getParentFile(), "wallpaper1.jpg").exists());
    }

    @Test
    public void rationaleDialogAsksBeforeRequesting() {
        shadowOf(index.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        index.onContextItemSelected(contextItem(1, 0));
        // When a rationale is due, nothing is requested until the user agrees.
        assertNull(shadowOf(index).getLastRequestedPermission());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button leads on to the request, which idling the looper then delivers.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The request uses the same code 2 as the direct path.
        assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
    }

    @Test
    public void wallpaperSetDirectlyWhenNoAppTakesItShowsSuccess() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // checkActivities makes intents resolve only against registered activities, so nothing
        // takes ATTACH_DATA and prefersChooser returns false.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        index.onContextItemSelected(contextItem(1, 0));
        // The wallpaper-changed broadcast is sent by hand because nothing in the test changes the
        // wallpaper. The toast is expected once the looper runs.
        index.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
    }
}
