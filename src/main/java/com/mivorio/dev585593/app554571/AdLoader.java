package com.mivorio.dev585593.app554571;

import android.app.Activity;
import android.widget.LinearLayout;

import placeholder.ads.PlaceholderAds;

public final class AdLoader {
    private AdLoader() {
    }

    /**
     * Puts the ad for the placement into the container, replacing what it held. Nothing happens
     * before the ad network is ready; the screen loads again in onDelayedAdLoad. The last argument
     * is kept as the screens pass it (true on the web address screens); nothing here depends on it.
     */
    public static void loadAd(Activity activity, LinearLayout container, AdConfig.Placement placement, boolean webContent) {
        if (container == null || !PlaceholderAds.isReady()) {
            return;
        }
        container.removeAllViews();
        container.addView(PlaceholderAds.createAdView(activity, placement.name()));
    }
}
