/*
 * Counts app starts in the private "rate" preferences and asks the user to rate the app on the
 * fifth start only, with a button that opens the app's store page.
 */
package com.calretix.NetworkInfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class CRate {
    // The start at which the rate prompt shows, once
    static final int RATE_START = 5;

    public static void checkRate(final Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("rate", Activity.MODE_PRIVATE);
        int starts = prefs.getInt("starts", 0) + 1;
        // Once the stored count is 5, every later start computes 6 and returns before saving, so
        // the count stays at 5 and the prompt never shows again.
        if (starts > RATE_START) return;
        prefs.edit().putInt("starts", starts).apply();
        // Starts 1 to 4 are only counted.
        if (starts < RATE_START) return;

        new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_yes, (dialog, which) -> {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
                    activity.startActivity(i);
                })
                .setNegativeButton(R.string.rate_later, null)
                .show();
    }
}
