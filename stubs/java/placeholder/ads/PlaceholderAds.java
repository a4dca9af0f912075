/*
 * STAND-IN for the ad network behind the app's AdLoader. No ad SDK is rebuilt here: like a real
 * network it becomes ready a moment after the app starts (screens created before then are told
 * through whenReady), and an "ad" is a plain placeholder view that shows where the ad would be.
 */
package placeholder.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class PlaceholderAds {
    private static boolean ready;
    private static final List<Runnable> whenReady = new ArrayList<Runnable>();

    private PlaceholderAds() {
    }

    /** Starts the network; it is ready once the main thread has run what is queued before it. */
    public static void initialize() {
        ready = false;
        whenReady.clear();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                List<Runnable> waiting = new ArrayList<Runnable>(whenReady);
                whenReady.clear();
                for (Runnable callback : waiting) {
                    callback.run();
                }
            }
        });
    }

    public static boolean isReady() {
        return ready;
    }

    /** Runs the callback on the main thread once the network is ready (at once if it is). */
    public static void whenReady(Runnable callback) {
        if (ready) {
            callback.run();
        } else {
            whenReady.add(callback);
        }
    }

    /** A placeholder ad for the given ad unit: a grey bar labelled "Ad". */
    public static View createAdView(Context context, String adUnit) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setContentDescription("Ad: " + adUnit);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.DKGRAY);
        view.setBackgroundColor(Color.rgb(224, 224, 224));
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }
}
