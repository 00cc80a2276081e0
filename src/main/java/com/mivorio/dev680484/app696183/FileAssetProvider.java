/*
 * A read-only content provider that serves files from the app's assets, using the URI path without
 * its leading slash as the asset name. onCreate fetches the AssetManager that the open and query
 * calls use. The two open methods return the asset as a descriptor, and query returns a one-row
 * cursor with name, size when known, MIME type and data columns. Every URI is reported as
 * image/jpeg, and insert, update and delete change nothing.
 */
package com.mivorio.dev680484.app696183;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    /**
     * Used by both open methods when the asset cannot be opened; the URI is put into the app's
     * string resource.
     */
    private static String buildErrorMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    private AssetManager assetManager;

    public FileAssetProvider() {
    }

    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * The same type is returned for any URI, whatever its extension.
     */
    public String getType(@NonNull Uri uri) {
        return "image/jpeg";
    }

    public Uri insert(@NonNull Uri uri, ContentValues values) {
        return null;
    }

    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Nullable
    public AssetFileDescriptor openAssetFile(@NonNull Uri uri, @NonNull String mode) throws FileNotFoundException {
        String path = uri.getPath();

        // Drops the leading slash, so a URI path of /images/a.jpg opens the asset images/a.jpg.
        path = path.substring(1);

        if (path == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }

        try {
            // Any IOException from openFd ends as the FileNotFoundException below.
            return assetManager.openFd(path);
        } catch (IOException e) {
        }

        throw new FileNotFoundException(buildErrorMessage(uri));
    }

    @Nullable
    public ParcelFileDescriptor openFile(@NonNull Uri uri, @NonNull String mode) {
        // Opening goes through the overridden openAssetFile, which does not call this method.
        return null;
    }

    @Nullable
    public AssetFileDescriptor openTypedAssetFile(@NonNull Uri uri, @NonNull String mimeTypeFilter, @Nullable Bundle opts)
            throws FileNotFoundException {
        // The MIME filter and options are ignored; opening works exactly as in openAssetFile.
        String path = uri.getPath();

        path = path.substring(1);

        if (path == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }

        try {
            return assetManager.openFd(path);
        } catch (IOException e) {
        }

        throw new FileNotFoundException(buildErrorMessage(uri));
    }

    @Nullable
    public Cursor query(@NonNull Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {

        String path = uri.getPath();

        path = path.substring(1);

        // Stays 0 when the asset cannot be opened or is empty, and that leaves out the size
        // column.
        long size = 0;

        if (path != null) {

            try {
                AssetFileDescriptor afd = assetManager.openFd(path);

                if (afd != null) {
                    size = afd.getLength();

                    try {
                        // The descriptor is opened only to read its length, so it is closed at
                        // once.
                        afd.close();
                    } catch (IOException e) {

                    }
                }

            } catch (IOException e) {
            }
        }


        // The size column is only reported when the size is known
        String[] metaData = size == 0 ? new String[]{
                OpenableColumns.DISPLAY_NAME,
                "mime_type",
                "_data",
        } : new String[]{
                OpenableColumns.DISPLAY_NAME,
                OpenableColumns.SIZE,
                "mime_type",
                "_data",
        };

        // Projection, selection and sort order are ignored. The single row uses the last path
        // segment as both display name and _data; for images/a.jpg that is a.jpg.
        MatrixCursor metaCursor = new MatrixCursor(metaData);

        metaCursor.addRow(size == 0 ? new Object[]{
                uri.getLastPathSegment(),
                "image/jpeg",
                uri.getLastPathSegment(),
        } : new Object[]{
                uri.getLastPathSegment(),
                size,
                "image/jpeg",
                uri.getLastPathSegment(),
        });

        return metaCursor;
    }


    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {

        // Nothing is stored, so no row is ever updated.
        return 0;
    }
}
