/*
 * Checks the rate prompt across starts. The start count in preferences persists between launches
 * in one test, so launches 1 to 4 show no dialog and the fifth shows one. Its rate button opens
 * the package's store page, and a sixth launch builds no new dialog.
 */
package com.calretix.NetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CRateTest {
    @Test
    public void fifthStartAsksOnceAndRateOpensTheStorePage() throws ClassNotFoundException {
        for (int start = 1; start < CRate.RATE_START; start++) {
            Start.launch().pause().stop().destroy();
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
        Activity activity = Start.launch().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog button's click reaches its listener through a message on the main looper, so
        // idling runs it before the intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.calretix.NetworkInfo", intent.getDataString());

        Start.launch();
        // The latest dialog is still the fifth start's, which shows the sixth start built none.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }
}
