/*
 * Robolectric tests that build each web-page screen activity and drive its web view's callbacks
 * directly. They then check the intents started, the toasts, the dialogs and the URLs loaded in
 * response. The helpers start a screen through its full lifecycle, find its web view, read the
 * client back from the view's shadow, and resolve the start page from a string resource named
 * after the class. Two tests loop over every class in SCREENS for shared behaviour, and the others
 * pick one screen for a behaviour the tests expect of it.
 */
package com.mivorio.dev585593.app554571;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebPageScreensTest {
    private static final String NAVIGATION_PAGE = "com.mivorio.dev585593.app554571.NAVIGATION_PAGE";
    /**
     * Twelve screen classes, all covered by the two looping tests.
     */
    private static final List<Class<? extends Activity>> SCREENS = Arrays.asList(
            Custompage325870.class, Custompage326398.class, Custompage519124.class, Custompage923561.class,
            Custompage953749.class, Custompage959714.class, Custompage968116.class, Website354870.class,
            Website355066.class, Website355511.class, Website449777.class, Website797058.class);

    /**
     * setup() runs the lifecycle through create, start, resume and visible, so the first page load
     * has already been requested when the screen is returned.
     */
    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * findViewById returns null once a screen has taken the view out of its layout, which the
     * renderer-crash test relies on.
     */
    private static WebView webView(Activity screen) {
        return screen.findViewById(R.id.webView1);
    }

    /**
     * The shadow keeps whatever was passed to setWebViewClient, so calling its methods here fakes
     * WebView events without a real renderer.
     */
    private static WebViewClient client(Activity screen) {
        return shadowOf(webView(screen)).getWebViewClient();
    }

    private static String startPage(Activity screen) {
        // The resource name is the simple class name plus "_webview_content", such as
        // Website354870_webview_content; if no such string exists getIdentifier gives 0 and
        // getString throws Resources.NotFoundException.
        int id = screen.getResources().getIdentifier(screen.getClass().getSimpleName() + "_webview_content", "string", screen.getPackageName());
        return screen.getString(id);
    }

    @Test
    public void everyScreenLoadsItsStartPageAndDispatchesLinks() {
        for (Class<? extends Activity> screenClass : SCREENS) {
            // An explicit intent with no NAVIGATION_PAGE extra, so the screen falls back to its
            // start page.
            Activity screen = start(screenClass, new Intent(RuntimeEnvironment.getApplication(), screenClass));
            String name = screenClass.getSimpleName();
            assertEquals(name, startPage(screen), shadowOf(webView(screen)).getLastLoadedUrl());
            ShadowActivity shadow = shadowOf(screen);

            // getNextStartedActivity removes the intent it returns, so each later check sees only
            // the intent from the link just followed.
            assertTrue(name, client(screen).shouldOverrideUrlLoading(webView(screen), "tel:+15550100"));
            Intent dial = shadow.getNextStartedActivity();
            assertEquals(name, Intent.ACTION_DIAL, dial.getAction());
            assertEquals(name, "tel", dial.getData().getScheme());
            assertEquals(name, "+15550100", dial.getData().getSchemeSpecificPart());

            // The test expects the host part of the custom-scheme link to pick the target screen
            // and its path to travel in the NAVIGATION_PAGE extra.
            assertTrue(name, client(screen).shouldOverrideUrlLoading(webView(screen), "mivorio://326398/more.html"));
            Intent open = shadow.getNextStartedActivity();
            assertEquals(name, Custompage326398.class.getName(), open.getComponent().getClassName());
            assertEquals(name, "/more.html", open.getStringExtra(NAVIGATION_PAGE));

            // Returning false lets the web view load an ordinary web link itself.
            assertFalse(name, client(screen).shouldOverrideUrlLoading(webView(screen), "https://www.example.com/other"));
        }
    }

    @Test
    public void navigationPageOpensAPageOfTheScreensFolderOnly() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Custompage326398.class).putExtra(NAVIGATION_PAGE, "/more.html");
        assertEquals("file:///android_asset/Custompage326398/more.html", shadowOf(webView(start(Custompage326398.class, intent))).getLastLoadedUrl());

        Intent inside = new Intent(RuntimeEnvironment.getApplication(), Website355066.class).putExtra(NAVIGATION_PAGE, "/page.html");
        assertEquals("file:///android_asset/Website355066/page.html", shadowOf(webView(start(Website355066.class, inside))).getLastLoadedUrl());
        // Resolved against Website355066's folder, this path climbs into another screen's folder;
        // the screen is expected to ignore it and load its start page.
        Intent outside = new Intent(RuntimeEnvironment.getApplication(), Website355066.class).putExtra(NAVIGATION_PAGE, "/../Custompage326398/index.html");
        Activity refused = start(Website355066.class, outside);
        assertEquals(startPage(refused), shadowOf(webView(refused)).getLastLoadedUrl());
    }

    @Test
    public void linksThatNothingCanOpenShowTheirToast() {
        Custompage959714 screen = start(Custompage959714.class, new Intent());
        // With activity checking on, startActivity throws ActivityNotFoundException when no
        // activity resolves, so each link below reaches the screen's failure path and is still
        // reported as handled.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        assertTrue(client(screen).shouldOverrideUrlLoading(webView(screen), "geo:0,0?q=harbour"));
        assertEquals(screen.getString(R.string.no_app_found_to_open_map_location), ShadowToast.getTextOfLatestToast());
        assertTrue(client(screen).shouldOverrideUrlLoading(webView(screen), "sms:+15550100"));
        assertEquals(screen.getString(R.string.no_app_found_to_open_url), ShadowToast.getTextOfLatestToast());
        // A custom-scheme link whose host matches none of the screens; the expected toast carries
        // the full link through the string's format argument.
        assertTrue(client(screen).shouldOverrideUrlLoading(webView(screen), "mivorio://4242/page.html"));
        assertEquals(screen.getString(R.string.failed_to_open_url, "mivorio://4242/page.html"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutBlankReplaysTheLastLink() {
        Website797058 screen = start(Website797058.class, new Intent());
        WebView view = webView(screen);
        // The mailto link goes out as an ACTION_VIEW intent, and the following about:blank is
        // expected to start that same intent again.
        client(screen).shouldOverrideUrlLoading(view, "mailto:office@example.com");
        assertEquals(Intent.ACTION_VIEW, shadowOf(screen).getNextStartedActivity().getAction());
        assertTrue(client(screen).shouldOverrideUrlLoading(view, "about:blank"));
        assertEquals("mailto:office@example.com", shadowOf(screen).getNextStartedActivity().getDataString());

        // After an ordinary web link, about:blank is expected to load that link in the view
        // instead of starting an intent.
        client(screen).shouldOverrideUrlLoading(view, "https://www.example.org/shop/cart");
        assertTrue(client(screen).shouldOverrideUrlLoading(view, "about:blank"));
        assertEquals("https://www.example.org/shop/cart", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void failedMainPageShowsTheConnectionDialogAndRetryReloadsIt() {
        Custompage968116 screen = start(Custompage968116.class, new Intent());
        WebView view = webView(screen);
        String page = "file:///android_asset/Custompage968116/index.html";
        // Must run first so the client knows the main page URL; errors are then told apart by
        // their failing URL alone.
        client(screen).onPageStarted(view, page, null);

        // The failing URL differs from the main page, so no dialog may appear.
        client(screen).onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "offline", "https://cdn.example.com/style.css");
        assertNull("a failed sub-resource is ignored", ShadowDialog.getLatestDialog());

        // An error on the main page swaps it for about:blank and opens the connection dialog.
        client(screen).onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "offline", page);
        assertEquals("about:blank", shadowOf(view).getLastLoadedUrl());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Please check your connection and try again.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper's queue makes any work queued by the button run before the
        // reloaded URL is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page, shadowOf(view).getLastLoadedUrl());
    }

    /** Records what the page was told about its location request. */
    private static final class Answer implements GeolocationPermissions.Callback {
        /**
         * A Boolean, so null can mean the callback was never invoked, as distinct from an answer
         * of false.
         */
        Boolean allowed;

        @Override
        public void invoke(String origin, boolean allow, boolean retain) {
            allowed = allow;
        }
    }

    @Test
    public void locationPromptOfWebsite355511() {
        String[] location = { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION };
        Website355511 screen = start(Website355511.class, new Intent());
        Answer answer = new Answer();
        shadowOf(webView(screen)).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://www.example.net", answer);
        assertNull(answer.allowed);
        // Without the permission, the prompt is expected to request it with request code 1 and
        // hold the callback until the result arrives.
        assertEquals(1, shadowOf(screen).getLastRequestedPermission().requestCode);
        // The grant array pairs with the permission array by position; fine is granted and coarse
        // denied here, and the expected answer is false.
        screen.onRequestPermissionsResult(1, location, new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED });
        assertEquals(false, answer.allowed);

        // Once a rationale is due, the prompt shows a dialog first; the negative button must
        // answer false.
        shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        Answer cancelled = new Answer();
        shadowOf(webView(screen)).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://www.example.net", cancelled);
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.location_permission_request), ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, cancelled.allowed);

        // With both permissions held, the prompt is expected to answer true at once without
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(location);
        Answer granted = new Answer();
        shadowOf(webView(screen)).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://www.example.net", granted);
        assertEquals(true, granted.allowed);

        Answer elsewhere = new Answer();
        shadowOf(webView(start(Website354870.class, new Intent()))).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://www.example.com", elsewhere);
        // A second screen answers false straight away, without any request.
        assertEquals("geolocation is off on the other screens", false, elsewhere.allowed);
    }

    @Test
    public void refreshShowsProgressWhileLoadingAndReloadsTheCurrentPage() {
        Custompage325870 screen = start(Custompage325870.class, new Intent());
        // The refresh item is read only after the main looper has run its queued work.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(screen.refreshItem);
        WebView view = webView(screen);

        // Starting a load is expected to expand the refresh item's action view as progress, and
        // finishing it to collapse it again.
        client(screen).onPageStarted(view, "file:///android_asset/Custompage325870/more.html", null);
        assertTrue(screen.refreshItem.isActionViewExpanded());
        client(screen).onPageFinished(view, "file:///android_asset/Custompage325870/more.html");
        assertFalse(screen.refreshItem.isActionViewExpanded());

        // The view's last URL becomes about:blank, yet refresh is expected to reload the page
        // reported through the client callbacks.
        view.loadUrl("about:blank");
        assertTrue(screen.onOptionsItemSelected(new RoboMenuItem(R.id.refresh)));
        assertEquals("file:///android_asset/Custompage325870/more.html", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void backStepsThroughPageHistoryBeforeLeaving() {
        Website449777 screen = start(Website449777.class, new Intent());
        WebView view = webView(screen);
        // When the view has history, the back key is expected to call goBack once and be consumed
        // rather than close the screen.
        shadowOf(view).setCanGoBack(true);
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void everyScreenSavesItsViewStateAndOutlivesARendererCrash() {
        for (Class<? extends Activity> screenClass : SCREENS) {
            String name = screenClass.getSimpleName();
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screenClass).setup();
            Activity screen = controller.get();
            Bundle state = new Bundle();
            controller.saveInstanceState(state);
            assertTrue(name, state.containsKey("android:viewHierarchyState"));

            // Returning true tells the web view the screen has dealt with the renderer's exit; the
            // detail argument is null here.
            assertTrue(name, client(screen).onRenderProcessGone(webView(screen), null));
            assertNull(name + " drops the dead view from its layout", webView(screen));
            // With the view gone, a full back press, down then up, is expected to finish the
            // screen.
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertTrue(name, screen.isFinishing());
        }
    }

    @Test
    public void downloadsAreHandedToAnotherApp() {
        Custompage519124 screen = start(Custompage519124.class, new Intent());
        // Arguments are URL, user agent, content disposition, MIME type and length; the expected
        // intent carries the URL as data and the MIME type as type.
        shadowOf(webView(screen)).getDownloadListener().onDownloadStart("https://www.example.com/timetable.pdf", "agent", "attachment", "application/pdf", 1024);
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("https://www.example.com/timetable.pdf", view.getDataString());
    }

    @Test
    public void savedPageStateIsRestoredInsteadOfTheStartPage() {
        ActivityController<Website355066> controller = Robolectric.buildActivity(Website355066.class).setup();
        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        // setup(state) hands the bundle to onCreate and onRestoreInstanceState; the shadow records
        // only loadUrl calls, so a null last URL shows the start page was never loaded.
        Website355066 restored = Robolectric.buildActivity(Website355066.class).setup(state).get();
        assertNull(shadowOf(webView(restored)).getLastLoadedUrl());
    }
}
