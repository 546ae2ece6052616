/*
 * Robolectric tests of the subnet calculator screen, each on a fresh MainActivity. Most tests fill
 * a field, move focus away and compare the derived mask, prefix, wildcard, network, broadcast,
 * first and last host and host count against worked values. The last two feed bad input and expect
 * a toast, with the earlier text or mask kept.
 */
package com.calretix.NetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void setUp() throws ClassNotFoundException {
        activity = (MainActivity) Start.launch().get();
    }

    // Types into a field, then moves on to the next one, as a user does.
    private void enter(EditText field, String text, EditText next) {
        field.requestFocus();
        type(field, text);
        next.requestFocus();
        // Idling runs work posted by the focus change before the results are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets text without moving focus, to reach the checks made while typing.
     */
    private void type(EditText field, String text) {
        field.setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // mask /prefix wildcard network broadcast first last hosts
    private String result() {
        return activity.editTextSubnetMask.getText() + " /" + activity.editTextCIDR.getText()
                + " " + activity.textViewWild.getText() + " " + activity.textViewSubnetIP.getText()
                + " " + activity.textViewBroadcast.getText() + " " + activity.textViewStartIP.getText()
                + " " + activity.textViewEndIP.getText() + " " + activity.textViewHosts.getText();
    }

    @Test
    public void prefixFillsTheResults() {
        enter(activity.editTextIPAddr, "10.1.2.3", activity.editTextCIDR);
        enter(activity.editTextCIDR, "20", activity.editTextIPAddr);
        assertEquals("255.255.240.0 /20 0.0.15.255 10.1.0.0 10.1.15.255 10.1.0.1 10.1.15.254 4094", result());
    }

    @Test
    public void prefixesZeroAnd32ReadBack() {
        enter(activity.editTextIPAddr, "10.0.0.1", activity.editTextCIDR);
        enter(activity.editTextCIDR, "32", activity.editTextIPAddr);
        // The first 19 characters are the mask and prefix; a /32 leaves no host addresses.
        assertEquals("255.255.255.255 /32", result().substring(0, 19));
        assertEquals("0", activity.textViewHosts.getText().toString());
        enter(activity.editTextIPAddr, "255.255.255.255", activity.editTextCIDR);
        assertEquals("255.255.255.255", activity.textViewBroadcast.getText().toString());
        enter(activity.editTextCIDR, "0", activity.editTextIPAddr);
        assertEquals("0.0.0.0 /0", result().substring(0, 10));
        // /0 gives 2^32 − 2 = 4294967294 hosts, a count beyond the int range.
        assertEquals("4294967294", activity.textViewHosts.getText().toString());
    }

    @Test
    public void addressTakesTheCurrentMask() {
        enter(activity.editTextIPAddr, "192.168.5.130", activity.editTextCIDR);
        // With no prefix entered, the fresh screen is expected to use /24.
        assertEquals("255.255.255.0 /24 0.0.0.255 192.168.5.0 192.168.5.255 192.168.5.1 192.168.5.254 254", result());
    }

    @Test
    public void maskShowsItsPrefix() {
        enter(activity.editTextIPAddr, "192.168.5.130", activity.editTextSubnetMask);
        enter(activity.editTextSubnetMask, "255.255.255.192", activity.editTextIPAddr);
        // .192 holds 26 one-bits, so the wildcard is 63, 130 AND 192 = 128 is the network, 128 +
        // 63 = 191 is the broadcast, and hosts are 64 − 2 = 62.
        assertEquals("255.255.255.192 /26 0.0.0.63 192.168.5.128 192.168.5.191 192.168.5.129 192.168.5.190 62", result());
    }

    @Test
    public void hostsFieldTakesAPrefix() {
        enter(activity.editTextIPAddr, "172.16.9.9", activity.editTextHosts);
        enter(activity.editTextHosts, "16", activity.editTextIPAddr);
        // A prefix typed in the hosts field is expected to act like one in the prefix field: /16
        // gives 2^16 − 2 = 65534 hosts.
        assertEquals("255.255.0.0 /16 0.0.255.255 172.16.0.0 172.16.255.255 172.16.0.1 172.16.255.254 65534", result());
    }

    @Test
    public void typingCheckPutsTheTextBack() {
        type(activity.editTextIPAddr, "10.1.2.3");
        // An octet above 255 is expected to put back the last valid text and show toast s1.
        type(activity.editTextIPAddr, "10.1.2.256");
        assertEquals("10.1.2.3", activity.editTextIPAddr.getText().toString());
        assertEquals(activity.getString(R.string.s1), ShadowToast.getTextOfLatestToast());
        // A fifth part is rejected with toast s3.
        type(activity.editTextIPAddr, "10.1.2.3.4");
        assertEquals("10.1.2.3", activity.editTextIPAddr.getText().toString());
        assertEquals(activity.getString(R.string.s3), ShadowToast.getTextOfLatestToast());
        // An octet too large even for a number is also put back.
        type(activity.editTextIPAddr, "10.1.2.90000000000");
        assertEquals("10.1.2.3", activity.editTextIPAddr.getText().toString());
        type(activity.editTextSubnetMask, "255.255.0.0");
        type(activity.editTextSubnetMask, "255.256.0.0");
        assertEquals("255.255.0.0", activity.editTextSubnetMask.getText().toString());
    }

    @Test
    public void badPrefixKeepsTheMask() {
        enter(activity.editTextIPAddr, "10.1.2.3", activity.editTextCIDR);
        enter(activity.editTextCIDR, "33", activity.editTextIPAddr);
        assertEquals(activity.getString(R.string.s2), ShadowToast.getTextOfLatestToast());
        // A prefix too large to parse gets its own toast instead of s2.
        enter(activity.editTextCIDR, "99999999999", activity.editTextIPAddr);
        assertEquals("Invalid number format", ShadowToast.getTextOfLatestToast());
        enter(activity.editTextHosts, "40", activity.editTextIPAddr);
        assertEquals(activity.getString(R.string.s2), ShadowToast.getTextOfLatestToast());
        // The mask stays at the fresh screen's /24 after all three rejected prefixes.
        assertEquals("255.255.255.0", activity.editTextSubnetMask.getText().toString());
    }
}
