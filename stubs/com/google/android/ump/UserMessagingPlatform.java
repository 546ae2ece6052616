package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the consent SDK's entry point: one consent information for the process; its forms
 * show nothing, are dismissed at once and count as consent given.
 */
public class UserMessagingPlatform {
    private static final String TAG = "UserMessagingPlatform";
    private static final ConsentInformation consentInformation = new ConsentInformation();

    public static ConsentInformation getConsentInformation(Context context) {
        return consentInformation;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity,
            ConsentForm.OnConsentFormDismissedListener listener) {
        Log.i(TAG, "loadAndShowConsentFormIfRequired");
        consentInformation.consentGiven = true;
        listener.onConsentFormDismissed(null);
    }

    public static void showPrivacyOptionsForm(Activity activity,
            ConsentForm.OnConsentFormDismissedListener listener) {
        Log.i(TAG, "showPrivacyOptionsForm");
        listener.onConsentFormDismissed(null);
    }
}
