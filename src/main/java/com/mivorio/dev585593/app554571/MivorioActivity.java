package com.mivorio.dev585593.app554571;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;

import placeholder.ads.PlaceholderAds;

/**
 * Base of every screen: applies a detail screen's overrides style, sets the screen's content, shows
 * the toolbar with Up to the parent screen and reports the screen view.
 */
public abstract class MivorioActivity extends AppCompatActivity {
    private static final String TAG = "MivorioActivity";

    /** Sets the screen's layout; called from onCreate, so findViewById works after super.onCreate. */
    protected abstract void setContentView();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isDetailActivity();

    /** When true the status bar takes the toolbar's colour. */
    protected abstract boolean getHandleCustomWindowColor();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    /** The style applied over the theme of a detail screen; 0 for none. */
    protected int getDetailOverridesResId() {
        return isDetailActivity() ? R.style.DetailOverrides_UnpinnedNoImage : 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int overridesResId = getDetailOverridesResId();
        if (overridesResId != 0) {
            getTheme().applyStyle(overridesResId, true);
        }
        super.onCreate(savedInstanceState);
        setContentView();

        ActionBar toolbar = getSupportActionBar();
        if (toolbar != null) {
            if (isToolbarEnabled()) {
                toolbar.show();
                toolbar.setDisplayHomeAsUpEnabled(isParentReachable());
                int toolbarColor = ContextCompat.getColor(this, R.color.toolbar);
                if (getHandleCustomWindowColor() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(toolbarColor);
                }
                onToolbarSwatchReady(toolbarColor, ContextCompat.getColor(this, R.color.toolbar_title));
            } else {
                toolbar.hide();
            }
        }

        if (!PlaceholderAds.isReady()) {
            PlaceholderAds.whenReady(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing() && !isDestroyed()) {
                        onDelayedAdLoad();
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "screen view: " + getActivityTypeForAnalytics() + " / " + getActivityTitleForAnalytics());
    }

    protected void setToolbarTitle(int titleResId) {
        setTitle(titleResId);
    }

    /** Called once the ad network is ready, for a screen created before it was. */
    public void onDelayedAdLoad() {
    }

    /** Called with the toolbar's colour and its title colour once the toolbar is set up. */
    protected void onToolbarSwatchReady(int color, int titleColor) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && isParentReachable()) {
            String[] parents = getParentClassNamesArray();
            if (parents != null && parents.length > 0) {
                try {
                    Intent up = new Intent(this, Class.forName(parents[0]));
                    up.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(up);
                    finish();
                    return true;
                } catch (ClassNotFoundException e) {
                    Log.w(TAG, "parent screen not found: " + parents[0]);
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /** Tells whether the app ships the named theme. */
    public static class ThemeChecker {
        public boolean matches(Activity activity, String themeName) {
            return activity.getString(R.string.app_theme).equals(themeName);
        }
    }
}
