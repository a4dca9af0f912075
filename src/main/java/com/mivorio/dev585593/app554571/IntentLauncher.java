package com.mivorio.dev585593.app554571;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.UserManager;
import android.widget.Toast;

public final class IntentLauncher {
    /** The extra that names the page a screen opens at (a path under its own folder). */
    static final String NAVIGATION_PAGE = "com.mivorio.dev585593.app554571.NAVIGATION_PAGE";

    private IntentLauncher() {
    }

    /**
     * Opens the screen that an action link mivorio://SCREEN_ID/PAGE names, handing PAGE on as the
     * NAVIGATION_PAGE extra. False when no screen of the app has that id.
     */
    public static boolean launch(Context context, Uri uri) {
        Class<?> screen;
        try {
            screen = ActivityRegistry.findScreen(context, Integer.parseInt(uri.getHost()));
        } catch (NumberFormatException e) {
            return false;
        }
        if (screen == null) {
            return false;
        }
        Intent intent = new Intent(context, screen);
        String page = uri.getPath();
        if (page != null && !page.equals("")) {
            intent.putExtra(NAVIGATION_PAGE, page);
        }
        start(context, intent);
        return true;
    }

    /** Views the URL in another app; throws ActivityNotFoundException when none can. */
    public static void openUrl(Context context, String url) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** The intent for an sms: or smsto: link. */
    public static Intent createIntent(Uri uri, String scheme) {
        return new Intent("smsto".equals(scheme) ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW, uri);
    }

    public static void dialPhone(Context context, String number) {
        startOrToast(context, new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null)), R.string.dialer_not_available);
    }

    public static void sendEmail(Context context, String address, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", address, null));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { address });
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startOrToast(context, intent, R.string.no_email_clients_configured);
    }

    /** The map at "latitude,longitude", labelled with the title. */
    public static void showMapAtCoordinates(Context context, String coordinates, String title) {
        showMap(context, coordinates + "(" + title + ")");
    }

    /** The map searched for the address, labelled with the title. */
    public static void showMapAtAddress(Context context, String address, String title) {
        showMap(context, address + " (" + title + ")");
    }

    private static void showMap(Context context, String query) {
        startOrToast(context, new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(query))), R.string.no_app_found_to_open_map_location);
    }

    /** True where the user may not change the wallpaper (a device policy says so). */
    public static boolean isWallpaperDisabled() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        UserManager userManager = (UserManager) MivorioApplication.getInstance().getSystemService(Context.USER_SERVICE);
        return userManager.hasUserRestriction(UserManager.DISALLOW_SET_WALLPAPER);
    }

    private static void startOrToast(Context context, Intent intent, int messageId) {
        try {
            start(context, intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
        }
    }

    private static void start(Context context, Intent intent) {
        // Outside an activity (the email actions may get the application) a new task is needed.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
