/*
 * Robolectric tests for the photo gallery activity Gallery119407_Content. Each test builds the
 * activity with an intent and reaches a page's view through its pager adapter. They check the page
 * titles and captions, the image Glide loads, the captions toggle across pages and across a
 * restore, the photo's context menu, sharing through FileProvider, and setting a wallpaper.
 * Sharing tests clear FileProvider's static root cache first, because every test gets a fresh
 * files folder. The wallpaper tests register LegacyMediaProvider under the MediaStore authority,
 * so inserting a file by its path succeeds and the stored paths can be checked.
 */
package com.mivorio.dev585593.app554571;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * Runs the activity through create, start, resume and visible (setup), so its pager and
     * adapter exist before a test reads them.
     */
    private static Gallery119407_Content open(Intent intent) {
        return Robolectric.buildActivity(Gallery119407_Content.class, intent).setup().get();
    }

    /**
     * instantiateItem returns the fragment at a position, already added for the current page and
     * its neighbours, so getView gives that page's inflated layout; the position must stay below
     * the adapter count of 3.
     */
    private static View page(Gallery119407_Content gallery, int position) {
        return ((PhotoViewerFragment) gallery.pagerAdapter.instantiateItem(gallery.pager, position)).getView();
    }

    /**
     * Advances the main looper's clock by one second and runs what was posted in that time, such
     * as view updates queued by a menu action.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void pagesThroughThePhotosWithTitleCaptionAndImage() throws Exception {
        // With no index extra, the pager starts on the first photo.
        Gallery119407_Content gallery = open(new Intent());
        assertEquals(3, gallery.pagerAdapter.getCount());
        assertEquals(0, gallery.pager.getCurrentItem());
        View first = page(gallery, 0);
        assertEquals("Sunrise", ((TextView) first.findViewById(R.id.title)).getText().toString());
        assertEquals("The harbour at first light.", ((TextView) first.findViewById(R.id.caption)).getText().toString());
        ImageView photo = first.findViewById(R.id.photo);
        // Glide decodes off the main thread, so this polls up to 100 times, 50 ms apart (about
        // five seconds), idling the main looper each time so the result is delivered.
        for (int i = 0; i < 100 && photo.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("Glide loaded the photo", photo.getDrawable());
        // A crossfade wraps the result in a TransitionDrawable whose layer 1 is the new image;
        // without one, the drawable is the decoded image itself.
        Drawable loaded = photo.getDrawable() instanceof TransitionDrawable ? ((TransitionDrawable) photo.getDrawable()).getDrawable(1) : photo.getDrawable();
        assertEquals("decoded as the app's GlideConfiguration says", Bitmap.Config.ARGB_8888, ((GlideBitmapDrawable) loaded).getBitmap().getConfig());

        // Passing false skips the scroll animation, so the page switch happens at once.
        gallery.pager.setCurrentItem(1, false);
        assertEquals("Forest", ((TextView) page(gallery, 1).findViewById(R.id.title)).getText().toString());

        // The index_position extra picks the starting page; 2 is the last of the three photos.
        Gallery119407_Content atLast = open(new Intent().putExtra("index_position", 2));
        assertEquals(2, atLast.pager.getCurrentItem());
    }

    @Test
    public void captionsToggleReachesEveryLivePageAndSurvivesRecreation() {
        // The controller is kept so the activity's state can be saved later in the test.
        ActivityController<Gallery119407_Content> controller = Robolectric.buildActivity(Gallery119407_Content.class).setup();
        Gallery119407_Content gallery = controller.get();
        assertEquals(View.VISIBLE, page(gallery, 0).findViewById(R.id.captionPanel).getVisibility());
        // The captions item toggles the caption panel and returns true when it was handled.
        assertTrue(gallery.onOptionsItemSelected(new RoboMenuItem(R.id.captions)));
        // The change reaches the pages through posted work, so the looper is idled before
        // checking.
        idle();
        assertEquals(View.GONE, page(gallery, 0).findViewById(R.id.captionPanel).getVisibility());
        // Page 1 exists as the current page's neighbour and hides its panel too, so the toggle
        // reaches every live page, not just the one shown.
        assertEquals(View.GONE, page(gallery, 1).findViewById(R.id.captionPanel).getVisibility());

        Bundle state = new Bundle();
        // Saving state and then building a new activity with setup(state) mimics recreation; the
        // hidden captions must come back from the bundle.
        controller.saveInstanceState(state);
        Gallery119407_Content restored = Robolectric.buildActivity(Gallery119407_Content.class).setup(state).get();
        assertEquals(View.GONE, page(restored, 0).findViewById(R.id.captionPanel).getVisibility());
    }

    @Test
    public void longPressOnAPhotoOffersWallpaperAndShare() {
        Gallery119407_Content gallery = open(new Intent());
        // The builder collects the items that the photo view's context menu listener adds.
        ContextMenuBuilder menu = new ContextMenuBuilder(gallery);
        page(gallery, 0).findViewById(R.id.photo).createContextMenu(menu);
        assertEquals(2, menu.size());
        assertEquals(gallery.getString(R.string.photo_context_menu_wallpaper), menu.getItem(0).getTitle().toString());
        // Sharing goes through FileProvider, so roots cached by an earlier test are cleared before
        // the share item is chosen.
        ProvidersTest.forgetFileProviderRoots();
        // Item 1 is the share entry; choosing it starts a chooser.
        assertTrue(gallery.onContextItemSelected(menu.getItem(1)));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(gallery).getNextStartedActivity().getAction());
    }

    @Test
    public void shareSendsACopyThroughTheFileProvider() {
        ProvidersTest.forgetFileProviderRoots();
        Gallery119407_Content gallery = open(new Intent());
        // Page 2 is made current so the share acts on the third photo.
        gallery.pager.setCurrentItem(2, false);
        assertTrue(gallery.onOptionsItemSelected(new RoboMenuItem(R.id.share)));
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent as EXTRA_INTENT, and that intent holds the
        // photo as EXTRA_STREAM.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The authority is the package name plus .provider, which has to match the FileProvider
        // the app declares.
        assertEquals(gallery.getPackageName() + ".provider", stream.getAuthority());
        assertTrue(stream.getLastPathSegment().endsWith(".png"));
        // The URI's last path segment names the copy in the files folder, so a file by that name
        // must exist there.
        assertTrue(new File(gallery.getFilesDir(), stream.getLastPathSegment()).isFile());
    }

    /**
     * The media catalogue as a device with legacy storage keeps it (the app targets SDK 28): it
     * takes a file by its path. Robolectric's own fake refuses paths, as newer devices do.
     */
    public static final class LegacyMediaProvider extends ContentProvider {
        /**
         * Paths in insertion order; a path's index is the row id the provider hands out.
         */
        final List<String> paths = new ArrayList<String>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Adds one row holding the id when the path is known, and no rows otherwise; each row
            // has one value, so the caller's projection must name a single column for addRow to
            // fit it.
            MatrixCursor cursor = new MatrixCursor(projection);
            // The first selection argument is taken as the file path to look up.
            int id = paths.indexOf(selectionArgs[0]);
            if (id >= 0) {
                cursor.addRow(new Object[] { id });
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Stores the path sent in the DATA column and returns the given URI with that path's
            // index appended as its id, so the first insert gets id 0.
            paths.add(values.getAsString(MediaStore.Images.ImageColumns.DATA));
            return ContentUris.withAppendedId(uri, paths.size() - 1);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void setAsWallpaperAsksForStorageThenSendsTheSetAsChooser() {
        // Registers the provider under the MediaStore authority for this test; the returned
        // instance exposes the paths inserted into it.
        LegacyMediaProvider media = Robolectric.setupContentProvider(LegacyMediaProvider.class, MediaStore.AUTHORITY);
        Gallery119407_Content gallery = open(new Intent());
        // Without the storage permission, the first attempt asks for it with request code 2.
        assertTrue(gallery.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper)));
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);

        // When the system says a rationale should be shown, the app shows an explanation dialog
        // instead of asking for the permission.
        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        gallery.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(gallery.getString(R.string.file_save_permission_request), ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());

        // Once the permission is granted, the photo is saved into the media catalogue and an
        // ATTACH_DATA chooser is started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        gallery.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertNotNull(chooser);
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("android.intent.action.ATTACH_DATA", setAs.getAction());
        assertEquals("image/*", setAs.getType());
        // Exactly one insert shows the photo was stored once, as wallpaper.png, and its path
        // points to a file that was written.
        assertEquals(1, media.paths.size());
        assertTrue(media.paths.get(0).endsWith("wallpaper.png"));
        assertTrue(new File(media.paths.get(0)).isFile());
    }

    @Test
    public void wallpaperChangedToastShowsOnlyWhileAWriteIsPending() {
        Robolectric.setupContentProvider(LegacyMediaProvider.class, MediaStore.AUTHORITY);
        Gallery119407_Content gallery = open(new Intent());
        // No wallpaper write has been started by the app yet, so a wallpaper-changed broadcast
        // must show no toast.
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());

        // No app takes the "set as" chooser and no wallpaper picker is there: the photo is
        // written straight to the wallpaper.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Makes starting an intent that no activity resolves throw, as on a device without a
        // handler for it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        gallery.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        // The broadcast arrives while the write is pending, so the success toast appears.
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

        // Clears the recorded toasts so the next check sees only new ones.
        ShadowToast.reset();
        // The pending write was already used up by the previous broadcast, so this one shows
        // nothing.
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("the toast shows once a write", ShadowToast.getLatestToast());
    }
}
