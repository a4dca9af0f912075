package com.mivorio.dev585593.app554571;

import android.net.Uri;

public final class UriUtils {
    /** Longest text shown for a link in a toast. */
    private static final int MAX_DISPLAY_LENGTH = 60;

    private UriUtils() {
    }

    /** True for the app's own action links (mivorio://SCREEN_ID/PAGE), which open a screen. */
    public static boolean isActionUri(Uri uri) {
        return "mivorio".equals(uri.getScheme());
    }

    /** True for web links that stay in the WebView: http, https and file. */
    public static boolean isInternalUri(Uri uri) {
        String scheme = uri.getScheme();
        return "http".equals(scheme) || "https".equals(scheme) || "file".equals(scheme);
    }

    /** The URI as a user reads it: decoded. */
    public static String toDisplayString(Uri uri) {
        return Uri.decode(uri.toString());
    }

    /** Drops the http(s):// prefix and shortens long text with an ellipsis. */
    public static String formatDisplayString(String text) {
        String display = text.replaceFirst("^(?i)https?://", "");
        if (display.length() > MAX_DISPLAY_LENGTH) {
            display = display.substring(0, MAX_DISPLAY_LENGTH - 1) + "\u2026";
        }
        return display;
    }

    /** The tel: URI that the dialer gets, with the number of a tel: link. */
    public static Uri toDialUri(Uri uri) {
        return Uri.fromParts("tel", uri.getSchemeSpecificPart(), null);
    }
}
