/*
 * Builds a contact screen from string resources: up to four phone numbers, an email, a website, an
 * address and an HTML description. Each item's row is shown only when its string is non-empty, and
 * tapping a row passes that value to IntentLauncher to dial, mail, open or map it. onCreate turns
 * on separators according to which later items exist. The add-contact menu item rereads the same
 * resources into a contacts insert intent, using nextPhoneKey, nextPhoneTypeKey and
 * phoneTypeFromLabel to assign each phone a key and a type. onToolbarSwatchReady tints the row
 * icons, and ads are loaded in onCreate and again in onDelayedAdLoad.
 */
package com.mivorio.dev585593.app554571;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class Contact25532 extends MivorioActivity {
    /**
     * Holds -1 until onCreate fetches an id from ActivityRegistry, and it is fetched only while
     * the field still holds -1.
     */
    int activityId = -1;

    private MenuItem addContactItem;
    private int lastPhoneIndex = -1;

    /**
     * Steps through the three insert phone keys: "" gives PHONE, PHONE gives SECONDARY_PHONE, and
     * anything else gives TERTIARY_PHONE. A fourth call would therefore reuse the tertiary key and
     * replace the third number in the intent, so onOptionsItemSelected adds phone4 only when fewer
     * than three phones came before it.
     */
    private static String nextPhoneKey(String previousPhoneKey) {
        if (previousPhoneKey.equals(""))
            return ContactsContract.Intents.Insert.PHONE;
        else if (previousPhoneKey.equals(ContactsContract.Intents.Insert.PHONE))
            return ContactsContract.Intents.Insert.SECONDARY_PHONE;
        else if (previousPhoneKey.equals(ContactsContract.Intents.Insert.SECONDARY_PHONE))
            return ContactsContract.Intents.Insert.TERTIARY_PHONE;
        else
            return ContactsContract.Intents.Insert.TERTIARY_PHONE;
    }

    /**
     * Mirrors nextPhoneKey for the type keys; both are advanced together so each number and its
     * type share the same slot.
     */
    private static String nextPhoneTypeKey(String previousTypeKey) {
        if (previousTypeKey.equals(""))
            return ContactsContract.Intents.Insert.PHONE_TYPE;
        else if (previousTypeKey.equals(ContactsContract.Intents.Insert.PHONE_TYPE))
            return ContactsContract.Intents.Insert.SECONDARY_PHONE_TYPE;
        else if (previousTypeKey.equals(ContactsContract.Intents.Insert.SECONDARY_PHONE_TYPE))
            return ContactsContract.Intents.Insert.TERTIARY_PHONE_TYPE;
        else
            return ContactsContract.Intents.Insert.TERTIARY_PHONE_TYPE;
    }

    /**
     * Compares the label with the localized label strings, so a label equal to the fax string
     * gives TYPE_FAX_WORK and an empty label gives TYPE_WORK. Any other text returns 0, which
     * callers treat as a custom label and send as the label text itself.
     */
    private int phoneTypeFromLabel(String label) {
        if (label.equals(getString(R.string.contact_us_phone_label_work)))
            return CommonDataKinds.Phone.TYPE_WORK;
        if (label.equals(getString(R.string.contact_us_phone_label_home)))
            return CommonDataKinds.Phone.TYPE_HOME;
        if (label.equals(getString(R.string.contact_us_phone_label_mobile)))
            return CommonDataKinds.Phone.TYPE_MOBILE;
        if (label.equals(getString(R.string.contact_us_phone_label_fax)))
            return CommonDataKinds.Phone.TYPE_FAX_WORK;
        
        if (label.equals("")) {
            // Default to work when no label is set
            return CommonDataKinds.Phone.TYPE_WORK;
        }
        
        return 0;
    }
    
    /**
     * Shared across all instances; only isParentReachable uses it.
     */
    private static ThemeChecker themeChecker = new ThemeChecker();
    
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Contact25532_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Contact";
    }
    
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // The parent is reachable only when the theme check against "material" succeeds.
        return themeChecker.matches(this, "material");
    }
    
    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

        // Keeps an id that is already set; only the -1 default triggers the registry lookup.
        if (activityId == -1) {
            activityId = ActivityRegistry.getId(this);
        }
    	
	    // The toolbar uses the activity title resource, while the on-screen title below uses a
	    // separate resource that the address click handler also reuses as the map pin label.
	    setToolbarTitle(R.string.Contact25532_activity_title);
	    final String title = getString(R.string.Contact25532_title);
	    if (!title.equals("")) {
	        TextView titleView = findViewById(R.id.title);
	        if (titleView != null) {
	            titleView.setText(title);
	            titleView.setVisibility(View.VISIBLE);
	        }
	    }
	    
	    // Each value is read once, and an empty string means the item is absent. The values are
	    // final because the click listeners capture them, and the uses* flags decide visibility,
	    // separators and icon placement further down.
	    final String phone1 = getString(R.string.Contact25532_phone1);
	    boolean usesPhone1 = !phone1.equals("");
	    final String phone2 = getString(R.string.Contact25532_phone2);
	    boolean usesPhone2 = !phone2.equals("");
	    final String phone3 = getString(R.string.Contact25532_phone3);
	    boolean usesPhone3 = !phone3.equals("");
	    final String phone4 = getString(R.string.Contact25532_phone4);
	    boolean usesPhone4 = !phone4.equals("");
	    final String email = getString(R.string.Contact25532_email);
	    boolean usesEmail = !email.equals("");
	    final String website = getString(R.string.Contact25532_website_url);
        boolean usesWebsite = !website.equals("");
        final String addressHtml = getString(R.string.Contact25532_address_text);
        boolean usesAddress = !addressHtml.equals("");
        final String description = getString(R.string.Contact25532_description);
        boolean usesDescription = !description.equals("");
        
	    // If phone1Layout is missing from the layout, nothing for this phone is shown or made
	    // clickable, even when the number and label views exist.
	    if (usesPhone1) {
            RelativeLayout phone1Layout = findViewById(R.id.phone1Layout);
	        TextView phone1View = findViewById(R.id.phone1);
	        TextView phone1LabelView = findViewById(R.id.phone1Label);
	        if (phone1Layout != null) {
	            phone1Layout.setVisibility(View.VISIBLE);
		        if (phone1View != null) {
		            phone1View.setText(phone1);
		        }
	            final String label1 = getString(R.string.Contact25532_phone1_label);
		        if (phone1LabelView != null) {
		            phone1LabelView.setText(label1);
		        }
		        
	            // Dials the number captured when the screen was built, not a freshly read
	            // resource.
	            phone1Layout.setOnClickListener(new View.OnClickListener() {
	                public void onClick(View v) {
	                    IntentLauncher.dialPhone(Contact25532.this, phone1);
	                }
	            });
	        }
	    }

	    if (usesPhone2) {
            RelativeLayout phone2Layout = findViewById(R.id.phone2Layout);
            TextView phone2View = findViewById(R.id.phone2);
            TextView phone2LabelView = findViewById(R.id.phone2Label);
            ImageView phone2Icon = findViewById(R.id.phone2Icon);
            if (phone2Layout != null) {
                phone2Layout.setVisibility(View.VISIBLE);
                if (phone2View != null) {
                    phone2View.setText(phone2);
                }
                final String label2 = getString(R.string.Contact25532_phone2_label);
                if (phone2LabelView != null) {
                    phone2LabelView.setText(label2);
                }

                // Reveals this row's icon only when phone1 is absent, so the icon marks the first
                // phone row shown. For example, with phones 2 and 3 set, phone2Icon becomes
                // visible and phone3Icon is left as the layout has it.
                if (phone2Icon != null && !usesPhone1) {
                    phone2Icon.setVisibility(View.VISIBLE);
                }

                phone2Layout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        IntentLauncher.dialPhone(Contact25532.this, phone2);
                    }
                });
            }
	    }

	    if (usesPhone3) {
            RelativeLayout phone3Layout = findViewById(R.id.phone3Layout);
            TextView phone3View = findViewById(R.id.phone3);
            TextView phone3LabelView = findViewById(R.id.phone3Label);
            ImageView phone3Icon = findViewById(R.id.phone3Icon);
            if (phone3Layout != null) {
                phone3Layout.setVisibility(View.VISIBLE);
                if (phone3View != null) {
                    phone3View.setText(phone3);
                }
                final String label3 = getString(R.string.Contact25532_phone3_label);
                if (phone3LabelView != null) {
                    phone3LabelView.setText(label3);
                }

                // Same rule as phone2: this icon is shown only when neither phone1 nor phone2 is
                // in use.
                if (phone3Icon != null && !usesPhone1 && !usesPhone2) {
                    phone3Icon.setVisibility(View.VISIBLE);
                }

                phone3Layout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        IntentLauncher.dialPhone(Contact25532.this, phone3);
                    }
                });
            }
	    }

	    if (usesPhone4) {
            RelativeLayout phone4Layout = findViewById(R.id.phone4Layout);
            TextView phone4View = findViewById(R.id.phone4);
            TextView phone4LabelView = findViewById(R.id.phone4Label);
            ImageView phone4Icon = findViewById(R.id.phone4Icon);
            if (phone4Layout != null) {
                phone4Layout.setVisibility(View.VISIBLE);
                if (phone4View != null) {
                    phone4View.setText(phone4);
                }
                final String label4 = getString(R.string.Contact25532_phone4_label);
                if (phone4LabelView != null) {
                    phone4LabelView.setText(label4);
                }

                // This icon is shown only when phone4 is the sole phone in use.
                if (phone4Icon != null && !usesPhone1 && !usesPhone2 && !usesPhone3) {
                    phone4Icon.setVisibility(View.VISIBLE);
                }

                phone4Layout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        IntentLauncher.dialPhone(Contact25532.this, phone4);
                    }
                });
            }
        }	// end if (usesPhone4)

	    // Separator below last phone in the list, if not the only method
	    if ((usesPhone1 || usesPhone2 || usesPhone3 || usesPhone4) && (usesEmail || usesWebsite || usesAddress)) {
            // The phone group gets a trailing separator only when an email, website or address row
            // follows. The description is not counted because it has its own separator.
            View phoneSeparator = findViewById(R.id.phoneSeparator);
            if (phoneSeparator != null) {
                phoneSeparator.setVisibility(View.VISIBLE);
            }
	    }
	    
	    if (usesEmail) {
            RelativeLayout emailLayout = findViewById(R.id.emailLayout);
	        TextView emailView = findViewById(R.id.email);
	        if (emailLayout != null) {
	            emailLayout.setVisibility(View.VISIBLE);
		        if (emailView != null) {
		            emailView.setText(email);
		        }
	            // Only the address is supplied; empty strings are passed for the remaining two
	            // arguments.
	            emailLayout.setOnClickListener(new View.OnClickListener() {
	                public void onClick(View v) {
	                    IntentLauncher.sendEmail(Contact25532.this, email, "", "");
	                }
	            });
	            
	            // Separator below email
	            if (usesWebsite || usesAddress) {
		            // This separator can appear only when the email layout itself exists, because
		            // the check is nested inside the emailLayout null test.
		            View emailSeparator = findViewById(R.id.emailSeparator);
		            if (emailSeparator != null) {
		            	emailSeparator.setVisibility(View.VISIBLE);
		            }
	            }
	        }
	    }

	    if (usesWebsite) {
            RelativeLayout websiteLayout = findViewById(R.id.websiteLayout);
	        TextView websiteView = findViewById(R.id.website);
	        if (websiteLayout != null) {
	            websiteLayout.setVisibility(View.VISIBLE);
		        if (websiteView != null) {
		            websiteView.setText(website);
		        }
	            websiteLayout.setOnClickListener(new View.OnClickListener() {
	                public void onClick(View v) {
	                    // If no installed app can open the URL, a short toast is shown instead of
	                    // letting the exception end the activity.
	                    try {
	                        IntentLauncher.openUrl(Contact25532.this, website);
	                    }
	                    catch (ActivityNotFoundException anfe) {
	                        Toast.makeText(Contact25532.this, R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
	                    }
	                }
	            });
	            
	            // Separator below website
	            if (usesAddress) {
		            View websiteSeparator = findViewById(R.id.websiteSeparator);
		            if (websiteSeparator != null) {
		            	websiteSeparator.setVisibility(View.VISIBLE);
		            }
	            }
	        }
	    }

        if (usesAddress) {
            RelativeLayout addressLayout = findViewById(R.id.addressLayout);
            TextView addressView = findViewById(R.id.addressText);
            if (addressLayout != null) {
                addressLayout.setVisibility(View.VISIBLE);
                if (addressView != null) {
                    addressView.setText(Html.fromHtml(addressHtml));
                }
                // Read once at setup; an empty value makes the click handler fall back to mapping
                // the address text.
                final String coordinates = getString(R.string.Contact25532_address_coordinates);
                addressLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The pin label is the on-screen title, or the address converted from HTML
                        // to plain text when that title is empty.
                        String pinnedTitle = title;
                        if (pinnedTitle.equals(""))
                            pinnedTitle = Html.fromHtml(addressHtml).toString();
                        // Coordinates take precedence, so the address text is used for the map
                        // only when no coordinates are configured.
                        if (!coordinates.equals(""))
                            IntentLauncher.showMapAtCoordinates(Contact25532.this, coordinates, pinnedTitle);
                        else
                            IntentLauncher.showMapAtAddress(Contact25532.this, Html.fromHtml(addressHtml).toString(), pinnedTitle);
                    }
                });
            }
        }	// end if (usesAddress)
	    
	    if (usesDescription) {
	        TextView descriptionView = findViewById(R.id.description);
            View descriptionSeparator = findViewById(R.id.descriptionSeparator);
            // The separator above the description appears only if at least one contact item sits
            // above it; a description shown alone has no separator.
            if ((usesPhone1 || usesPhone2 || usesPhone3 || usesPhone4 || usesEmail || usesWebsite || usesAddress) && descriptionSeparator != null) {
	            descriptionSeparator.setVisibility(View.VISIBLE);
	        }
	        if (descriptionView != null) {
	            descriptionView.setVisibility(View.VISIBLE);
	            // The description resource is rendered as HTML, like the address.
	            descriptionView.setText(Html.fromHtml(description));
	        }
	    }
	    
        // Loads the content ad into contentAdLayout once the rows are set up; onDelayedAdLoad
        // repeats the same call.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT, false);
   	}

    @Override
   	public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.contact_us_options_menu, menu);
   		// Keeps a reference to the add-contact item after inflating the menu.
   		addContactItem = menu.findItem(R.id.add_contact);
   		return super.onCreateOptionsMenu(menu);
   	}

    @Override
   	public void onDelayedAdLoad() {
   		
   		super.onDelayedAdLoad();
   		
        // Runs after the base class's delayed handling and issues the same content ad request as
        // onCreate.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT, false);
   	}

    @Override
   	public void onDestroy() {
   		
   		super.onDestroy();
   	}

    @Override
   	public boolean onOptionsItemSelected(MenuItem item) {
   		
   		int itemId = item.getItemId();
   		
   		if (itemId == R.id.add_contact) {
	        // Hold the most recently used phone and type keys; "" means no phone has been added
	        // yet, which makes the first next*Key call return the primary keys.
	        String phoneFields = "";
	        String phoneTypeFields = "";

   			Intent addContactIntent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);

            int aPhonesCount = 0;
   	        // This reads the activity title rather than the on-screen title resource, and it fills
   	        // both NAME and COMPANY. If it is empty, neither extra is set.
   	        final String title = getString(R.string.Contact25532_activity_title);
   	        if (!title.equals("")) {
                addContactIntent.putExtra(ContactsContract.Intents.Insert.NAME, title);
                addContactIntent.putExtra(ContactsContract.Intents.Insert.COMPANY, title);
   	        }
   	        
   	        final String phone1 = getString(R.string.Contact25532_phone1);
   	        if (!phone1.equals("")) {
   	            final String label1 = getString(R.string.Contact25532_phone1_label);
                phoneFields = nextPhoneKey(phoneFields);
                phoneTypeFields = nextPhoneTypeKey(phoneTypeFields);
   	            
                addContactIntent.putExtra(phoneFields, phone1);
                int type = phoneTypeFromLabel(label1);
                // A known label is sent as its integer type; an unknown label (type 0) is sent as
                // the raw label text under the same type key.
                if (type != 0)
                    addContactIntent.putExtra(phoneTypeFields, type);
                else
                    addContactIntent.putExtra(phoneTypeFields, label1);
                ++aPhonesCount;
   	        }

   	        final String phone2 = getString(R.string.Contact25532_phone2);
   	        if (!phone2.equals("")) {
                final String label2 = getString(R.string.Contact25532_phone2_label);
                phoneFields = nextPhoneKey(phoneFields);
                phoneTypeFields = nextPhoneTypeKey(phoneTypeFields);

                addContactIntent.putExtra(phoneFields, phone2);
                int type = phoneTypeFromLabel(label2);
                if (type != 0)
                    addContactIntent.putExtra(phoneTypeFields, type);
                else
                    addContactIntent.putExtra(phoneTypeFields, label2);
                ++aPhonesCount;
   	        }

   	        final String phone3 = getString(R.string.Contact25532_phone3);
   	        if (!phone3.equals("")) {
                final String label3 = getString(R.string.Contact25532_phone3_label);
                phoneFields = nextPhoneKey(phoneFields);
                phoneTypeFields = nextPhoneTypeKey(phoneTypeFields);

                addContactIntent.putExtra(phoneFields, phone3);
                int type = phoneTypeFromLabel(label3);
                if (type != 0)
                    addContactIntent.putExtra(phoneTypeFields, type);
                else
                    addContactIntent.putExtra(phoneTypeFields, label3);
                ++aPhonesCount;
   	        }

            // phone4 takes the next free slot only if a slot remains. For example, with phones 1
            // and 3 set the count is 2, so phone4 goes in the tertiary slot; with phones 1, 2 and
            // 3 set the count is 3 and phone4 is left out. phone4 does not increment the count
            // because it is the last phone.
            if (aPhonesCount < 3) {
                final String phone4 = getString(R.string.Contact25532_phone4);
                if (!phone4.equals("")) {
                    final String label4 = getString(R.string.Contact25532_phone4_label);
                    phoneFields = nextPhoneKey(phoneFields);
                    phoneTypeFields = nextPhoneTypeKey(phoneTypeFields);

                    addContactIntent.putExtra(phoneFields, phone4);
                    int type = phoneTypeFromLabel(label4);
                    if (type != 0)
                        addContactIntent.putExtra(phoneTypeFields, type);
                    else
                        addContactIntent.putExtra(phoneTypeFields, label4);
                }
            }

   	        final String email = getString(R.string.Contact25532_email);
   	        if (!email.equals("")) {
                addContactIntent.putExtra(ContactsContract.Intents.Insert.EMAIL, email);
                // Email and postal entries are always typed as work; no label resource affects
                // them.
                addContactIntent.putExtra(ContactsContract.Intents.Insert.EMAIL_TYPE, CommonDataKinds.Email.TYPE_WORK);
   	        }
   	        
   	        final String addressHtml = getString(R.string.Contact25532_address_text);
   	        if (!addressHtml.equals("")) {
                // The HTML address is flattened to plain text, the same conversion the map click
                // uses.
                addContactIntent.putExtra(ContactsContract.Intents.Insert.POSTAL, Html.fromHtml(addressHtml).toString());
                addContactIntent.putExtra(ContactsContract.Intents.Insert.POSTAL_TYPE, CommonDataKinds.StructuredPostal.TYPE_WORK);
   	        }

			// If no contacts app handles the insert, a toast is shown instead of the exception
			// propagating.
			try {
	   			startActivity(addContactIntent);
			}
			catch (ActivityNotFoundException e) {
				Toast.makeText(this, R.string.contacts_app_not_available, Toast.LENGTH_SHORT).show();
			}
    			
   			// The add-contact item is reported as handled; all other items go to the base class.
   			return true;
   		}
   		
   		return super.onOptionsItemSelected(item);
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

    @Override
    protected void onToolbarSwatchReady(int vibrantOrMutedColor, int titleTextColor) {
        // A zero colour means no usable swatch, so the icons keep their layout colours.
        if (vibrantOrMutedColor == 0)
            return;

        // Main collection of icons
        ImageView i = findViewById(R.id.phone1Icon);
        if (i != null) {
            // SRC_IN keeps the icon's shape from its alpha and replaces its colour with the
            // swatch. Every lookup is null-checked, so a layout without one of these icons is
            // skipped.
            i.setColorFilter(vibrantOrMutedColor, PorterDuff.Mode.SRC_IN);
        }
        i = findViewById(R.id.phone2Icon);
        if (i != null) {
            i.setColorFilter(vibrantOrMutedColor, PorterDuff.Mode.SRC_IN);
        }
        i = findViewById(R.id.phone3Icon);
        if (i != null) {
            i.setColorFilter(vibrantOrMutedColor, PorterDuff.Mode.SRC_IN);
        }
        i = findViewById(R.id.phone4Icon);
        if (i != null) {
            i.setColorFilter(vibrantOrMutedColor, PorterDuff.Mode.SRC_IN);
        }
        i = findViewById(R.id.emailIcon);
        if (i != null) {
            i.setColorFilter(vibrantOrMutedColor, PorterDuff.Mode.SRC_IN);
        }
        i = findViewById(R.id.websiteIcon);
        if (i != null) {
            i.setColorFilter(vibrantOrMutedColor, PorterDuff.Mode.SRC_IN);
        }
        i = findViewById(R.id.addressIcon);
        if (i != null) {
            i.setColorFilter(vibrantOrMutedColor, PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    protected void setContentView() {
        // Supplies the layout whose ids onCreate and onToolbarSwatchReady look up. Each lookup is
        // null-checked, so an id missing from this layout only leaves that element untouched.
        setContentView(R.layout.contact_us_main);
    }
}
