/*
 * Robolectric tests for the launcher screen and for behaviour shared across screens. They cover
 * the home list's entries and the intents those entries start, the up button returning to
 * HomeActivity, the detail theme applied to the gallery, and an ad view that is added to a screen
 * after it is created.
 */
package com.mivorio.dev585593.app554571;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.TypedValue;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * Finds the entry whose adapter item equals the title, clicks it and returns the intent it
     * started; a title that isn't listed fails the test instead of returning null.
     */
    private static Intent tap(HomeActivity home, String title) {
        ListView list = home.list;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(list.getAdapter().getItem(i))) {
                // A null view is enough here because the click handling goes by position; i serves
                // as both position and id.
                list.performItemClick(null, i, i);
                return shadowOf(home).getNextStartedActivity();
            }
        }
        throw new AssertionError("not listed: " + title);
    }

    @Test
    public void launcherListsEveryScreenAndOpensWhatIsTapped() throws Exception {
        // Starts the app through the manifest's launcher entry, so the cast also checks that
        // HomeActivity is that entry.
        HomeActivity home = (HomeActivity) StartApp.launch();
        assertEquals(17, home.list.getAdapter().getCount());

        Intent opened = tap(home, "Courses");
        assertEquals(Custompage326398.class.getName(), opened.getComponent().getClassName());
        assertEquals(Gallery119407_Content.class.getName(), tap(home, "Photo Gallery").getComponent().getClassName());

        // The feedback entry starts an ACTION_SENDTO mail intent with a fixed recipient and
        // subject, not a screen.
        Intent email = tap(home, "Send feedback");
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("feedback@example.com", email.getData().getSchemeSpecificPart());
        assertEquals("App feedback", email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void upFromAScreenReturnsHome() {
        Contact25532 screen = Robolectric.buildActivity(Contact25532.class).setup().get();
        assertTrue(screen.isParentReachable());
        MenuItem up = new RoboMenuItem(android.R.id.home);
        // Up is handled by starting HomeActivity and finishing this screen.
        assertTrue(screen.onOptionsItemSelected(up));
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void detailScreenGetsItsOverridesStyle() {
        Gallery119407_Content gallery = Robolectric.buildActivity(Gallery119407_Content.class).setup().get();
        TypedValue background = new TypedValue();
        // Passing true follows references, so data holds the resolved colour rather than a
        // resource id.
        gallery.getTheme().resolveAttribute(android.R.attr.windowBackground, background, true);
        assertEquals(gallery.getColor(R.color.detail_pinned_background), background.data);

        Custompage325870 page = Robolectric.buildActivity(Custompage325870.class).setup().get();
        page.getTheme().resolveAttribute(android.R.attr.windowBackground, background, true);
        // Another page's theme must resolve to a different colour, so the override applies to the
        // gallery only.
        assertTrue(background.data != gallery.getColor(R.color.detail_pinned_background));
    }

    @Test
    public void screenCreatedBeforeTheAdNetworkGetsTheAdLater() {
        // Only create is run, so the ad container starts empty; idling the looper delivers the ad
        // that the network posts later.
        ActivityController<Website449777> controller = Robolectric.buildActivity(Website449777.class).create();
        LinearLayout ads = controller.get().findViewById(R.id.contentAdLayout);
        assertEquals(0, ads.getChildCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ads.getChildCount());
    }
}
