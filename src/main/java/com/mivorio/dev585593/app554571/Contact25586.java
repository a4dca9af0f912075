/*
 * Builds a contact screen entirely from string resources: up to four phone numbers, an email, a
 * website, an HTML address and an HTML description. Each row is shown only when its string is
 * non-empty, and tapping it dials, emails, opens the URL or shows a map through IntentLauncher.
 * onCreate reads every value before building any row, because separator and icon visibility depend
 * on which other sections exist. The add-contact menu item reads the same resources again and
 * packs them into an ACTION_INSERT intent. nextPhoneExtra, nextPhoneTypeExtra and phoneTypeCode
 * decide which phone slot and type each number gets, and a toolbar-color callback tints the row
 * icons.
 */
package com.mivorio.dev585593.app554571;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class Contact25586 extends MivorioActivity {

    /**
     * Holds the id that ActivityRegistry returns for this instance; -1 is the unresolved marker
     * that onCreate tests before looking it up.
     */
    int activityId = -1;

    // Menu items
    private MenuItem addContactItem;

    private int lastColor = -1;

    // Checks whether the parent activity can be reached
    private static MivorioActivity.ThemeChecker sharedHelper = new MivorioActivity.ThemeChecker();

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * Returns true only when the shared checker matches this activity against "material"; the
     * if/else gives exactly the boolean the call returns.
     */
    @Override
    protected boolean isParentReachable() {
        if (sharedHelper.matches(this, "material")) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Maps the phone extra key used last to the key for the next number, so consecutive calls fill
     * the insert intent's PHONE, SECONDARY_PHONE and TERTIARY_PHONE slots in order. Start with ""
     * to get PHONE; once TERTIARY_PHONE is reached, or for any unrecognised input, the result
     * stays TERTIARY_PHONE. Example: if phone1 is empty and phone2 and phone3 are set, phone2 gets
     * PHONE and phone3 gets SECONDARY_PHONE.
     */
    private static String nextPhoneExtra(String prevExtra) {

        String nextExtra;

        if (prevExtra.equals(""))
            nextExtra = ContactsContract.Intents.Insert.PHONE;

        else if (prevExtra.equals(ContactsContract.Intents.Insert.PHONE))
            nextExtra = ContactsContract.Intents.Insert.SECONDARY_PHONE;

        else if (prevExtra.equals(ContactsContract.Intents.Insert.SECONDARY_PHONE))
            nextExtra = ContactsContract.Intents.Insert.TERTIARY_PHONE;

        else if (prevExtra.equals(ContactsContract.Intents.Insert.TERTIARY_PHONE))
            nextExtra = ContactsContract.Intents.Insert.TERTIARY_PHONE;

        else
            nextExtra = ContactsContract.Intents.Insert.TERTIARY_PHONE;

        return nextExtra;
    }

    /**
     * Follows the same sequence as nextPhoneExtra, but over the matching *_TYPE keys. Callers
     * advance both on the same step so that a number and its type land in the same slot; advancing
     * only one would pair a number with another slot's type.
     */
    private static String nextPhoneTypeExtra(String prevTypeExtra) {
        String nextTypeExtra;

        if (prevTypeExtra.equals(""))
            nextTypeExtra = ContactsContract.Intents.Insert.PHONE_TYPE;

        else if (prevTypeExtra.equals(ContactsContract.Intents.Insert.PHONE_TYPE))
            nextTypeExtra = ContactsContract.Intents.Insert.SECONDARY_PHONE_TYPE;

        else if (prevTypeExtra.equals(ContactsContract.Intents.Insert.SECONDARY_PHONE_TYPE))
            nextTypeExtra = ContactsContract.Intents.Insert.TERTIARY_PHONE_TYPE;

        else if (prevTypeExtra.equals(ContactsContract.Intents.Insert.TERTIARY_PHONE_TYPE))
            nextTypeExtra = ContactsContract.Intents.Insert.TERTIARY_PHONE_TYPE;

        else
            nextTypeExtra = ContactsContract.Intents.Insert.TERTIARY_PHONE_TYPE;

        return nextTypeExtra;
    }

    /**
     * Turns a display label into a ContactsContract phone type by comparing it with the localized
     * label resources, so the match depends on the strings of the current locale. A label equal to
     * the fax resource gives TYPE_FAX_WORK, and an empty label counts as work. Any other text
     * returns 0, and callers then put the label text itself into the type extra as a custom type
     * instead of an integer code.
     */
    private int phoneTypeCode(String phoneLabel) {
        int typeCode;
        if (phoneLabel.equals(getString(R.string.contact_us_phone_label_work)))
            // Work
            typeCode = ContactsContract.CommonDataKinds.Phone.TYPE_WORK;

        else if (phoneLabel.equals(getString(R.string.contact_us_phone_label_home)))
            // Home
            typeCode = ContactsContract.CommonDataKinds.Phone.TYPE_HOME;

        else if (phoneLabel.equals(getString(R.string.contact_us_phone_label_mobile)))
            // Mobile
            typeCode = ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;

        else if (phoneLabel.equals(getString(R.string.contact_us_phone_label_fax)))
            // Fax
            typeCode = ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK;

        else if (phoneLabel.equals(""))
            // No label: treat as work
            typeCode = ContactsContract.CommonDataKinds.Phone.TYPE_WORK;
        else
            // Custom (no code)
            typeCode = 0;

        return typeCode;
    }



    @Override
    protected String getActivityTitleForAnalytics() {
        // Reports the activity title resource as the analytics title, the same string that
        // onCreate puts in the toolbar and the add-contact item uses as the contact name.
        return getString(R.string.Contact25586_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Contact";
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Sets up the screen in a fixed order: title, then the four phones, then the phone separator,
     * email, website, address and finally the description. Every view lookup is null-checked, so a
     * layout that lacks a view just leaves that part hidden.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Call super
        super.onCreate(savedInstanceState);

        // -1 marks the id as not yet resolved, so it is resolved at most once per instance.
        if (activityId == -1)
            activityId = ActivityRegistry.getId(this);

        // Set up the title
        setToolbarTitle(R.string.Contact25586_activity_title);

        // Show established title
        final String title = getString(R.string.Contact25586_title);
        // An empty title keeps the title view hidden; the address click handler also tests this
        // same empty title to fall back on the address text.
        if (!title.equals("")) {
            // Show the title
            TextView titleText = findViewById(R.id.title);
            // If the layout has no title view, the title is not shown, but the string still serves
            // as the map title.
            if (titleText != null) {
                titleText.setText(title);
                titleText.setVisibility(View.VISIBLE);
            }
        }

        // Read all fields first so the separators know what follows
        final String phone1 = getString(R.string.Contact25586_phone1);
        // Each have* flag is just "resource is non-empty"; these flags, not view lookups, decide
        // every icon and separator below.
        boolean havePhone1 = !phone1.equals("");
        final String phone2 = getString(R.string.Contact25586_phone2);
        boolean havePhone2 = !phone2.equals("");
        final String phone3 = getString(R.string.Contact25586_phone3);
        boolean havePhone3 = !phone3.equals("");
        final String phone4 = getString(R.string.Contact25586_phone4);
        boolean havePhone4 = !phone4.equals("");
        final String email = getString(R.string.Contact25586_email);
        boolean haveEmail = !email.equals("");
        final String url = getString(R.string.Contact25586_website_url);
        boolean haveWebsite = !url.equals("");
        final String address = getString(R.string.Contact25586_address_text);
        boolean haveAddress = !address.equals("");
        final String description = getString(R.string.Contact25586_description);
        boolean haveDescription = !description.equals("");

        // Show established phone1
        if (havePhone1) {
            RelativeLayout phoneLayout = findViewById(R.id.phone1Layout);
            TextView phoneText = findViewById(R.id.phone1);
            TextView phoneLabelText = findViewById(R.id.phone1Label);
            View phoneIcon = findViewById(R.id.phone1Icon);

            // The phone row is filled and made clickable only when its container exists; a missing
            // container leaves both text and click handler unset even though havePhone1 is true.
            if (phoneLayout != null) {
                // Show the phone layout
                phoneLayout.setVisibility(View.VISIBLE);

                if (phoneText != null)
                    phoneText.setText(phone1);

                final String phoneLabel = getString(R.string.Contact25586_phone1_label);
                if (phoneLabelText != null)
                    phoneLabelText.setText(phoneLabel);

                // The listener captures the final phone1 string, so a tap dials exactly the value
                // read in onCreate.
                phoneLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Do the click action
                        IntentLauncher.dialPhone(Contact25586.this, phone1);
                    }
                });
            }
        }

        // Show established phone2
        if (havePhone2) {
            RelativeLayout phoneLayout = findViewById(R.id.phone2Layout);
            TextView phoneText = findViewById(R.id.phone2);
            TextView phoneLabelText = findViewById(R.id.phone2Label);
            ImageView phoneIcon = findViewById(R.id.phone2Icon);

            if (phoneLayout != null) {
                // Show the phone layout
                phoneLayout.setVisibility(View.VISIBLE);

                if (phoneText != null)
                    phoneText.setText(phone2);

                final String phoneLabel = getString(R.string.Contact25586_phone2_label);
                if (phoneLabelText != null)
                    phoneLabelText.setText(phoneLabel);

                // The icon shows only when phone1 is absent, so that across the phone rows only
                // the first visible one carries the icon. Example: with phone1 empty and phone2
                // set, phone2's icon becomes visible.
                if (phoneIcon != null && !havePhone1) {
                    phoneIcon.setVisibility(View.VISIBLE);
                }

                phoneLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Do the click action
                        IntentLauncher.dialPhone(Contact25586.this, phone2);
                    }
                });
            }
        }

        // Show established phone3
        if (havePhone3) {
            RelativeLayout phoneLayout = findViewById(R.id.phone3Layout);
            TextView phoneText = findViewById(R.id.phone3);
            TextView phoneLabelText = findViewById(R.id.phone3Label);
            ImageView phoneIcon = findViewById(R.id.phone3Icon);

            if (phoneLayout != null) {
                // Show the phone layout
                phoneLayout.setVisibility(View.VISIBLE);

                if (phoneText != null)
                    phoneText.setText(phone3);

                final String phoneLabel = getString(R.string.Contact25586_phone3_label);
                if (phoneLabelText != null)
                    phoneLabelText.setText(phoneLabel);

                // Shown only when neither phone1 nor phone2 exists, which makes phone3 the first
                // visible phone row.
                if (phoneIcon != null && !havePhone1 && !havePhone2) {
                    phoneIcon.setVisibility(View.VISIBLE);
                }

                phoneLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Do the click action
                        IntentLauncher.dialPhone(Contact25586.this, phone3);
                    }
                });
            }
        }

        // Show established phone4
        if (havePhone4) {
            RelativeLayout phoneLayout = findViewById(R.id.phone4Layout);
            TextView phoneText = findViewById(R.id.phone4);
            TextView phoneLabelText = findViewById(R.id.phone4Label);
            ImageView phoneIcon = findViewById(R.id.phone4Icon);

            if (phoneLayout != null) {
                // Show the phone layout
                phoneLayout.setVisibility(View.VISIBLE);

                if (phoneText != null)
                    phoneText.setText(phone4);

                final String phoneLabel = getString(R.string.Contact25586_phone4_label);
                if (phoneLabelText != null)
                    phoneLabelText.setText(phoneLabel);

                // Shown only when phones 1 to 3 are all absent, which keeps the single-icon rule
                // for the last phone row.
                if (phoneIcon != null && !havePhone1 && !havePhone2 && !havePhone3) {
                    phoneIcon.setVisibility(View.VISIBLE);
                }

                phoneLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Do the click action
                        IntentLauncher.dialPhone(Contact25586.this, phone4);
                    }
                });
            }
        }

        // Show separator if we have phones and other stuff
        if ((havePhone1 || havePhone2 || havePhone3 || havePhone4)
                && (haveEmail || haveWebsite || haveAddress)) {
            // Shown only when there is at least one phone and at least one of email, website or
            // address below it. Example: with phone2 and address set, the separator appears; with
            // phone2 alone it does not.
            View phoneSeparatorView = findViewById(R.id.phoneSeparator);
            if (phoneSeparatorView != null) {
                phoneSeparatorView.setVisibility(View.VISIBLE);
            }
        }

        // Show established email
        if (haveEmail) {
            RelativeLayout emailLayout = findViewById(R.id.emailLayout);
            TextView emailText = findViewById(R.id.email);
            View emailIcon = findViewById(R.id.emailIcon);

            if (emailLayout != null) {
                // Show the email layout
                emailLayout.setVisibility(View.VISIBLE);

                if (emailText != null)
                    emailText.setText(email);

                // Passes two empty strings as the remaining sendEmail arguments.
                emailLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Do the click action
                        IntentLauncher.sendEmail(Contact25586.this, email, "", "");
                    }
                });

                // Show email separator if we have website or address
                if (haveWebsite || haveAddress) {
                    // This separator depends on the email layout existing, because the check sits
                    // inside that block; later sections only ever show their own separators.
                    View emailSeparatorView = findViewById(R.id.emailSeparator);
                    if (emailSeparatorView != null) {
                        emailSeparatorView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // Show established website
        if (haveWebsite) {
            RelativeLayout websiteLayout = findViewById(R.id.websiteLayout);
            TextView websiteText = findViewById(R.id.website);
            View websiteIcon = findViewById(R.id.websiteIcon);

            if (websiteLayout != null) {
                // Show the website layout
                websiteLayout.setVisibility(View.VISIBLE);

                if (websiteText != null)
                    websiteText.setText(url);

                // The click handler wraps openUrl so that a device with no app to handle the URL
                // shows a short toast instead of throwing ActivityNotFoundException.
                websiteLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Do the click action
                        try {
                            IntentLauncher.openUrl(Contact25586.this, url);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(
                                    Contact25586.this,
                                    R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                });

                // Show website separator if we have an associated address
                if (haveAddress) {
                    View websiteSeparatorView = findViewById(R.id.websiteSeparator);
                    if (websiteSeparatorView != null) {
                        websiteSeparatorView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // Show established address
        final String addressAsText;
        if (haveAddress) {
            // The address resource is treated as HTML; it is rendered with Html.fromHtml here and
            // stripped to plain text wherever it leaves the app.
            addressAsText = address;
            RelativeLayout addressLayout = findViewById(R.id.addressLayout);
            TextView addressText = findViewById(R.id.addressText);
            View addressIcon = findViewById(R.id.addressIcon);

            if (addressLayout != null) {
                // Show the address layout
                addressLayout.setVisibility(View.VISIBLE);

                if (addressText != null) {
                    addressText.setText(Html.fromHtml(addressAsText));
                }

                // The coordinates are read once during setup; the click handler uses this captured
                // value.
                final String coordinates = getString(R.string.Contact25586_address_coordinates);

                addressLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty screen title makes the address's own plain text serve as the
                        // map title.
                        String mapTitle = title;
                        if (mapTitle.equals("")) {
                            // Get the title from the address
                            mapTitle = Html.fromHtml(addressAsText).toString();
                        }

                        // Non-empty coordinates take priority; the map is opened by address text
                        // only when no coordinates are configured.
                        if (!coordinates.equals("")) {
                            // Do the click action
                            IntentLauncher.showMapAtCoordinates(Contact25586.this, coordinates, mapTitle);
                        } else {
                            // HTML markup is removed so that the map request receives plain
                            // address text.
                            String destinationAddress = Html.fromHtml(addressAsText).toString();
                            // Do the click action
                            IntentLauncher.showMapAtAddress(Contact25586.this, destinationAddress, mapTitle);
                        }
                    }
                });
            }
        }

        // Show established description
        if (haveDescription) {
            TextView descriptionText = findViewById(R.id.description);
            // The description separator is shown only when at least one other section exists, so a
            // screen that holds only a description has no line above it.
            View descriptionSeparator = findViewById(R.id.descriptionSeparator);

            // Show description separator if we have anything else
            if ((havePhone1 || havePhone2 || havePhone3 || havePhone4 || haveEmail || haveWebsite || haveAddress)
                    && (descriptionSeparator != null))
                descriptionSeparator.setVisibility(View.VISIBLE);

            if (descriptionText != null) {
                descriptionText.setVisibility(View.VISIBLE);
                // The description is rendered as HTML, like the address.
                descriptionText.setText(Html.fromHtml(description));
            }
        }

        // Loads a CONTENT-placement ad into contentAdLayout with a false flag; onDelayedAdLoad
        // repeats this same call.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.contact_us_options_menu, menu);

        // Keeps a reference to the inflated add-contact item.
        addContactItem = menu.findItem(R.id.add_contact);

        // Returns whatever the base class decides, after this menu has been inflated.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Runs the base handling first and then issues the same ad load as onCreate, into the same
        // container with the same arguments.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // Re-reads every resource instead of reusing onCreate's locals, and builds one insert
            // intent for the system contacts editor.
            case R.id.add_contact:
                String latestPhoneExtra = "";
                String latestPhoneTypeExtra = "";
                // Create the contact with what we know
                Intent addContactIntent = new Intent(Intent.ACTION_INSERT,
                        ContactsContract.Contacts.CONTENT_URI);

                // Set activity title as contact name
                String activityTitle = getString(R.string.Contact25586_activity_title);
                // The activity title becomes both the contact name and the company; an empty title
                // leaves both extras unset.
                if (!activityTitle.equals("")) {

                    addContactIntent.putExtra(ContactsContract.Intents.Insert.NAME, activityTitle);

                    // Set company as well
                    addContactIntent.putExtra(ContactsContract.Intents.Insert.COMPANY, activityTitle);
                }

                // Counts the phone numbers already placed in slots; the phone4 block checks this
                // count.
                int numPhones = 0;
                // Set phone
                final String phone1 = getString(R.string.Contact25586_phone1);
                if (!phone1.equals("")) {
                    numPhones++;

                    final String phone1Label = getString(R.string.Contact25586_phone1_label);

                    // Both slot keys are advanced before the put calls, so that this number and
                    // its type share the next free slot.
                    latestPhoneExtra = nextPhoneExtra(latestPhoneExtra);
                    latestPhoneTypeExtra = nextPhoneTypeExtra(latestPhoneTypeExtra);

                    addContactIntent.putExtra(latestPhoneExtra, phone1);

                    int phoneTypeCode = phoneTypeCode(phone1Label);

                    // A known label is stored as its integer type code; for a custom label (code
                    // 0) the label text is stored under the same type key.
                    if (phoneTypeCode != 0)
                        addContactIntent.putExtra(latestPhoneTypeExtra, phoneTypeCode);
                    else
                        addContactIntent.putExtra(latestPhoneTypeExtra, phone1Label);
                }

                final String phone2 = getString(R.string.Contact25586_phone2);
                if (!phone2.equals("")) {
                    numPhones++;

                    final String phone2Label = getString(R.string.Contact25586_phone2_label);

                    latestPhoneExtra = nextPhoneExtra(latestPhoneExtra);
                    latestPhoneTypeExtra = nextPhoneTypeExtra(latestPhoneTypeExtra);

                    addContactIntent.putExtra(latestPhoneExtra, phone2);

                    int phoneTypeCode = phoneTypeCode(phone2Label);

                    if (phoneTypeCode != 0)
                        addContactIntent.putExtra(latestPhoneTypeExtra, phoneTypeCode);
                    else
                        addContactIntent.putExtra(latestPhoneTypeExtra, phone2Label);
                }

                final String phone3 = getString(R.string.Contact25586_phone3);
                if (!phone3.equals("")) {
                    numPhones++;

                    final String phone3Label = getString(R.string.Contact25586_phone3_label);

                    latestPhoneExtra = nextPhoneExtra(latestPhoneExtra);
                    latestPhoneTypeExtra = nextPhoneTypeExtra(latestPhoneTypeExtra);

                    addContactIntent.putExtra(latestPhoneExtra, phone3);

                    int phoneTypeCode = phoneTypeCode(phone3Label);

                    if (phoneTypeCode != 0)
                        addContactIntent.putExtra(latestPhoneTypeExtra, phoneTypeCode);
                    else
                        addContactIntent.putExtra(latestPhoneTypeExtra, phone3Label);
                }

                // The insert intent has only three phone slots, so phone4 is added only when fewer
                // than three of phones 1 to 3 were set. Example: with phone1 and phone3 set (count
                // 2), phone4 goes into TERTIARY_PHONE; with all three set it is dropped.
                if (numPhones < 3) {
                    final String phone4 = getString(R.string.Contact25586_phone4);
                    if (!phone4.equals("")) {
                        numPhones++;

                        final String phone4Label = getString(R.string.Contact25586_phone4_label);

                        latestPhoneExtra = nextPhoneExtra(latestPhoneExtra);
                        latestPhoneTypeExtra = nextPhoneTypeExtra(latestPhoneTypeExtra);

                        addContactIntent.putExtra(latestPhoneExtra, phone4);

                        int phoneTypeCode = phoneTypeCode(phone4Label);

                        if (phoneTypeCode != 0)
                            addContactIntent.putExtra(latestPhoneTypeExtra, phoneTypeCode);
                        else
                            addContactIntent.putExtra(latestPhoneTypeExtra, phone4Label);
                    }
                }

                // Set email
                final String email = getString(R.string.Contact25586_email);
                if (!email.equals("")) {
                    addContactIntent.putExtra(ContactsContract.Intents.Insert.EMAIL, email);
                    // The email is always typed as work.
                    addContactIntent.putExtra(ContactsContract.Intents.Insert.EMAIL_TYPE,
                            ContactsContract.CommonDataKinds.Email.TYPE_WORK);
                }

                // Set address
                final String address = getString(R.string.Contact25586_address_text);
                if (!address.equals("")) {
                    // Strips the HTML from the address so that the contacts app receives plain
                    // postal text, which is typed as work.
                    String postalText = Html.fromHtml(address).toString();

                    addContactIntent.putExtra(ContactsContract.Intents.Insert.POSTAL, postalText);
                    addContactIntent.putExtra(ContactsContract.Intents.Insert.POSTAL_TYPE,
                            ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK);
                }

                // If no contacts app can handle the insert, a short toast is shown; the menu event
                // counts as handled in both cases.
                try {
                    // Send the intent
                    startActivity(addContactIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, R.string.contacts_app_not_available, Toast.LENGTH_SHORT)
                            .show();
                }

                return true;
            default:
                // Any item other than add-contact is passed on to the base class.
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Tints each row icon with the theme color in SRC_IN mode, which keeps the icon's shape but
     * replaces its colors. Icons that are missing from the layout are skipped one by one.
     */
    @Override
    protected void onToolbarSwatchReady(int themeColor, int dominantColor) {
        // A themeColor of 0 leaves all icons with their own colors.
        if (themeColor != 0) {
            ImageView phone1Icon = findViewById(R.id.phone1Icon);
            if (phone1Icon != null) {
                phone1Icon.setColorFilter(themeColor, PorterDuff.Mode.SRC_IN);
            }

            ImageView phone2Icon = findViewById(R.id.phone2Icon);
            if (phone2Icon != null) {
                phone2Icon.setColorFilter(themeColor, PorterDuff.Mode.SRC_IN);
            }

            ImageView phone3Icon = findViewById(R.id.phone3Icon);
            if (phone3Icon != null) {
                phone3Icon.setColorFilter(themeColor, PorterDuff.Mode.SRC_IN);
            }

            ImageView phone4Icon = findViewById(R.id.phone4Icon);
            if (phone4Icon != null) {
                phone4Icon.setColorFilter(themeColor, PorterDuff.Mode.SRC_IN);
            }

            ImageView emailIcon = findViewById(R.id.emailIcon);
            if (emailIcon != null) {
                emailIcon.setColorFilter(themeColor, PorterDuff.Mode.SRC_IN);
            }

            ImageView websiteIcon = findViewById(R.id.websiteIcon);
            if (websiteIcon != null) {
                websiteIcon.setColorFilter(themeColor, PorterDuff.Mode.SRC_IN);
            }

            ImageView addressIcon = findViewById(R.id.addressIcon);
            if (addressIcon != null) {
                addressIcon.setColorFilter(themeColor, PorterDuff.Mode.SRC_IN);
            }
        }
    }

    @Override
    protected void setContentView() {
        // Supplies the layout whose views every findViewById call in this class looks up.
        setContentView(R.layout.contact_us_main);
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Returns the parent class names from a string array resource rather than from code.
        return getResources().getStringArray(R.array.activity_000_classes);
    }
}
