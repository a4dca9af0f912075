/*
 * Exposes bundled app assets through a content provider and reports each one as a JPEG image.
 * onCreate caches the AssetManager that both open methods and query rely on. The URI path, minus
 * its leading slash, names the asset. The open methods return that asset's descriptor, and query
 * returns one row of name, MIME type, data and, when known, size. Insert, update, delete and
 * openFile do nothing.
 */
package com.mivorio.dev585593.app554571;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    /**
     * Null until onCreate runs.
     */
    private AssetManager assetManager;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String assetPath = uri.getPath();
        // A null or empty path names no asset.
        if (TextUtils.isEmpty(assetPath))
            throw new FileNotFoundException(getUnableToOpenMessage(uri));
        try {
            return assetManager.openFd(assetPath.substring(1));
        } catch (IOException e) {
            throw new FileNotFoundException(getUnableToOpenMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // Ignores mimeTypeFilter and opts and opens the asset the same way openAssetFile does.
        String assetPath = uri.getPath();
        if (TextUtils.isEmpty(assetPath))
            throw new FileNotFoundException(getUnableToOpenMessage(uri));
        try {
            return assetManager.openFd(assetPath.substring(1));
        } catch (IOException e) {
            throw new FileNotFoundException(getUnableToOpenMessage(uri));
        }
    }
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The size column is left out when the asset length is unknown
        long fileSize = 0;
        String assetPath = uri.getPath();
        if (!TextUtils.isEmpty(assetPath)) {
            AssetFileDescriptor fd=null;
            try {
                // The descriptor is opened only to read the length and is closed below; if opening
                // fails, fileSize stays 0.
                fd = assetManager.openFd(assetPath.substring(1));
                if (fd != null)
                    fileSize = fd.getLength();
            } catch (IOException e) {
            }
            if (fd != null) {
                try {
                    fd.close();
                } catch (IOException e) {
                }
            }
        }
        String names[] = new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA };
        // An empty asset also has length 0, so it gets the three-column layout too.
        if (fileSize == 0)
            names = new String[] {OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA };
        MatrixCursor cursor = new MatrixCursor(names);
        // Values follow the chosen column order; a 2048-byte img/a.jpg gives the row a.jpg, 2048,
        // image/jpeg, a.jpg.
        if (fileSize == 0)
            cursor.addRow(new Object[] { uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() });
        else
            cursor.addRow(new Object[] { uri.getLastPathSegment(), fileSize, "image/jpeg", uri.getLastPathSegment() });
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * Formats unable_to_open_file with the URI through the application singleton.
     */
    private static String getUnableToOpenMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }
}
