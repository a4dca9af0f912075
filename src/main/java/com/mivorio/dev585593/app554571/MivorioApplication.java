package com.mivorio.dev585593.app554571;

import android.app.Application;

import placeholder.ads.PlaceholderAds;

public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The ad network gets ready after start; screens created before then get onDelayedAdLoad.
        PlaceholderAds.initialize();
    }
}
