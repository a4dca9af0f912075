/*
 * Robolectric tests of the contact screens and the email actions. Each test builds a screen with
 * setup, which creates, starts and resumes it. It then checks which rows show and what their texts
 * say, and taps rows or menu items to capture, through the activity's shadow, the intent started
 * next. The expected names, numbers and labels are those the screens are configured with, so these
 * strings change with that data. The last test runs the email actions on the application context
 * rather than on an activity.
 */
package com.mivorio.dev585593.app554571;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Intents.Insert;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class ContactScreensTest {

    private static int visibility(Activity screen, int id) {
        return screen.findViewById(id).getVisibility();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Returns the next intent that the screen started, or null if it started none. Each call takes
     * that intent off the shadow's queue, so successive taps read their own intents in order.
     */
    private static Intent tap(Activity screen, int rowId) {
        screen.findViewById(rowId).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void headOfficeShowsEveryConfiguredRowAndActsOnTaps() {
        Contact25532 screen = Robolectric.buildActivity(Contact25532.class).setup().get();
        assertEquals("Harbour Academy Head Office", text(screen, R.id.title));
        for (int row : new int[] { R.id.phone1Layout, R.id.phone4Layout, R.id.emailLayout, R.id.websiteLayout, R.id.addressLayout,
                R.id.phoneSeparator, R.id.emailSeparator, R.id.websiteSeparator, R.id.descriptionSeparator, R.id.description }) {
            assertEquals(View.VISIBLE, visibility(screen, row));
        }
        assertEquals("Reception", text(screen, R.id.phone4Label));
        // INVISIBLE rather than GONE: the second row's icon keeps its space without showing.
        assertEquals("only the first phone row carries the icon", View.INVISIBLE, visibility(screen, R.id.phone2Icon));
        assertEquals("12 Harbour Street\nSpringfield", text(screen, R.id.addressText));
        assertEquals("Open Monday to Friday, 9 to 5.", text(screen, R.id.description));
        assertNotNull("icons are tinted with the toolbar colour", ((ImageView) screen.findViewById(R.id.emailIcon)).getColorFilter());

        Intent dial = tap(screen, R.id.phone2Layout);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("+1 555 0101", dial.getData().getSchemeSpecificPart());
        Intent email = tap(screen, R.id.emailLayout);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("office@example.com", email.getData().getSchemeSpecificPart());
        assertEquals("https://www.example.com/", tap(screen, R.id.websiteLayout).getDataString());
        Intent map = tap(screen, R.id.addressLayout);
        // The geo URI's query sits inside its opaque part, so the expected string joins scheme and
        // scheme-specific part. For coordinates the label follows with no space:
        // "40.7128,-74.0060" plus "(Harbour Academy Head Office)".
        assertEquals("geo:0,0?q=40.7128,-74.0060(Harbour Academy Head Office)", map.getData().getScheme() + ":" + map.getData().getSchemeSpecificPart());
    }

    @Test
    public void campusNorthHidesWhatItLacksAndMapsItsAddress() {
        Contact25586 screen = Robolectric.buildActivity(Contact25586.class).setup().get();
        for (int row : new int[] { R.id.title, R.id.phone3Layout, R.id.websiteLayout, R.id.websiteSeparator, R.id.descriptionSeparator, R.id.description }) {
            assertEquals(View.GONE, visibility(screen, row));
        }
        assertEquals(View.VISIBLE, visibility(screen, R.id.emailSeparator));
        Intent map = tap(screen, R.id.addressLayout);
        // An address map query is the address, a space, then the title in brackets. Here the label
        // repeats the address, and the line break comes back intact after encoding and decoding.
        assertEquals("0,0?q=1 College Road\nNorthtown (1 College Road\nNorthtown)", map.getData().getSchemeSpecificPart());
    }

    @Test
    public void addContactFillsTheInsertScreen() {
        Contact25532 office = Robolectric.buildActivity(Contact25532.class).setup().get();
        // Calls onOptionsItemSelected directly with an item that carries the add_contact id, so no
        // menu has to be shown.
        office.onOptionsItemSelected(new RoboMenuItem(R.id.add_contact));
        Intent insert = shadowOf(office).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals("Head Office", insert.getStringExtra(Insert.NAME));
        assertEquals("Head Office", insert.getStringExtra(Insert.COMPANY));
        assertEquals("+1 555 0100", insert.getStringExtra(Insert.PHONE));
        assertEquals(CommonDataKinds.Phone.TYPE_WORK, insert.getIntExtra(Insert.PHONE_TYPE, -1));
        assertEquals(CommonDataKinds.Phone.TYPE_MOBILE, insert.getIntExtra(Insert.SECONDARY_PHONE_TYPE, -1));
        // The insert screen has three phone slots (PHONE, SECONDARY_PHONE, TERTIARY_PHONE). This
        // office fills all three with its first numbers, so its fourth is not sent.
        assertEquals("with three phones already, the fourth is left out", "+1 555 0102", insert.getStringExtra(Insert.TERTIARY_PHONE));
        assertEquals(CommonDataKinds.Phone.TYPE_FAX_WORK, insert.getIntExtra(Insert.TERTIARY_PHONE_TYPE, -1));
        assertEquals("office@example.com", insert.getStringExtra(Insert.EMAIL));
        assertEquals(CommonDataKinds.Email.TYPE_WORK, insert.getIntExtra(Insert.EMAIL_TYPE, -1));
        assertEquals("12 Harbour Street\nSpringfield", insert.getStringExtra(Insert.POSTAL));

        Contact25586 campus = Robolectric.buildActivity(Contact25586.class).setup().get();
        campus.onOptionsItemSelected(new RoboMenuItem(R.id.add_contact));
        Intent second = shadowOf(campus).getNextStartedActivity();
        assertEquals(CommonDataKinds.Phone.TYPE_HOME, second.getIntExtra(Insert.PHONE_TYPE, -1));
        // Known labels map to the CommonDataKinds phone types; any other label is passed on as its
        // text.
        assertEquals("an unknown label is sent as it is", "Front desk", second.getStringExtra(Insert.SECONDARY_PHONE_TYPE));
        assertEquals("the fourth phone takes the free slot", "+1 555 0203", second.getStringExtra(Insert.TERTIARY_PHONE));
        assertEquals("no label counts as work", CommonDataKinds.Phone.TYPE_WORK, second.getIntExtra(Insert.TERTIARY_PHONE_TYPE, -1));

        // With activity checking on, startActivity throws ActivityNotFoundException when nothing
        // resolves the intent, so the screen must show its toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        campus.onOptionsItemSelected(new RoboMenuItem(R.id.add_contact));
        assertEquals(campus.getString(R.string.contacts_app_not_available), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emailActionsSendTheirConfiguredEmail() {
        // The application is not an Activity, so start adds FLAG_ACTIVITY_NEW_TASK, which the flag
        // check below confirms.
        new Email32060().runIntent(RuntimeEnvironment.getApplication());
        Intent email = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("office@example.com", email.getData().getSchemeSpecificPart());
        assertEquals("Question from the app", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Hello, I have a question:", email.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(0 == (email.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK));

        new Email32114().runIntent(RuntimeEnvironment.getApplication());
        assertEquals("feedback@example.com", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // Null shows that each action started exactly one intent and the queue is now empty.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
