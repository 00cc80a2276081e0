/*
 * Shows a grid of gallery images bundled as app assets, opens a detail screen on tap, and offers a
 * long-press menu to set an image as wallpaper or share it. PhotoAdapter reads thumbnail names
 * from a string array, asks ImageCache for each, and binds them into PhotoHolder views sized to a
 * column width computed in onCreate. Holders report taps back through PhotoClickListener and build
 * the context menu. onContextItemSelected stores the chosen index in pendingPhotoIndex, and either
 * it or onRequestPermissionsResult later passes that index to setWallpaper. setWallpaper either
 * streams the asset straight to WallpaperManager or exports it to public storage and offers an
 * attach-data chooser; wallpaperPending links those direct writes to the success toast shown by
 * WallpaperReceiver.
 */
package com.mivorio.dev680484.app696183;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Activity to display the photo gallery as a grid of thumbnails. Tapping on a
 * photo opens it in Gallery111905_Content.
 */
public class Gallery111905 extends MivorioActivity implements PhotoClickListener {

	public Gallery111905() {

	}

	// Current index for single-item index
	int currentIndex = -1;

	/**
	 * Looks up the detail activity class by name at runtime; if the lookup fails the tap does
	 * nothing. The grid position travels as the "index_position" extra, and CLEAR_TOP closes any
	 * activities above an existing instance of that screen in the task.
	 */
	@Override
	public final void onPhotoClick(int position) {
		Class<?> cls = null;
		try {
			cls = Class
					.forName("com.mivorio.dev680484.app696183.Gallery111905_Content");
		} catch (ClassNotFoundException e) {
		}
		if (cls != null) {
			Intent intent = new Intent(this, cls);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);

			Navigator.navigate(this, intent);
		}
	}

	protected RecyclerView.LayoutManager layoutManager;
	protected RecyclerView recyclerView;
	PhotoAdapter photoAdapter;

	/**
	 * Computed once when the class loads and shared with the static PhotoHolder, so it gates the
	 * menu entry, the menu handler and both wallpaper methods alike.
	 */
	private static boolean wallpaperEnabled = !DeviceRestrictions.isRestricted();

	/**
	 * Together with wallpaperEnabled it decides whether a holder registers a context menu at all.
	 */
	private static boolean shareEnabled = true;

	private static MivorioActivity.FeatureGate featureGate = new MivorioActivity.FeatureGate();

	/**
	 * Set to 2 before a permission request; the rationale dialog's OK button reuses it, and
	 * onRequestPermissionsResult acts only on code 2.
	 */
	int storageRequestCode;

	/**
	 * Holds the adapter position across the asynchronous permission request, so the wallpaper is
	 * applied to the photo that was long-pressed.
	 */
	private int pendingPhotoIndex;

	private int lastIndex = -1;
	/**
	 * True only between a direct WallpaperManager write made here and the next wallpaper-changed
	 * broadcast, so the success toast is not shown for changes made elsewhere.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	private static final int LAYOUT_LIST = 0;
	private static final int LAYOUT_GRID = 1;
	/**
	 * Read once in onCreate; the grid layout also gets a spacing decoration, the list layout does
	 * not.
	 */
	private int layoutType = LAYOUT_GRID;

	@Override
	protected final boolean shouldShowNavigation() {
		return false;
	}

	@Override
	public final String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getScreenName() {
		return "Photo Index";
	}

	@Override
	protected final String getTitleText() {
		return getString(R.string.Gallery111905_activity_title);
	}

	@Override
	protected final boolean isFeatureEnabled() {
		return featureGate.isEnabled(this, "none");
	}

	@Override
	protected final void setupContentView() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
	public final void setupAds() {
		super.setupAds();
	    AdBanner.load(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	// -----------------------------------------------
	// - Copy and Export methods -
	// ----
	private Uri exportPhoto(int index, boolean forWallpaper) {
		Uri ret = null;
		String path = getPhotoPath(index);
		if (path != "") {
			Uri data = Uri.parse(path);
			if (data != null) {
				String name = data.getLastPathSegment();
				// ext keeps the dot, so "sunset.png" gives ".png"; for a wallpaper export only the
				// base name becomes "wallpaper", giving "wallpaper.png".
				String ext = name.substring(name.lastIndexOf("."));
				String firstName = name;
				if (forWallpaper) {
					firstName = "wallpaper";
					if (name == null || "".equals(name)) {
						firstName = "wallpaper";
						ext = ".jpg";
					} else {
						ext = name.substring(name.lastIndexOf("."));
						firstName = "wallpaper";
					}
				} else {
					if (name == null || "".equals(name)) {
						firstName = "image";
						ext = ".jpg";
					}
				}
				File exportPath;
				// From Froyo on, the platform's public Pictures directory is used; older versions
				// build the same Pictures path under the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					exportPath = new File(
							Environment
									.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
							File.separator + "Trill Wallpapers");
				} else {
					exportPath = new File(Environment
							.getExternalStorageDirectory()
							+ File.separator
							+ "Pictures"
							+ File.separator
							+ "Trill Wallpapers");
				}
				// The folder must exist before uniqueFileUrl probes it and FileOutputStream
				// creates the file.
				if (!exportPath.exists()) {
					exportPath.mkdirs();
				}
				String outPath = exportPath.getAbsolutePath();
				if (outPath != null) {
					outPath = uniqueFileUrl(outPath, firstName, ext);
				}
				File outFile = null;
				Uri outUri = null;
				if (outPath != null) {
					outUri = Uri.parse(outPath);
					if (outUri != null)
						outFile = new File(outUri.getPath());
				}
				if (outFile != null) {
					try {
						// openFd needs the asset stored uncompressed in the package; otherwise it
						// throws IOException, which is handled below.
						AssetFileDescriptor fd = getResources().getAssets()
								.openFd(path);
						copyAsset(fd, outFile);
						// Scanning lets findMediaUri match the new file by path; if the scan has
						// not finished, findMediaUri inserts the row itself.
						sendBroadcast(new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outUri));
					} catch (IOException e) {
						e.printStackTrace();
						// A partial copy is removed, so findMediaUri finds no file to offer.
						outFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper,
								Toast.LENGTH_LONG).show();
					}
				}
				ret = outUri;
			}
		}
		return ret;
	}

	/**
	 * Searches MediaStore images for a row whose DATA column equals the absolute path and returns
	 * the content uri with its id appended, so id 42 gives ".../images/media/42". With no row, an
	 * existing file gets a new row holding only DATA and the insert's uri is returned; a missing
	 * file gives null.
	 */
	private static Uri findMediaUri(Context context, File imageFile) {
		Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		String path = imageFile.getAbsolutePath();
		ContentResolver cr = context.getContentResolver();
		String columns[] = new String[1];
		columns[0] = MediaStore.Images.ImageColumns._ID;
		String selection = MediaStore.Images.ImageColumns.DATA + "=? ";
		String[] args = new String[1];
		args[0] = path;
		Cursor c = cr.query(baseUri, columns, selection, args, null);
		// The cursor is closed on both branches before returning.
		if (c != null && c.moveToFirst()) {
			int id = c.getInt(c
					.getColumnIndex(MediaStore.Images.ImageColumns._ID));
			c.close();

			return Uri.withAppendedPath(baseUri, String.valueOf(id));
		} else {
			if (c != null) {
				c.close();
			}
			if (imageFile.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.ImageColumns.DATA, path);
				return context.getContentResolver().insert(baseUri, values);
			} else {
				return null;
			}
		}
	}

	private static String uniqueFileUrl(String path, String firstName,
			String ext) {
		String ret = firstName + ext;
		File testFile = new File(path, ret);
		boolean exists = testFile.exists();
		int index = 0;
		while (exists) {
			index = index + 1;
			ret = firstName + index + ext;
			testFile = new File(path, ret);
			exists = testFile.exists();
		}
		return "file://" + path + File.separator + ret;
	}

	/**
	 * Copies in 8 KB chunks through buffered streams; any IOException from reading, writing or
	 * closing is printed and rethrown, so exportPhoto can delete the partial file.
	 */
	private static void copyAsset(AssetFileDescriptor fd, File dest)
			throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			try {
				byte[] buf = new byte[8192];
				int len = 0;
				in = new BufferedInputStream(fd.createInputStream());

				out = new BufferedOutputStream(new FileOutputStream(dest));

				while ((len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		} finally {
			try {
				if (null != in)
					in.close();
				// Closing the buffered output stream writes its last buffered bytes to dest, so
				// the copy is complete only after this close.
				if (null != out)
					out.close();
			} catch (IOException e2) {
				e2.printStackTrace();
				throw e2;
			}
		}
	}

	/**
	 * Maps an index to an asset path by prefixing the gallery folder to the entry in the
	 * photo_files array; an empty entry gives "", which callers treat as no photo. The index must
	 * lie within the array, and grid positions are used directly, so this array is read position
	 * by position alongside the adapter's thumbnail array.
	 */
	private String getPhotoPath(int index) {
		String[] files = getResources().getStringArray(
				R.array.Gallery111905_photo_files);
		String filePath = "";
		if (!"".equals(files[index])) {
			filePath = "Gallery111905/gallery_0/" + files[index];
		}
		return filePath;
	}

	// -----------------------------------------------
	// - Set Wallpaper methods -
	// ----
	private void setWallpaper(int index) {
		// Before Gingerbread, when no chooser is preferred, the asset is set directly.
		// Otherwise it is exported and handed to a "set as" chooser.
		if (!wallpaperEnabled) {
			return;
		}
		int sdk = Build.VERSION.SDK_INT;
		boolean prefersChooser = WallpaperHelper.prefersChooser();
		if (sdk < Build.VERSION_CODES.GINGERBREAD && !prefersChooser) {
			String assetName = getPhotoPath(index);
			if (assetName != "") {
				try {
					// Set before setStream so the wallpaper-changed broadcast that follows shows
					// the success toast; cleared again if the asset cannot be read or written.
					wallpaperPending = true;
					InputStream is = getResources().getAssets()
							.open(assetName);
					try {
						WallpaperManager.getInstance(this).setStream(is);
					} finally {
						// The asset stream is closed in finally even when setStream throws.
						is.close();
					}
				} catch (IOException err) {
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper,
							Toast.LENGTH_LONG).show();
				}
			}
		} else {
			setWallpaperViaAttach(index);
		}
	}

	/**
	 * Exports the asset, resolves its MediaStore uri and offers it to a "set as" chooser with read
	 * and write uri grants. Nothing is shown when the uri cannot be resolved. If no activity
	 * handles the chooser, WallpaperHelper's prompt is used when available, and otherwise the
	 * asset is streamed straight to WallpaperManager.
	 */
	private void setWallpaperViaAttach(int index) {
		if (!wallpaperEnabled) {
			return;
		}
		String assetName = getPhotoPath(index);
		if (assetName == "") {
			return;
		}
		// wallpaperEnabled is true here because the method returned earlier otherwise, so the
		// export always uses the "wallpaper" base name.
		Uri uri = exportPhoto(index, wallpaperEnabled);
		Uri mediaUri = findMediaUri(this, new File(uri.getPath()));
		if (mediaUri != null) {
			Intent setAs = new Intent(Intent.ACTION_ATTACH_DATA);
			setAs.setDataAndType(mediaUri, "image/*");
			setAs.putExtra("mimeType", "image/*");
			setAs.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
					| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			Intent chooser = Intent.createChooser(setAs,
					getString(R.string.set_as_chooser_title));
			// NEW_TASK lets the chooser start as its own task.
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				startActivity(chooser);
			} catch (ActivityNotFoundException e) {
				if (WallpaperHelper.isAvailable()) {
					WallpaperHelper.showPrompt(this);
				} else {
					try {
						if (assetName != "") {
							try {
								wallpaperPending = true;
								InputStream is = getResources().getAssets()
										.open(assetName);
								try {
									WallpaperManager.getInstance(this).setStream(is);
								} finally {
									is.close();
								}
							} catch (IOException err) {
								wallpaperPending = false;
								Toast.makeText(this,
										R.string.failed_to_set_wallpaper,
										Toast.LENGTH_LONG).show();
							}
						}
					} catch (NullPointerException err) {
					}
				}
			}
		}
	}

	/**
	 * Column sizing example: on a 1000x1920 display, min(333, 640) gives 333; 1000/333 is 3, but
	 * 1000/333.0 is about 3.003, so the count rounds up to 4 and each column becomes 1000/4 = 250.
	 * On a 1080-wide display, 360 divides evenly and three 360-pixel columns result.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IntentFilter wallpaperChangedIntent = new IntentFilter(
				Intent.ACTION_WALLPAPER_CHANGED);
		// Registered before the grid is built so any wallpaper change during the activity's life
		// reaches the receiver; onDestroy unregisters it.
		this.registerReceiver(wallpaperReceiver, wallpaperChangedIntent);

		if (currentIndex == -1) {
			currentIndex = OptionsMenuHandler.resolveIndex(this);
		}
		setupToolbar();

		int columnWidth = 0;
		int columnCount = 0;
		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null) {
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay();
			columnWidth = Math.min(display.getWidth() / 3,
					display.getHeight() / 3);
			columnCount = display.getWidth() / columnWidth;
			if (columnCount < (double) display.getWidth() / columnWidth) {
				columnCount = columnCount + 1;
			}
			columnWidth = display.getWidth() / columnCount;
			recyclerView.setHasFixedSize(true);
			switch (layoutType) {
			case LAYOUT_LIST:
				layoutManager = new LinearLayoutManager(this);
				break;

			case LAYOUT_GRID:
				layoutManager = new GridLayoutManager(this, columnCount);
				break;
			default:
				layoutManager = new LinearLayoutManager(this);
				break;
			}

			recyclerView.setLayoutManager(layoutManager);
			photoAdapter = new PhotoAdapter(this, columnWidth, this);
			if (layoutType == LAYOUT_GRID) {
				recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0f));
			}
			recyclerView.setAdapter(photoAdapter);
		}
		AdBanner.load(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection.
		switch (item.getItemId()) {
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Reads and clears the outer activity's wallpaperPending, so one pending write produces at
	 * most one success toast.
	 */
	final class WallpaperReceiver extends BroadcastReceiver {
		private WallpaperReceiver() {
		}

		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully,
						Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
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

	/**
	 * Item count comes from the photo_index_files array; each position maps to an asset in the
	 * same gallery folder that getPhotoPath uses.
	 */
	public static final class PhotoAdapter extends
			RecyclerView.Adapter<RecyclerView.ViewHolder> {

		private ImageCache imageCache = null;
		int arrayId = R.array.Gallery111905_photo_index_files;
		private final LayoutInflater inflater;
		Resources resources;
		String[] photoFiles;
		private int columnWidth;
		private PhotoClickListener clickListener;

		public PhotoAdapter(Context context, int columnWidth,
				PhotoClickListener clickListener) {
			inflater = LayoutInflater.from(context);
			imageCache = ImageCache.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(arrayId);
			this.columnWidth = columnWidth;
			this.clickListener = clickListener;
		}

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder,
				int position) {
			// The thumbnail is tagged with its path before the cache is asked. A drawable returned
			// at once is set directly and the tag cleared; otherwise the view keeps the tag and
			// the image is left to the ImageLoadTask handed to the cache.
			PhotoHolder holder = (PhotoHolder) viewHolder;
			if (holder != null) {
				if (holder.thumbnail != null) {
					String imagePath = "Gallery111905/gallery_0/"
							+ photoFiles[position];
					ImageLoadTask loadTask = new ImageLoadTask(
							holder.thumbnail, imagePath);
					holder.thumbnail.setTag(imagePath);
					BitmapDrawable b = imageCache.getCachedImage(imagePath,
							loadTask);
					if (b != null) {
						holder.thumbnail.setImageDrawable(b);
						holder.thumbnail.setTag(null);
					}
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
				int viewType) {
			// attachToRoot is false because RecyclerView attaches item views itself.
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.index_grid_entry, parent, false);

			return new PhotoHolder(view, columnWidth, clickListener);
		}

		/**
		 * Registers itself as the click listener, and as the context-menu listener only when
		 * wallpaper or sharing is enabled; the thumbnail is forced square at columnWidth by
		 * columnWidth.
		 */
		public static final class PhotoHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener  {
			private PhotoClickListener clickListener;
			ImageView thumbnail = null;

			public PhotoHolder(View view, int columnWidth,
					PhotoClickListener clickListener) {
				super(view);
				this.clickListener = clickListener;
				view.setOnClickListener(this);
				if (wallpaperEnabled || shareEnabled) {
					view.setOnCreateContextMenuListener(this);
				}
				thumbnail = view.findViewById(R.id.thumbnail);
				if(thumbnail  != null) {
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(columnWidth, columnWidth));
				}
			}

			@Override
			public final void onClick(View view) {
				if (clickListener != null) {
					// getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the layout is
					// changing; the value is passed on unchanged.
					int position = getAdapterPosition();
					clickListener.onPhotoClick(position);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				// The item id carries the adapter position and the group id selects the action, 1
				// for wallpaper and 3 for share; onContextItemSelected decodes both.
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) {
					menu.add(1, position, 0,
							R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}
	}

	/**
	 * A -1 position goes straight to super. Group 1 needs write-storage permission: if it is
	 * granted, the wallpaper is set now; if not, it is requested directly, or after a rationale
	 * dialog whose OK requests it with storageRequestCode. Group 2 is consumed without action, and
	 * group 3 shares the asset through a content uri in a chooser.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int position = item.getItemId();
		if (position == -1) {
			return super.onContextItemSelected(item);
		}
		switch (item.getGroupId()) {
		case 1:
			if (wallpaperEnabled) {
				storageRequestCode = 2;
				pendingPhotoIndex = position;
				if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					if (!ActivityCompat.shouldShowRequestPermissionRationale(
							this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						ActivityCompat.requestPermissions(this,
								new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
								2);
					} else {
						String promptMsg = getString(R.string.file_save_permission_request);
						DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
							@Override
							public final void onClick(DialogInterface dialog, int which) {
								switch (which) {
								case DialogInterface.BUTTON_POSITIVE:
									ActivityCompat
											.requestPermissions(
													Gallery111905.this,
													new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
													storageRequestCode);
									break;
								case DialogInterface.BUTTON_NEGATIVE:
									break;
								}
							}
						};
						new android.support.v7.app.AlertDialog.Builder(
								this).setMessage(promptMsg)
								.setPositiveButton(android.R.string.ok, listener)
								.setNegativeButton(android.R.string.cancel, listener).create().show();
					}
				} else {
					setWallpaper(pendingPhotoIndex);
				}
			}
			return true;
		case 2:
			return true;
		case 3:
			if (shareEnabled) {
				Intent share = null;
				if (shareEnabled) {
					share = new Intent(Intent.ACTION_SEND);
					// The asset path is appended to the provider uri, and the send intent is
					// replaced by its chooser before starting.
					share.setType("image/jpeg");
					String imagePath = getPhotoPath(position);
					if (imagePath != "") {
						share.putExtra(
								Intent.EXTRA_STREAM,
								Uri.parse("content://com.mivorio.dev680484.app696183.provider.FileAssetProvider/"
										+ imagePath));
						Intent chooser = Intent.createChooser(share,
								getString(R.string.share_using));
						share = chooser;
					} else {
						share = null;
					}
				}
				if (share != null) {
					startActivity(share);
				}
			}
			return true;
		default:
			return super.onContextItemSelected(item);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		// Only code 2 is handled: the wallpaper is set for pendingPhotoIndex when the first result
		// is a grant, while an empty result array, as from a cancelled request, does nothing.
		switch (requestCode) {
		case 2: {
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				setWallpaper(pendingPhotoIndex);
			}
			return;
		}
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			return;
		}
	}

}
