/*
 * Robolectric tests for the app's content providers. The asset provider, under the .assets
 * authority, streams bundled assets and answers OpenableColumns queries. FileProviderWrapper,
 * under the .provider authority, maps a file in the files folder to a content URI. GalleryTest
 * also calls forgetFileProviderRoots before it shares a photo.
 */
package com.mivorio.dev585593.app554571;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {
    /**
     * Prefix of the asset provider's URIs; the rest of the path is the asset's path inside the
     * assets folder.
     */
    private static final String ASSETS = "content://com.mivorio.dev585593.app554571.assets/";

    /** FileProvider keeps each authority's roots in a static cache, but each test has its own files folder. */
    static void forgetFileProviderRoots() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /**
     * The application's resolver routes these URIs to the providers the manifest registers.
     */
    private static ContentResolver resolver() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    @Test
    public void assetProviderServesABundledAsset() throws Exception {
        Uri photo = Uri.parse(ASSETS + "Gallery119407/gallery_554571_585593_119407/ocean.png");
        try (AssetFileDescriptor fd = resolver().openAssetFileDescriptor(photo, "r");
             InputStream in = fd.createInputStream()) {
            // Reads the first four bytes; bytes 1 to 3 of a PNG signature spell the letters PNG.
            byte[] signature = new byte[4];
            assertEquals(4, in.read(signature));
            assertEquals("PNG", new String(signature, 1, 3, "US-ASCII"));
        }
        assertEquals("image/jpeg", resolver().getType(photo));

        // A null projection returns the provider's default columns, here the display name and the
        // size.
        try (Cursor cursor = resolver().query(photo, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("ocean.png", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertTrue(cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)) > 0);
        }
    }

    @Test
    public void assetProviderLeavesTheSizeOutAndRefusesToOpenAMissingAsset() {
        // An asset path that does not exist in the bundled assets.
        Uri missing = Uri.parse(ASSETS + "Gallery119407/none.png");
        try (Cursor cursor = resolver().query(missing, null, null, null, null)) {
            // For a missing asset the size column is left out entirely, while the display name
            // still comes from the last path segment.
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
            assertTrue(cursor.moveToFirst());
            assertEquals("none.png", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        }
        try {
            resolver().openAssetFileDescriptor(missing, "r");
            fail();
        } catch (FileNotFoundException e) {
            // The exception message carries the full URI that failed to open.
            assertEquals("Unable to open " + missing, e.getMessage());
        }
    }

    @Test
    public void fileProviderWrapperServesTheAppsFiles() throws Exception {
        // Clears the cached roots so the provider resolves them against this test's files folder.
        forgetFileProviderRoots();
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "shared.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("hello".getBytes("UTF-8"));
        }
        // The authority passed here has to match the provider's authority in the manifest.
        Uri uri = FileProviderWrapper.getUriForFile(RuntimeEnvironment.getApplication(), "com.mivorio.dev585593.app554571.provider", file);
        try (InputStream in = resolver().openInputStream(uri)) {
            byte[] read = new byte[5];
            assertEquals(5, in.read(read));
            assertEquals("hello", new String(read, "UTF-8"));
        }
    }
}
