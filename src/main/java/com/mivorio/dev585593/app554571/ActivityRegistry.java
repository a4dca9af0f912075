package com.mivorio.dev585593.app554571;

import android.app.Activity;
import android.content.Context;

/**
 * A screen's id is the number its class name carries (325870 for Custompage325870); the home
 * screen carries none and has 0.
 */
public final class ActivityRegistry {
    private ActivityRegistry() {
    }

    public static int getId(Activity activity) {
        return getId(activity.getClass());
    }

    static int getId(Class<?> screen) {
        String digits = screen.getSimpleName().replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /** The screen of the app (one the home screen lists) with the id, or null. */
    static Class<?> findScreen(Context context, int id) {
        for (String className : context.getResources().getStringArray(R.array.activity_000_entries)) {
            try {
                Class<?> screen = Class.forName(className);
                if (Activity.class.isAssignableFrom(screen) && getId(screen) == id) {
                    return screen;
                }
            } catch (ClassNotFoundException e) {
                // not part of this build
            }
        }
        return null;
    }
}
