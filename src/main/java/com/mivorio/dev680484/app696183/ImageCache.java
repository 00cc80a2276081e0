/*
 * Keeps decoded images in memory for the whole process, keyed by asset path. A lookup either
 * returns the cached drawable or starts the given ImageLoadTask, which later stores its result
 * through putCachedImage. Callers must therefore handle a null return and let the task fill the
 * view once it finishes.
 */
package com.mivorio.dev680484.app696183;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;

/**
 * The app's image cache, sized to an eighth of the heap.
 */
public final class ImageCache {

    private static ImageCache instance;

    private final LruCache<String, BitmapDrawable> images =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String path, BitmapDrawable image) {
                    return image.getBitmap().getByteCount();
                }
            };

    private ImageCache() {
    }

    /**
     * Synchronized so that concurrent first calls all receive one shared instance.
     */
    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    /**
     * Returns the cached image at once. Otherwise starts the task, which caches it, and returns
     * null.
     */
    public BitmapDrawable getCachedImage(String path, ImageLoadTask task) {
        BitmapDrawable image = images.get(path);
        if (image == null) {
            // Each miss starts its task on the shared thread pool. An AsyncTask runs only once, so
            // every call needs a new task; two misses for the same path before the first finishes
            // start two decodes.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return image;
    }

    void putCachedImage(String path, BitmapDrawable image) {
        images.put(path, image);
    }
}
