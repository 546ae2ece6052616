/*
 * Launches the app as the launcher would and prints its view tree and any showing dialog to
 * standard output. launch is also the shared entry for the other tests, so each starts from the
 * manifest's launcher activity with the main looper drained.
 */
package com.calretix.NetworkInfo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app under Robolectric, its host here, and prints what the screen shows:
 * mvn test -Dtest=Start, with -Dstarts=N to start it N times in a row.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /** Starts the activity of the manifest's launcher entry, as Android does, and lets it settle. */
    static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> activity =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start and resume and makes it visible.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activity, intent).setup();
        // Idling runs posted work, such as the consent update callback the ConsentInformation here
        // posts to the main looper, so callers see the state after consent.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void start() throws ClassNotFoundException {
        ActivityController<? extends Activity> controller = launch();
        // The starts property defaults to 1, so the loop runs starts − 1 times; for example,
        // -Dstarts=5 gives five launches, and the rate prompt shows on the last.
        for (int i = 1; i < Integer.getInteger("starts", 1); i++) {
            // Each earlier activity is destroyed before the next launch, as a closed app would be.
            controller.pause().stop().destroy();
            controller = launch();
        }
        print(controller.get().findViewById(android.R.id.content));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The latest dialog can be null when none was built, or one left from an earlier start
        // that no longer shows.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage()
                    + " [" + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText()
                    + "] [" + dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText() + "]");
        }
    }

    private static void print(View view) {
        // Views with no id and the content root itself print no line, but their children are still
        // visited.
        if (view.getId() != View.NO_ID && view.getId() != android.R.id.content) {
            String line = view.getResources().getResourceEntryName(view.getId())
                    + (view.isShown() ? " shown" : " hidden");
            if (view instanceof TextView) {
                // The TextView check also matches fields and buttons, so their hint and text are
                // printed.
                line += ", " + ((TextView) view).getHint() + ": " + ((TextView) view).getText();
            }
            System.out.println(line);
        }
        if (view instanceof ViewGroup) {
            // Recurses depth first in child order, so lines follow the layout's order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
