/*
 * Shows a swipeable full-screen gallery of photos packaged as app assets, one fragment per page,
 * and lets the user toggle captions, share a photo or set it as wallpaper. The files, titles and
 * captions string arrays drive both the pager adapter and getPhotoPath, so index i means the same
 * photo everywhere. Sharing copies the current asset into private storage and sends a
 * file-provider Uri through a chooser. Setting a wallpaper goes through ensureStoragePermission,
 * then either a "set as" chooser fed by a copy in the public pictures folder and its media-store
 * Uri, or a direct WallpaperManager write. captionsVisible is activity state that is saved across
 * restarts and pushed to live fragments during paging and on toggle. wallpaperPending links a
 * direct wallpaper write to the receiver that reports success.
 */
package com.mivorio.dev585593.app554571;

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
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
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

public class Gallery119407_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Only isParentReachable reads this; it is static, so every instance of this activity shares
     * it.
     */
    private static ThemeChecker parentHelper = new ThemeChecker();
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;

    int selectedPosition = -1;
    /**
     * When true, onCreate jumps the pager to the "index_position" extra of the launching intent.
     */
    private boolean useIntentIndex = true;
    /**
     * Computed once per instance; it gates the context-menu entry, the options item and both
     * wallpaper paths.
     */
    private boolean wallpaperEnabled = !IntentLauncher.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Set to true just before a direct WallpaperManager write and cleared on IOException or when
     * the receiver handles ACTION_WALLPAPER_CHANGED, so the success toast follows a set that this
     * activity started.
     */
    private boolean wallpaperPending = false;
    private boolean captionsVisible = captionsEnabled;
    /**
     * Created in onCreate and handed to every fragment that getItem builds; it is null before
     * onCreate.
     */
    private ViewerSettings viewerSettings = null;

    /** Copies an asset file to the public pictures folder on external storage.
     * This is used for "setAs" requests - we copy the files (as required) to pictures so other apps can access them.
     */
    private Uri copyAssetToPictures(int position, boolean wallpaper) {
        // The path is relative to the assets root, and getPhotoPath returns an empty string for an
        // index outside the files array.
        String sourcePath = getPhotoPath(position);

        File destinationFile = null;
        Uri destinationUri = null;

        if(sourcePath != "") {
            Uri sourceUri = Uri.parse(sourcePath);
            if(sourceUri != null) {
                String lastSegment = sourceUri.getLastPathSegment();
                // The extension keeps the dot, so "beach.png" gives ".png". An asset name needs a
                // dot here: with none, lastIndexOf returns -1 and substring(-1) throws.
                String extension = lastSegment.substring(lastSegment.lastIndexOf("."));
                String newFileName;

                // A wallpaper copy is named "wallpaper" plus the original extension, so
                // "beach.png" becomes wallpaper.png, and uniqueFilePath numbers any repeats.
                if(wallpaper) {
                    if(lastSegment != null && !"".equals(lastSegment)){
                        newFileName = "wallpaper";
                        extension = lastSegment.substring(lastSegment.lastIndexOf("."));
                    } else {
                        newFileName = "wallpaper";
                        extension = ".jpg";
                    }
                } else {
                    if(lastSegment != null && !"".equals(lastSegment)) {
                        newFileName = lastSegment;
                    } else {
                        newFileName = "image";
                        extension = ".jpg";
                    }
                }

                // Figure out where we should go.
                File path;
                // Froyo and later ask the platform for the public pictures directory; older builds
                // put together the equivalent path by hand under the external storage root.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Example Academy");
                } else {
                    path = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Example Academy");
                }

                // mkdirs also creates missing parent folders. Its result is not checked, so a
                // failure only appears later as an IOException during the copy.
                if(!path.exists()) {
                    path.mkdirs();
                }

                // Build the file:/// uri and a file object.
                String result = path.getAbsolutePath();
                if(result != null) {
                    result = uniqueFilePath(result, newFileName, extension);
                }

                if(result != null) {
                    destinationUri = Uri.parse(result);
                    if(destinationUri != null) {
                        destinationFile = new File(destinationUri.getPath());
                    }
                }
            }
        }

        // Do the copy.
        if(destinationFile != null) {
            try {
                // openFd needs the asset to be stored uncompressed in the package. Otherwise it
                // throws an IOException, which is logged here and the partial copy deleted.
                copyAssetToFile(this.getResources().getAssets().openFd(sourcePath), destinationFile);

                // Notify the media scanner so it reads our new file correctly.
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destinationUri);
                // The scan broadcast lets the media catalogue pick up the new file. findMediaUri
                // still inserts the row itself if the scan has not finished.
                this.sendBroadcast(mediaScanIntent);
            } catch (IOException e) {
                e.printStackTrace();
                // Removes the partly written file so a failed copy leaves nothing behind.
                destinationFile.delete();
            }
        }

        // Null when no destination name could be built.
        return destinationUri;
    }

    /** Performs a media catalogue lookup of a file.
     * If the file is found in the catalogue, a content Uri built from its id is returned.
     * If it isn't found, it will attempt to insert it into the catalogue.
     */
    private static Uri findMediaUri(Context context, File anyFile) {
        String absolutePath = anyFile.getAbsolutePath();
        Uri mediaUri = null;

        // Looks up the _ID of the external images row whose DATA column equals the file's absolute
        // path.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{ MediaStore.Images.ImageColumns._ID }, MediaStore.Images.ImageColumns.DATA + "=? ", new String[]{absolutePath}, null);
        if(cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
            mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else {
            // Isn't in the catalogue. Can we add it?
            if(anyFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.ImageColumns.DATA, absolutePath);
                // Registers the path with only the DATA column filled in. insert returns the new
                // row's content Uri, or null if the provider rejects it.
                mediaUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        // The cursor is closed on both the found and the not-found branches, after its value has
        // been read.
        if(cursor != null)
            cursor.close();

        // Null when the file is neither in the catalogue nor on disk.
        return mediaUri;
    }

    /**
     * Finds the first name not already taken in the folder by putting a counter between the base
     * name and the extension: if wallpaper.jpg exists it tries wallpaper1.jpg, then
     * wallpaper2.jpg, and so on.
     */
    private static String uniqueFilePath(String destinationFolder, String destinationFile, String extension) {
        // Make sure we don't clobber another file with the same name.
        String fileName = destinationFile + extension;
        File output = new File(destinationFolder, fileName);

        // Count up and handle extra copies.
        int i = 0;
        while(output.exists()) {
            i++;
            fileName = destinationFile + i + extension;
            output = new File(destinationFolder, fileName);
        }

        return "file://" + destinationFolder + File.separator + fileName;
    }

    /**
     * Request code passed to requestPermissions; it is reset to 2 on every call.
     */
    private int storagePermissionRequestCode;
    /**
     * Calls setWallpaper on the current page only if WRITE_EXTERNAL_STORAGE is already granted.
     * Otherwise it asks for the permission, first through a rationale dialog when the system says
     * one should be shown, and nothing is set during this call.
     */
    private void ensureStoragePermission() {
        storagePermissionRequestCode = 2;
        if(ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionDialog(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // The dialog uses one listener for both buttons, so only OK leads to the
                        // permission request; Cancel just closes the dialog.
                        if(which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Gallery119407_Content.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    storagePermissionRequestCode);
                        }
                    }
                });
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        storagePermissionRequestCode);
            }
        } else {
            setWallpaper(pager.getCurrentItem());
        }
    }

    /**
     * Positions outside the adapter's range are ignored, which keeps onPageScrolled's call for i +
     * 1 harmless on the last page.
     */
    private void setFragmentState(int position, boolean captionsVisible, boolean fromUser) {
        if(position < 0 || position >= pagerAdapter.getCount())
            return;

        // FragmentStatePagerAdapter returns the fragment it already holds for this position or
        // builds one through getItem. The override below also records it in fragmentRefs.
        PhotoViewerFragment viewFragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(this.pager, position);
        if(viewFragment != null) {
            viewFragment.setCaptionsVisible(captionsVisible, fromUser);
        }
    }

    /**
     * Streams the asset into outputFile in 8 KB chunks, prints any IOException and rethrows it,
     * and closes both streams in finally.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFd, File outputFile) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(assetFd.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));
            int actual;

            // read returns -1 at end of stream, and only the bytes actually read are written, so a
            // short final chunk is copied exactly.
            while((actual = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, actual);
            }
        } catch(IOException ioex) {
            ioex.printStackTrace();
            throw ioex;
        } finally {
            // An IOException thrown while closing replaces any exception already propagating from
            // the try block.
            try {
                if(inputStream != null) {
                    inputStream.close();
                }
                if(outputStream != null) {
                    outputStream.close();
                }
            } catch(IOException ioex) {
                ioex.printStackTrace();
                throw ioex;
            }
        }
    }

    /**
     * Both buttons share the listener, which tells them apart by its which argument.
     */
    private void showPermissionDialog(String message, DialogInterface.OnClickListener listener) {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create()
                .show();
    }

    /**
     * Returns null when sharing is disabled, the index has no photo, or the copy or Uri step
     * fails.
     */
    private Intent buildShareIntent(int index) {

        if(!shareEnabled)
            return null;

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("image/*");

        String src = getPhotoPath(index);
        if(src != "") {
            // Copy the asset into private storage so it can be shared through the file provider.
            String fileExt = src.substring(src.lastIndexOf("."));
            // A millisecond timestamp plus the asset's extension, such as ".png", gives each share
            // its own file.
            String fileName = System.currentTimeMillis() + fileExt;
            // The copy goes to app-private storage, so other apps can reach it only through the
            // file-provider Uri built below.
            File file = new File(getFilesDir(), fileName);
            try {

                InputStream inputStream = getAssets().open(src);
                byte[] buffer = new byte[1024];
                int count;

                FileOutputStream fileOutputStream = new FileOutputStream(file);
                while ((count = inputStream.read(buffer, 0, buffer.length)) > 0) {
                    fileOutputStream.write(buffer, 0, count);
                }

                fileOutputStream.close();
                inputStream.close();
                // The authority must match the file provider declared as "<package>.provider".
                Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
                // Gives the receiving app read access to this one Uri.
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                sendIntent.putExtra(Intent.EXTRA_STREAM, uri);

                return sendIntent;
            } catch (Exception ex) {
                return null;
            }
        }

        return null;
    }

    /**
     * Wraps the share intent in a chooser titled with share_using, or returns null when there is
     * nothing to share.
     */
    private Intent createShareChooser(int index) {
        if(!shareEnabled)
            return null;

        Intent shareIntent = buildShareIntent(index);
        if(shareIntent != null)
            return Intent.createChooser(shareIntent, getString(R.string.share_using));

        return null;
    }

    /**
     * Maps a pager index to an asset path by adding the gallery folder in front of the file name.
     * It re-reads the string array on every call and returns an empty string for an out-of-range
     * index.
     */
    private String getPhotoPath(int index) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery119407_photo_files);
        String path = "";
        if(index >= 0 && index < photoFiles.length) {
            if(photoFiles[index] != "") {
                path = "Gallery119407/gallery_554571_585593_119407/" + photoFiles[index];
            }
        }
        return path;
    }

    private void setWallpaper(int index) {
        if(!wallpaperEnabled) {
            return;
        }

        // Gingerbread and later, or a chooser preference from WallpaperSupport, go through the
        // "set as" chooser; otherwise the asset is written straight into WallpaperManager.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.isChooserPreferred()) {
            launchSetAsChooser(index);
        } else {
            String path = getPhotoPath(index);
            if(path == "")
                return;

            try {
                // Set before setStream so the ACTION_WALLPAPER_CHANGED broadcast that follows is
                // credited to this request by the receiver.
                this.wallpaperPending = true;
                InputStream s = getResources().getAssets().open(path);
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                wallpaperManager.setStream(s);
                s.close();
            } catch (IOException e) {
                this.wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
    }

    private void launchSetAsChooser(int index) {
        if(!wallpaperEnabled)
            return;

        String path = getPhotoPath(index);
        if(path == "")
            return;

        // The flag passed is wallpaperEnabled, which is true after the guard above, so this copy
        // is always named "wallpaper".
        Uri uri = copyAssetToPictures(index, wallpaperEnabled);
        Uri mediaUri = findMediaUri(this, new File(uri.getPath()));
        // Without a media-store Uri there is nothing to attach, so the request ends quietly.
        if(mediaUri == null)
            return;

        // ATTACH_DATA is the system "set as" action; the mimeType extra repeats the type for
        // receivers that read it from there.
        Intent intent = new Intent("android.intent.action.ATTACH_DATA");
        intent.setDataAndType(mediaUri, "image/*");
        intent.putExtra("mimeType", "image/*");
        // Lets the chosen app read, and if needed write, the media-store entry.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            startActivity(chooser);
        } catch(ActivityNotFoundException e) {
            // If the chooser cannot be started, WallpaperSupport's alternative is shown when one
            // exists; otherwise the asset is written directly, as in setWallpaper.
            if(WallpaperSupport.hasAlternative()) {
                WallpaperSupport.showAlternative(this);
            } else {
                try {

                    if(path != "") {
                        try {
                            this.wallpaperPending = true;
                            InputStream s = getResources().getAssets().open(path);
                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                            wallpaperManager.setStream(s);
                            s.close();
                        } catch (IOException ex) {
                            this.wallpaperPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }
                } catch(NullPointerException npe) {
                    // Nothing we can do to help here.
                }
            }
        }
    }

    @Override
    protected boolean isParentReachable() {
        // Whether up-navigation to a parent is offered depends on parentHelper matching this
        // activity against "material".
        return parentHelper.matches(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery119407_activity_title);
    }

    @Override
    protected int getDetailOverridesResId() {
        // Swaps each unpinned detail style for its pinned counterpart, for example UnpinnedNoImage
        // becomes PinnedNoImage; any other style is returned unchanged.
        int resId = super.getDetailOverridesResId();
        if(resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if(resId == R.style.DetailOverrides_UnpinnedNoImage) {
            resId = R.style.DetailOverrides_PinnedNoImage;
        }
        return resId;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setToolbarTitle(R.string.Gallery119407_activity_title);

        // If we're being restored, find the caption state again.
        if(savedInstanceState != null) {
            // Restores the caption state saved under "CaptionState", defaulting to visible.
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            this.captionsVisible = captionsEnabled;
        }

        this.viewerSettings = ViewerSettings.create(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy. The pair must stay matched, because
        // unregistering a receiver that is not registered throws IllegalArgumentException.
        this.registerReceiver(this.wallpaperReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = this.findViewById(R.id.pager);
        // Converts 16 dp to pixels for the gap between pages; at density 2.0 that is 32 px.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, this.getResources().getDisplayMetrics());
        pager.setPageMargin(margin);
        pager.setAdapter(pagerAdapter);
        // This activity's page callbacks keep captions on visible pages in step with
        // captionsVisible.
        pager.setOnPageChangeListener(this);

        // Should we go to the item selected in the launching intent?
        if(useIntentIndex) {
            int position = -1;
            Bundle bundle = this.getIntent().getExtras();
            if(bundle != null)
                position = bundle.getInt("index_position", -1);

            // -1 means the extra was absent; otherwise the pager jumps there without animation.
            if(position != -1) {
                pager.setCurrentItem(position, false);
            }
        }

        // onDelayedAdLoad repeats this same call for the same layout.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT, false);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT, false);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reads the same "CaptionState" key that onCreate and onSaveInstanceState use.
        if(savedInstanceState != null)
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(outState != null)
            outState.putBoolean("CaptionState", this.captionsVisible);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        this.unregisterReceiver(this.wallpaperReceiver);
    }



    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if(wallpaperEnabled) {
            // Items are told apart only by group id (1 for wallpaper, 3 for share), which
            // onContextItemSelected switches on.
            menu.add(1, Menu.NONE, Menu.NONE, R.string.photo_context_menu_wallpaper);
        }
        if(shareEnabled) {
            menu.add(3, Menu.NONE, Menu.NONE, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.share: {
                Intent chooser = createShareChooser(pager.getCurrentItem());
                if(chooser != null) {
                    startActivity(chooser);
                }
                return true;
            }
            case R.id.set_as_wallpaper: {
                // The wallpaper is set only after the permission check.
                ensureStoragePermission();
                return true;
            }
            case R.id.captions:{
                // The toggle is applied to the current page with fromUser true and to every other
                // held fragment with fromUser false.
                captionsVisible = !captionsVisible;
                int current = pager.getCurrentItem();
                setFragmentState(current, captionsVisible, true);

                for(int i = 0; i < pagerAdapter.getCount(); i++) {
                    if(i != current) {
                        Fragment existing = null;
                        // Reaches only fragments the adapter still holds; refs that have been
                        // cleared or collected are skipped. Pages built later get the new state
                        // through getItem's captionsVisible.
                        WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
                        if(ref != null) {
                            existing = ref.get();
                        }
                        PhotoViewerFragment fragment = (PhotoViewerFragment) existing;
                        if(fragment != null) {
                            fragment.setCaptionsVisible(captionsVisible,
                                    false);
                        }
                    }
                }

                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        if(menu != null) {
            // Removes menu items for features that are turned off.
            if(!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }

            if(!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if(shareEnabled) {
            // The share item is added in code under R.id.share so onOptionsItemSelected handles it
            // like any other item.
            MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction ( MenuItem.SHOW_AS_ACTION_ALWAYS );
                item.setIcon ( R.drawable.ic_share_black_24dp );
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int index = pager.getCurrentItem();
        // -1 means the pager has no current item, so there is nothing to act on.
        if(index == -1)
            return super.onContextItemSelected(item);

        switch(item.getGroupId()) {
            case 1: {
                if(wallpaperEnabled) {
                    ensureStoragePermission();
                }
                return true;
            }
            // Group 2 is consumed with no action; no item with this group is added in
            // onCreateContextMenu.
            case 2: {
                return true;
            }
            case 3: {
                if(shareEnabled) {
                    Intent intent = createShareChooser(index);
                    if(intent != null) {
                        startActivity(intent);
                    }
                }

                return true;
            }
            default:
                return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Tracks each fragment the pager instantiates by position so the activity can reach pages
     * other than the current one. Page count and contents come from the photo string arrays.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Weak references keep destroyed fragments from being held in memory. Entries are cleared,
         * never removed, so a position can map to an empty reference.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

            // Drop the weak reference to the destroyed item.
            WeakReference<Fragment> ref = fragmentRefs.get(position);
            // Clears the reference but leaves the map entry in place.
            if(ref !=null)
                ref.clear();
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // Add the instantiated fragment to our map so we can access it.
            Object obj = super.instantiateItem(container, position);
            if(obj != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) obj;
                WeakReference<Fragment> ref = fragmentRefs.get(position);
                // Replaces any earlier reference held for this position.
                if(ref !=null)
                    ref.clear();
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }

            return obj;
        }

        @Override
        public final Fragment getItem(int i) {
            Resources resources = getResources();
            Fragment result = null;

            if(resources != null) {
                String[] filesArray = resources.getStringArray(R.array.Gallery119407_photo_files);
                String[] titlesArray = resources.getStringArray(R.array.Gallery119407_photo_titles);
                String[] captionsArray = resources.getStringArray(R.array.Gallery119407_photo_captions);

                if(filesArray != null && titlesArray != null && captionsArray != null) {
                    result = PhotoViewerFragment.newInstance("Gallery119407/gallery_554571_585593_119407/" + filesArray[i], titlesArray[i], captionsArray[i], captionsVisible, viewerSettings);
                }
            }

            return result;
        }

        @Override
        public final int getCount() {
            Resources resources = getResources();
            // Re-read from resources on every call, so the count always matches the files array.
            return resources.getStringArray(R.array.Gallery119407_photo_files).length;
        }
    }

    /**
     * Any ACTION_WALLPAPER_CHANGED received while wallpaperPending is true counts as success: it
     * shows one toast and clears the flag.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if(wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int i) {

    }

    @Override
    public final void onPageScrolled(int i, float offset, int offsetPixels) {
        // While dragging, page i and page i + 1 are both on screen, so both are synced;
        // setFragmentState ignores i + 1 past the last page.
        setFragmentState(i, captionsVisible, false);
        setFragmentState(i + 1, captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int i) {
        // Resets the pager's currentPageView before syncing the newly selected page.
        pager.currentPageView = null;
        setFragmentState(i, captionsVisible, false);
    }
}
