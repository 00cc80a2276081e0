/*
 * Decodes one asset in the background for one ImageView. doInBackground first reads only the
 * bounds, then picks a power-of-two sample size that brings the image within TextureLimits, then
 * decodes for real. onPostExecute runs on the UI thread: it caches the result and sets it only if
 * the view's tag still holds this path, so a view that has moved on to another path is left alone.
 */
package com.mivorio.dev680484.app696183;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset off the UI thread, no larger than TextureLimits allows, and caches it in the
 * ImageCache. The image is set on the view only while the view's tag still names the path.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {

    private final ImageView imageView;
    private final String path;
    private final Resources resources;

    public ImageLoadTask(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
        // Resources are taken here, so the background work needs only them and never reads the
        // view.
        this.resources = imageView.getResources();
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, the decode returns no bitmap but fills outWidth and
            // outHeight. Each pass opens the asset stream again.
            decode(options);
            // Halves the size until it fits the texture limits.
            options.inSampleSize = 1;
            while (options.outWidth / options.inSampleSize > TextureLimits.maxWidth
                    || options.outHeight / options.inSampleSize > TextureLimits.maxHeight) {
                // For a 5000x3000 asset and 2048 limits: 5000/1 and 5000/2 both exceed 2048, while
                // 5000/4 = 1250 fits, so the sample size ends at 4.
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = decode(options);
            // decodeStream gives null for data it cannot decode, and that null makes onPostExecute
            // skip both caching and display.
            return bitmap == null ? null : new BitmapDrawable(resources, bitmap);
        } catch (IOException e) {
            // A missing or unreadable asset also yields null, which leaves the view as it was.
            return null;
        }
    }

    private Bitmap decode(BitmapFactory.Options options) throws IOException {
        InputStream in = resources.getAssets().open(path);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            // The finally block makes both passes release the stream, even when decoding throws.
            in.close();
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable image) {
        if (image == null) {
            return;
        }
        // The image is cached even if the view has moved on, so the next request for this path is
        // a hit.
        ImageCache.getInstance(imageView.getContext()).putCachedImage(path, image);
        if (path.equals(imageView.getTag())) {
            imageView.setImageDrawable(image);
            // Clearing the tag marks the view as filled. Because path.equals(null) is false, a
            // later task for the same path will not set the image again.
            imageView.setTag(null);
        }
    }
}
