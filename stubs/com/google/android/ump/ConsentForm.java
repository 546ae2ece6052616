package com.google.android.ump;

/** Stand-in for the consent SDK's form: only the listener that hears it dismissed. */
public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
