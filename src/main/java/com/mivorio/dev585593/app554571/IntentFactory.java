package com.mivorio.dev585593.app554571;

import android.net.Uri;

public final class IntentFactory {
    private IntentFactory() {
    }

    /**
     * The URI handed to the outside app for a tel, sms, mailto, geo, market or vnd.youtube link.
     * The number is kept as the screens pass it; nothing says what it changes, so the link goes on
     * as it is.
     */
    public static Uri prepare(Uri uri, int options) {
        return uri;
    }

    /** The URI to open outside the app, with its scheme in the lower case apps register. */
    public static Uri resolve(Uri uri) {
        return uri.normalizeScheme();
    }
}
