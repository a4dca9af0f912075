package com.mivorio.dev585593.app554571;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host: Robolectric starts the launcher activity of the manifest, as Android
 * does, and this prints what the home screen shows. Run it with mvn -q test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /** Starts the activity that the manifest names for MAIN/LAUNCHER, with that intent. */
    static Activity launch() throws ClassNotFoundException {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        return Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
    }

    @Test
    public void start() throws Exception {
        Activity home = launch();
        System.out.println("== " + home.getTitle() + " (" + home.getClass().getName() + ")");
        ListAdapter entries = ((HomeActivity) home).list.getAdapter();
        for (int i = 0; i < entries.getCount(); i++) {
            System.out.println("  " + (i + 1) + ". " + entries.getItem(i));
        }
    }
}
