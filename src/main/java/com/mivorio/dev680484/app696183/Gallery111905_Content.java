/*
 * Shows a swipeable pager of bundled gallery images with titles and captions, and lets the user
 * toggle captions, share the current image or set it as wallpaper. PhotoPagerAdapter builds one
 * PhotoViewerFragment per entry of the photo-file array, and refreshPhoto plus the adapter's weak
 * fragment map push the shared captionsVisible flag into live pages. Wallpaper requests go through
 * requestStoragePermission and then setWallpaper, which either streams the asset into
 * WallpaperManager or exports it to public Pictures storage, resolves a MediaStore URI and offers
 * an attach-data chooser. wallpaperPending links those writes to WallpaperSetReceiver, which
 * reports success when the system announces a wallpaper change. Sharing copies the asset into
 * private files and hands it out through a FileProvider URI.
 */
package com.mivorio.dev680484.app696183;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.MediaColumns;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery111905_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so one gate instance is shared by every instance of this activity; isFeatureEnabled
     * queries it with the key "none".
     */
    private static final MivorioActivity.FeatureGate adHelper = new MivorioActivity.FeatureGate();

    private final BroadcastReceiver wallpaperReceiver;
    /**
     * Set just before a wallpaper stream is written and cleared on failure or when the receiver
     * reports success, so a wallpaper change made elsewhere shows no toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Computed once per instance; when false, the wallpaper context-menu entry and options item
     * are removed and every wallpaper path returns early.
     */
    private boolean wallpaperEnabled = !DeviceRestrictions.isRestricted();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    /**
     * Caption state shared by all pages; it starts from captionsEnabled and is replaced by the
     * saved "CaptionState" entry when the activity is re-created.
     */
    private boolean captionsVisible = captionsEnabled;

    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    int currentIndex = -1;
    private boolean useIntentIndex = true;
    private ImageCache imageCache = null;
    /**
     * Holds the request code used by the rationale dialog; it is always 2, matching the case
     * handled in onRequestPermissionsResult.
     */
    private int storageRequestCode;

    public Gallery111905_Content() {
        // The receiver is an inner class so it can read and clear wallpaperPending; it is
        // registered in onCreate and unregistered in onDestroy.
        wallpaperReceiver = new WallpaperSetReceiver();
    }

    private Uri exportPhoto(int position, boolean forWallpaper) {
        String source = this.getPhotoPath(position);
        if (source != "") {
            Uri uri = Uri.parse(source);
            if (uri != null) {
                File destFile = null;
                String origName = uri.getLastPathSegment();
                String origExtension = origName.substring(origName.lastIndexOf("."));
                if (forWallpaper) {
                    if (origName != null && !"".equals(origName)) {
                        origExtension = origName.substring(origName.lastIndexOf("."));
                        origName = "wallpaper";
                    } else {
                        origName = "wallpaper";
                        origExtension = ".jpg";
                    }
                } else if (origName == null || "".equals(origName)) {
                    origName = "image";
                    origExtension = ".jpg";
                }

                File path;
                // Before API 8 the public Pictures directory helper is missing, so the same folder
                // is built by hand under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Trill Wallpapers");
                } else {
                    path = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Trill Wallpapers");
                }

                if (!path.exists()) {
                    path.mkdirs();
                }

                String fileUrl = path.getAbsolutePath();
                if (fileUrl != null) {
                    fileUrl = uniqueFileUrl(fileUrl, origName, origExtension);
                }

                Uri fileUri = null;
                if (fileUrl != null) {
                    fileUri = Uri.parse(fileUrl);
                    if (fileUri != null) {
                        destFile = new File(fileUri.getPath());
                    }
                }

                if (destFile != null) {
                    try {
                        AssetFileDescriptor fd = getResources().getAssets().openFd(source);
                        copyAsset(fd, destFile);
                        // The scan broadcast gets the new file indexed so findMediaUri can return
                        // its existing MediaStore row instead of inserting one.
                        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is removed, so findMediaUri finds no file to offer.
                        destFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

                return fileUri;
            }
        }

        return null;
    }

    /**
     * Resolves a file to a MediaStore content URI. It first queries for a row whose DATA column
     * equals the absolute path and, if found, appends that row's _ID, so id 42 gives
     * EXTERNAL_CONTENT_URI/42. With no row it inserts one for the path when the file exists, and
     * returns null when it does not, which makes the caller skip the chooser.
     */
    private static Uri findMediaUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(Media.EXTERNAL_CONTENT_URI, new String[]{MediaColumns._ID}, MediaColumns.DATA + "=? ", new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int imageID = cursor.getInt(cursor.getColumnIndex(MediaColumns._ID));
            // Closed before returning so the cursor is released on the found path as well; the
            // next block closes it on the not-found path.
            cursor.close();
            return Uri.withAppendedPath(Media.EXTERNAL_CONTENT_URI, String.valueOf(imageID));
        }
        if (cursor != null) {
            cursor.close();
        }
        if (imageFile.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaColumns.DATA, filePath);
            return context.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
        } else {
            return null;
        }
    }

    private static String uniqueFileUrl(String dir, String filename, String extension) {
        String newName = filename + extension;
        File destFile = new File(dir, newName);
        int attempt = 0;

        for (; destFile.exists(); destFile = new File(dir, newName)) {
            ++attempt;
            newName = filename + attempt + extension;
        }

        return "file://" + dir + File.separator + newName;
    }

    @Override
    protected boolean isFeatureEnabled() {
        return adHelper.isEnabled(this, "none");
    }

    @Override
    protected String getActivityType() {
        return "Photo";
    }

    @Override
    protected boolean isContentActivity() {
        return true;
    }

    @Override
    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.Gallery111905_activity_title);
    }

    /**
     * Maps the two unpinned detail styles from the base class to their pinned counterparts and
     * passes any other style through unchanged.
     */
    @Override
    public int getThemeResId() {
        int res = super.getThemeResId();
        if (res == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            res = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (res == R.style.DetailOverrides_UnpinnedNoImage) {
            res = R.style.DetailOverrides_PinnedNoImage;
        }
        return res;
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    /**
     * After the base refresh, reloads the content-slot banner into contentAdLayout, the same call
     * onCreate makes.
     */
    @Override
    public void refreshAds() {
        super.refreshAds();
        AdBanner.load(this, findViewById(R.id.contentAdLayout), AdConfig.AdSlots.CONTENT);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActivity();
        // Saved state wins over the default so a rotation keeps the user's caption toggle; a saved
        // bundle without the key falls back to true.
        this.captionsVisible = (savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : this.captionsEnabled);
        this.imageCache = ImageCache.getInstance(this);
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered for every wallpaper change; the receiver itself filters by wallpaperPending.
        this.registerReceiver(this.wallpaperReceiver, intentFilter);
        this.pagerAdapter = new PhotoPagerAdapter(this.getSupportFragmentManager());
        this.pager = this.findViewById(R.id.pager);

        // On a 2.0-density screen the 16dp margin between pages becomes 32px.
        float pageMarginDP = 16.0F;
        this.pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pageMarginDP, this.getResources().getDisplayMetrics()));
        this.pager.setAdapter(this.pagerAdapter);
        this.pager.setOnPageChangeListener(this);
        // The intent extra "index_position" picks the starting page; -1, whether passed or
        // defaulted, leaves the pager on page 0, and smooth scroll is off so no animation runs
        // from page 0.
        if (this.useIntentIndex) {
            Bundle b = this.getIntent().getExtras();
            int desiredIndex = -1;
            if (b != null) {
                desiredIndex = b.getInt("index_position", -1);
            }

            if (desiredIndex != -1) {
                this.pager.setCurrentItem(desiredIndex, false);
            }
        }
        AdBanner.load(this, findViewById(R.id.contentAdLayout), AdConfig.AdSlots.CONTENT);
    }

    public void onResume() {
        super.onResume();
    }

    public void onPause() {
        super.onPause();
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("CaptionState", this.captionsVisible);
        }

    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    public void onPageScrollStateChanged(int state) {
    }

    /**
     * While dragging, the current page and the one to its right are both partly visible, so both
     * get the current caption state; refreshPhoto ignores position + 1 when it is past the last
     * page.
     */
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        this.refreshPhoto(position, this.captionsVisible, false);
        this.refreshPhoto(position + 1, this.captionsVisible, false);
    }

    public void onPageSelected(int position) {
        this.pager.currentView = null;
        this.refreshPhoto(position, this.captionsVisible, false);
    }

    /**
     * Looks up the page's fragment through the adapter's instantiateItem, which returns the
     * existing fragment for that position or creates one, and records it in fragmentRefs.
     * Out-of-range positions return early, e.g. position 5 when there are 5 photos.
     */
    private void refreshPhoto(int position, boolean setCaption, boolean animateCaption) {
        if (position < 0 || position >= this.pagerAdapter.getCount()) {
            return;
        }
        PhotoViewerFragment fragment = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(this.pager, position);
        if (fragment != null) {
            fragment.setCaptionVisible(setCaption, animateCaption);
        }
    }

    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver stays registered for the whole
        // life of the activity, not only while it is visible.
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    /**
     * Group ids encode the action, group 1 for wallpaper and group 3 for share, which
     * onContextItemSelected switches on; each entry is added only when its feature flag is set.
     */
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    public boolean onContextItemSelected(MenuItem item) {
        // The chosen action applies to the page the pager currently shows; group 2 is consumed
        // with no action.
        int position = this.pager.getCurrentItem();
        if (position != -1) {
            switch(item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        requestStoragePermission(); // attempts to set the wallpaper
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (shareEnabled) {
                        Intent shareIntent = createShareChooser(position);
                        if (shareIntent != null) {
                            this.startActivity(shareIntent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
        } else {
            return super.onContextItemSelected(item);
        }
        return true;
    }

    /**
     * Both buttons share one handler, so the handler must check which button was pressed to tell
     * OK from Cancel.
     */
    private void showMessageDialog(String msg, DialogInterface.OnClickListener handler) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg).setPositiveButton(android.R.string.ok, handler).setNegativeButton(android.R.string.cancel, handler);
        AlertDialog dlg = builder.create();
        dlg.show();
    }

    /**
     * Copies the asset into the app's private files directory under a name made from the current
     * time in milliseconds plus the source extension, e.g. 123456789.jpg, then returns an
     * ACTION_SEND intent whose stream is a FileProvider URI for that copy with read permission
     * granted. Any failure in the copy or URI step returns null, and try-with-resources closes
     * both streams either way.
     */
    private Intent buildShareIntent(int position) {
        if (shareEnabled) {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("image/*");
            String source = this.getPhotoPath(position);
            if (source != "") {
                String extension = source.substring(source.lastIndexOf("."));
                String fileName = System.currentTimeMillis() + extension;
                File outputFile = new File(this.getFilesDir(), fileName);

                try (InputStream myInput = this.getAssets().open(source);
                     FileOutputStream myOutput = new FileOutputStream(outputFile)) {
                    byte[] buffer = new byte[1024];

                    int length;
                    while ((length = myInput.read(buffer, 0, 1024)) > 0) {
                        myOutput.write(buffer, 0, length);
                    }

                    // The authority is the package name plus ".provider", so it has to match the
                    // provider declared for this package.
                    Uri fileUri = FileProviderWrapper.getUriForFile(this.getApplicationContext(), this.getPackageName() + ".provider", outputFile);
                    sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                    return sharingIntent;
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Wraps the share intent in a chooser titled with share_using; a null from buildShareIntent or
     * a disabled share flag comes back as null, and callers then start nothing.
     */
    private Intent createShareChooser(int position) {
        if (shareEnabled) {
            Intent shareIntent = buildShareIntent(position);
            if (shareIntent != null) {
                return Intent.createChooser(shareIntent, this.getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Maps a page index to an asset path under Gallery111905/gallery_0/, so entry "a.jpg" at index
     * 0 gives "Gallery111905/gallery_0/a.jpg"; an out-of-range index or an empty entry gives an
     * empty string, which callers treat as no photo.
     */
    private String getPhotoPath(int position) {
        Resources r = this.getResources();
        String[] photos = r.getStringArray(R.array.Gallery111905_photo_files);
        return position >= 0 && position < photos.length && !"".equals(photos[position]) ? "Gallery111905/gallery_0/" + photos[position] : "";
    }

    /**
     * Below Gingerbread, unless WallpaperHelper prefers a chooser, the asset is streamed straight
     * into WallpaperManager; otherwise the image is exported and offered through
     * setWallpaperViaAttach.
     */
    private void setWallpaper(int position) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersChooser()) {
                String source = this.getPhotoPath(position);
                if (source != "") {
                    try {
                        // Set before writing so the change broadcast that follows finds it true
                        // and shows the success toast; the catch resets it so no later change is
                        // reported as this one.
                        wallpaperPending = true;
                        InputStream inputStream = this.getResources().getAssets().open(source);
                        WallpaperManager manager = WallpaperManager.getInstance(this);
                        try {
                            manager.setStream(inputStream);
                        } finally {
                            inputStream.close();
                        }
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                setWallpaperViaAttach(position);
            }
        }
    }

    /**
     * Exports the image as a wallpaper copy, resolves its MediaStore URI and starts an
     * ACTION_ATTACH_DATA chooser so the user picks the app that applies it. If no activity handles
     * the chooser, it shows WallpaperHelper's prompt when available and otherwise writes the
     * stream directly, as setWallpaper does.
     */
    private void setWallpaperViaAttach(int position) {
        if (wallpaperEnabled) {
            String source = this.getPhotoPath(position);
            if (source != "") {
                // wallpaperEnabled is true at this point, so the export always uses the wallpaper
                // naming.
                Uri uri = exportPhoto(position, wallpaperEnabled);
                File fullPath = new File(uri.getPath());
                Uri mediaUri = findMediaUri(this, fullPath);
                if (mediaUri != null) {
                    Intent wallpaperActivityIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    wallpaperActivityIntent.setDataAndType(mediaUri, "image/*");
                    wallpaperActivityIntent.putExtra("mimeType", "image/*");
                    wallpaperActivityIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent wallpaperActivity = Intent.createChooser(wallpaperActivityIntent, this.getString(R.string.set_as_chooser_title));
                    wallpaperActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        this.startActivity(wallpaperActivity);
                    } catch (ActivityNotFoundException e) {
                        if (WallpaperHelper.isAvailable()) {
                            WallpaperHelper.showPrompt(this);
                        } else {
                            try {
                                if (source != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream inputStream = this.getResources().getAssets().open(source);
                                        WallpaperManager manager = WallpaperManager.getInstance(this);
                                        try {
                                            manager.setStream(inputStream);
                                        } finally {
                                            inputStream.close();
                                        }
                                    } catch (IOException ioException) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException ignored) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Entry point for both wallpaper menus. With storage permission already granted it sets the
     * current page as wallpaper at once; otherwise it asks for it, first showing a rationale
     * dialog when the system says one is due, and only the dialog's OK button sends the request.
     * Both request paths use code 2, which onRequestPermissionsResult maps back to setWallpaper.
     */
    private void requestStoragePermission() {
        storageRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showMessageDialog(getString(R.string.file_save_permission_request),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                ActivityCompat.requestPermissions(Gallery111905_Content.this,
                                        new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                        storageRequestCode);
                            }
                        }
                    });
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                        2);
            }
        } else {
            setWallpaper(pager.getCurrentItem());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A denial leaves the wallpaper unchanged and shows no message.
                    setWallpaper(pager.getCurrentItem());
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        // Items for disabled features are removed from the inflated menu, and share is added in
        // code under R.id.share so onOptionsItemSelected can match it.
        if (menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            MenuItem shareMenuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareMenuItem != null) {
                // Keeps share in the action bar.
                shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int currentItemIndex;
        switch (item.getItemId()) {
            case R.id.captions:
                // Toggling refreshes the visible page with an animated change, then updates every
                // other page still held in fragmentRefs without animation; pages created later
                // pick up captionsVisible in getItem.
                this.captionsVisible = !this.captionsVisible;
                currentItemIndex = this.pager.getCurrentItem();
                this.refreshPhoto(currentItemIndex, this.captionsVisible, true);

                for (int i = 0; i < this.pagerAdapter.getCount(); ++i) {
                    Fragment fragment = null;
                    // The map holds weak references, so a fragment already released or destroyed
                    // yields null and is skipped.
                    WeakReference<Fragment> ref = this.pagerAdapter.fragmentRefs.get(i);
                    if (ref != null) {
                        fragment = ref.get();
                    }
                    PhotoViewerFragment frag = (PhotoViewerFragment) fragment;
                    if (i != currentItemIndex && frag != null) {
                        frag.setCaptionVisible(this.captionsVisible, false);
                    }
                }

                return true;
            case R.id.set_as_wallpaper:
                requestStoragePermission(); //attempts to set the wallpaper
                return true;
            case R.id.share:
                Intent shareChooser = this.createShareChooser(pager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Copies the asset through an 8 KB buffer until read returns -1, then closes both streams in
     * finally. Any IOException is logged and rethrown so exportPhoto can delete the partial file;
     * an IOException thrown while closing replaces one already in flight.
     */
    private static void copyAsset(AssetFileDescriptor src, File dest) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(src.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dest));

            while (true) {
                int numRead = in.read(buffer);
                if (numRead == -1) {
                    break;
                }
                out.write(buffer, 0, numRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Pager adapter whose page count is the length of the photo-file array. It also tracks the
     * fragment at each position through weak references so the activity can reach live pages
     * without keeping them from being released.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public Fragment getItem(int position) {
            PhotoViewerFragment fragment = null;
            Resources r = Gallery111905_Content.this.getResources();
            if (r != null) {
                String[] photos = r.getStringArray(R.array.Gallery111905_photo_files);
                String[] titles = r.getStringArray(R.array.Gallery111905_photo_titles);
                String[] captions = r.getStringArray(R.array.Gallery111905_photo_captions);

                if (photos != null && titles != null && captions != null) {
                    // The title and caption arrays are read at the same position, so they must be
                    // at least as long as the photo-file array that sets getCount. Each new
                    // fragment takes the caption state current at creation time.
                    fragment = PhotoViewerFragment.newInstance("Gallery111905/gallery_0/" + photos[position], titles[position], captions[position], captionsVisible, imageCache);
                }
            }

            return fragment;
        }

        public int getCount() {
            Resources r = Gallery111905_Content.this.getResources();
            String[] photos = r.getStringArray(R.array.Gallery111905_photo_files);
            return photos.length;
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Clearing the reference on destroy means later lookups for this position get null
            // until the page is instantiated again.
            WeakReference<Fragment> ref = fragmentRefs.get(position);
            if (ref != null) {
                ref.clear();
            }
        }

        public Object instantiateItem(ViewGroup container, int position) {
            Object instantiatedItem = super.instantiateItem(container, position);
            if (instantiatedItem != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) instantiatedItem;
                // Any older reference for this position is cleared and replaced, so the map points
                // at the fragment most recently returned for that page.
                WeakReference<Fragment> ref = fragmentRefs.get(position);

                if (ref != null) {
                    ref.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return instantiatedItem;
        }
    }

    /**
     * Shows the success toast only for changes this activity started, then clears the flag so one
     * change yields one toast.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        private WallpaperSetReceiver() {
        }

        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
