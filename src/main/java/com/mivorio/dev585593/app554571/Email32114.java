/*
 * Reads the email address, subject and body from string resources and passes them, with the
 * caller's context, to IntentLauncher.sendEmail.
 */
package com.mivorio.dev585593.app554571;

import android.content.Context;
import android.content.res.Resources;

public class Email32114 {
    public void runIntent(Context context) {
        Context applicationContext = context.getApplicationContext();
        Resources res = applicationContext.getResources();
        IntentLauncher.sendEmail(context,res.getString(R.string.Email32114_address),res.getString(R.string.Email32114_subject),res.getString(R.string.Email32114_text));
    }
}
