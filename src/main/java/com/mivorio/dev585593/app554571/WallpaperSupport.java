package com.mivorio.dev585593.app554571;

import android.app.Activity;
import android.content.Intent;

/**
 * How the gallery sets a wallpaper when it can't write it straight away.
 */
public final class WallpaperSupport {
    private WallpaperSupport() {
    }

    /** The system's "set as" chooser lets the user crop the photo and pick the app: preferred. */
    public static boolean isChooserPreferred() {
        return true;
    }

    /** True when an app offers the system's own wallpaper picker. */
    public static boolean hasAlternative() {
        return pickerIntent().resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    /** Opens the system's wallpaper picker. */
    public static void showAlternative(Activity activity) {
        activity.startActivity(pickerIntent());
    }

    private static Intent pickerIntent() {
        return new Intent(Intent.ACTION_SET_WALLPAPER);
    }
}
