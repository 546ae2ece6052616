/*
 * Robolectric tests of the ad and menu wiring of a launched MainActivity. They read the lines that
 * the AdView and UserMessagingPlatform classes here log for each call, to check three things: a
 * banner loads once per start, its pause, resume and destroy follow the activity's, and the menu
 * entries open the store page and the privacy form.
 */
package com.calretix.NetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class AdAdmobTest {
    private static List<String> logged(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void bannerLoadsOnceAStartAndFollowsTheActivity() throws ClassNotFoundException {
        Start.launch();
        // The first launch leaves consent given in the process-wide consent information, so the
        // second launch starts with it; the assertion expects one loadAd for each launch either
        // way.
        ActivityController<? extends Activity> controller = Start.launch();
        MainActivity activity = (MainActivity) controller.get();
        // Once a start, whether consent comes before or after it (the second start has it already)
        assertEquals(List.of("loadAd ca-app-pub-0000000000000000/0000000000",
                "loadAd ca-app-pub-0000000000000000/0000000000"),
                logged("AdView").stream().filter(msg -> msg.startsWith("loadAd")).collect(Collectors.toList()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.admobLayout).getVisibility());
        assertEquals(View.VISIBLE, activity.b_menu.getVisibility());

        // Clearing the log makes the next assertion see only the lifecycle calls.
        ShadowLog.clear();
        controller.pause().resume().pause().stop().destroy();
        // stop is expected to add no AdView line.
        assertEquals(List.of("pause", "resume", "pause", "destroy"), logged("AdView"));
    }

    @Test
    public void menuOpensTheStorePageAndThePrivacyForm() throws ClassNotFoundException {
        MainActivity activity = (MainActivity) Start.launch().get();
        activity.b_menu.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        assertTrue(menu.findItem(R.id.menu_app_apps).isVisible());
        // The privacy entry is expected to show because the consent information here always
        // reports privacy options as REQUIRED.
        assertTrue(menu.findItem(R.id.menu_app_privacy).isVisible());

        // The popup's listener is called directly, so no real item click is needed.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.findItem(R.id.menu_app_apps));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/dev?id=0000000000000000000", intent.getDataString());

        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.findItem(R.id.menu_app_privacy));
        assertTrue(logged("UserMessagingPlatform").contains("showPrivacyOptionsForm"));
    }
}
