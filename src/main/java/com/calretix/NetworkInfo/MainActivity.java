/*
 * A subnet calculator screen. The user enters an IPv4 address and a mask, either as dotted octets
 * or as a prefix length, and the screen fills in the network, first host, last host, broadcast,
 * wildcard and usable host count. The current address and mask are held in arrAddrIP and arrMask
 * as four octets each. When any input field loses focus, its text is parsed into those arrays and
 * result_display rebuilds every output from them, then rewrites the input fields in canonical
 * form. While the address or mask is being typed, a text watcher queues a handler message that
 * runs checkIPNum, which puts back the earlier text if an octet is above 255 or there are more
 * than four parts. Octet arrays are turned into one 32-bit value and back with getDeci and getOct,
 * so the +1 and -1 steps carry across octets.
 */
package com.calretix.NetworkInfo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

/**
 * The class is its own focus listener, so one onFocusChange serves all four input fields by
 * branching on view id.
 */
public class MainActivity extends Activity implements View.OnFocusChangeListener {
    /**
     * Static reference to the running instance, assigned in onCreate.
     */
    public static MainActivity mThis;
    EditText editTextIPAddr, editTextCIDR, editTextSubnetMask, editTextHosts;
    TextView textViewHosts, textViewWild, textViewSubnetIP, textViewBroadcast, textViewStartIP, textViewEndIP;
    ImageView b_menu;
    // 1 while a text change is being validated, so nested changes are ignored
    int flag = 0;
    private AdView adView;
    private String banner_id = "ca-app-pub-0000000000000000/0000000000";
    /**
     * Guards afterLoadBanner so the banner is set up at most once per activity instance.
     */
    private boolean bannerLoaded = false;
    /**
     * Octets are stored most significant first and are expected to stay in 0..255, because the
     * AND, OR and complement steps work one octet at a time.
     */
    long[] arrAddrIP = {192, 168, 0, 1};
    long[] arrMask = {255, 255, 255, 0};
    // text before the last edit, restored when the new input is invalid
    String previousText = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mThis = MainActivity.this;

        editTextIPAddr = findViewById(R.id.editTextIPAddr);
        editTextCIDR = findViewById(R.id.editTextCIDR);
        editTextSubnetMask = findViewById(R.id.editTextSubnetMask);
        editTextHosts = findViewById(R.id.editTextHosts);

        editTextIPAddr.setOnFocusChangeListener(this);
        editTextCIDR.setOnFocusChangeListener(this);
        editTextSubnetMask.setOnFocusChangeListener(this);
        editTextHosts.setOnFocusChangeListener(this);

        textViewHosts = findViewById(R.id.textViewHosts);
        textViewWild = findViewById(R.id.textViewWild);
        textViewSubnetIP = findViewById(R.id.textViewSubnetIP);
        textViewBroadcast = findViewById(R.id.textViewBroadcast);
        textViewStartIP = findViewById(R.id.textViewStartIP);
        textViewEndIP = findViewById(R.id.textViewEndIP);
        b_menu = findViewById(R.id.b_menu);
        b_menu.setOnClickListener(v -> act_b_menu());

        editTextIPAddr.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // flag is shared with the mask watcher. While a check is queued, edits to either
                // field queue nothing more, and that includes the revert done by checkIPNum.
                if (flag == 1) return;
                flag = 1;
                // Going through the main-looper handler makes checkIPNum run after this callback
                // returns, so its setText revert is not made from inside the watcher.
                ipCheckHandler.sendMessage(ipCheckHandler.obtainMessage());
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // This is saved on every change, even while flag is 1, and it is shared with the
                // mask watcher.
                previousText = editTextIPAddr.getText().toString();
            }

            public void afterTextChanged(Editable s) {
            }

        });

        editTextSubnetMask.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (flag == 1) return;
                flag = 1;
                maskCheckHandler.sendMessage(maskCheckHandler.obtainMessage());
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = editTextSubnetMask.getText().toString();
            }

            public void afterTextChanged(Editable s) {
            }
        });

        AdAdmob.AdPrivacy(this);

        CRate.checkRate(this);

    }

    //===================================================================load ads
    public void afterLoadBanner() {
        // Returns at once if a banner was already requested or AdAdmob.canRequestAds() is false,
        // so the init and load steps run at most once.
        if (bannerLoaded || !AdAdmob.canRequestAds()) return;

        AdAdmob.initAdmob(this);

        adView = AdAdmob.loadBanner(this, banner_id);
        bannerLoaded = true;
    }

    public void visibleMenu() {
        b_menu.setVisibility(View.VISIBLE);
    }

    final Handler ipCheckHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            checkIPNum(editTextIPAddr);
            // flag is cleared only after the check, so the setText revert inside checkIPNum does
            // not queue a second check.
            flag = 0;
        }
    };

    final Handler maskCheckHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            checkIPNum(editTextSubnetMask);
            flag = 0;
        }
    };

    public boolean checkIPNum(EditText editText) {
        String edtStr = editText.getText().toString();
        if (edtStr.equals("")) return true;

        // split drops trailing empty strings, so "192.168.0." gives three parts and is still
        // treated as unfinished.
        String[] arrayStr = edtStr.split("\\.");
        if (arrayStr.length < 4) return true;

        if ((arrayStr[0] != null && arrayStr[0].length() == 0) ||
                (arrayStr[1] != null && arrayStr[1].length() == 0) ||
                (arrayStr[2] != null && arrayStr[2].length() == 0) ||
                (arrayStr[3] != null && arrayStr[3].length() == 0)) return true;

        int len = arrayStr.length;
        if (len > 4) {
            Toast.makeText(this, getResources().getString(R.string.s3), Toast.LENGTH_LONG).show();
            editText.setText(previousText);
            return false;
        }
        for (int i = 0; i < len; i++) {
            // parsed as a double, so an octet too long for an int is above 255 too
            if (Double.parseDouble(arrayStr[i]) > 255) {
                Toast.makeText(this, getResources().getString(R.string.s1), Toast.LENGTH_LONG).show();
                editText.setText(previousText);
                return false;
            }
        }
        return true;
    }

    /**
     * Commits the mask field. It needs at least four non-empty dot-separated parts and reads only
     * the first four; otherwise arrMask and the outputs stay as they were.
     */
    public void fSubnetMask(String edtIP) {
        String[] arraySubMask = edtIP.split("\\.");
        if (arraySubMask.length < 4) return;

        if ((arraySubMask[0] != null && arraySubMask[0].length() == 0) ||
                (arraySubMask[1] != null && arraySubMask[1].length() == 0) ||
                (arraySubMask[2] != null && arraySubMask[2].length() == 0) ||
                (arraySubMask[3] != null && arraySubMask[3].length() == 0)) return;
        arrMask[0] = Integer.parseInt(arraySubMask[0]);
        arrMask[1] = Integer.parseInt(arraySubMask[1]);
        arrMask[2] = Integer.parseInt(arraySubMask[2]);
        arrMask[3] = Integer.parseInt(arraySubMask[3]);
        result_display();
    }

    /**
     * Parses the same way as fSubnetMask but stores into arrAddrIP; the mask stays as last
     * committed.
     */
    public void getNetworkIP(String edtIP) {
        String[] arraySubMask = edtIP.split("\\.");
        if (arraySubMask.length < 4) return;
        if ((arraySubMask[0] != null && arraySubMask[0].length() == 0) ||
                (arraySubMask[1] != null && arraySubMask[1].length() == 0) ||
                (arraySubMask[2] != null && arraySubMask[2].length() == 0) ||
                (arraySubMask[3] != null && arraySubMask[3].length() == 0)) return;

        arrAddrIP[0] = Integer.parseInt(arraySubMask[0]);
        arrAddrIP[1] = Integer.parseInt(arraySubMask[1]);
        arrAddrIP[2] = Integer.parseInt(arraySubMask[2]);
        arrAddrIP[3] = Integer.parseInt(arraySubMask[3]);
        result_display();
    }

    /**
     * The hosts field text is read as a prefix length through getDomainRoute, so entering 24 sets
     * the mask to 255.255.255.0. A blank, non-numeric or out-of-range value leaves everything
     * unchanged.
     */
    public void getHostsCount(String edtCIDR) {
        long[] mask = getDomainRoute(edtCIDR);
        if (mask == null) return;
        arrMask = mask;
        result_display();
    }

    /**
     * Commits the address and the prefix together when the CIDR field loses focus. If the address
     * is not four non-empty parts, nothing changes. If the prefix is invalid, the address has
     * already been stored in arrAddrIP but result_display is not called.
     */
    public void sMaskbit() {
        String edtIP = editTextIPAddr.getText().toString();
        String edtCIDR = editTextCIDR.getText().toString();
        String[] arraySubMask = edtIP.split("\\.");
        if (arraySubMask.length < 4) return;

        if ((arraySubMask[0] != null && arraySubMask[0].length() == 0) ||
                (arraySubMask[1] != null && arraySubMask[1].length() == 0) ||
                (arraySubMask[2] != null && arraySubMask[2].length() == 0) ||
                (arraySubMask[3] != null && arraySubMask[3].length() == 0)) return;
        arrAddrIP[0] = Integer.parseInt(arraySubMask[0]);
        arrAddrIP[1] = Integer.parseInt(arraySubMask[1]);
        arrAddrIP[2] = Integer.parseInt(arraySubMask[2]);
        arrAddrIP[3] = Integer.parseInt(arraySubMask[3]);
        // For a valid prefix, getDomainRoute runs twice. For an invalid one, its toast shows once
        // and the method returns before the second call.
        if (getDomainRoute(edtCIDR) == null) return;
        arrMask = getDomainRoute(edtCIDR);
        result_display();
    }

    /**
     * Turns a prefix length from 0 to 32 into mask octets. It returns null for blank text, and
     * shows a toast before returning null for non-numeric text or an out-of-range value.
     */
    public long[] getDomainRoute(String cidrString) {
        if (cidrString == null || cidrString.trim().isEmpty()) {
            return null;
        }

        int cc;
        try {
            cc = Integer.parseInt(cidrString.trim());
        } catch (NumberFormatException e) {
            Toast.makeText(this, "Invalid number format", Toast.LENGTH_SHORT).show();
            return null;
        }

        if (cc < 0 || cc > 32) {
            Toast.makeText(this, getResources().getString(R.string.s2), Toast.LENGTH_LONG).show();
            return null;
        }

        // Needed because substring(0, 0) is empty and Long.parseLong throws on an empty string.
        if (cc == 0) {
            return new long[]{0, 0, 0, 0};
        }

        // For 24: net is 24 ones, dec = 2^24 - 1 = 16777215, and times 2^8 that gives 4294967040
        // (0xFFFFFF00), which getOct splits into 255.255.255.0.
        String bits = "11111111111111111111111111111111";
        String net = bits.substring(0, cc);
        long dec = Long.parseLong(net, 2);
        long subMask = (long) (dec * Math.pow(2, 32 - cc));

        return getOct(subMask);
    }

    /**
     * WMask is computed first because getEndIP and bcIP take the wildcard, not the mask. Setting
     * the address and mask fields fires their watchers, which can queue a checkIPNum pass on the
     * reformatted text. The CIDR field is overwritten with the prefix derived from the mask, so a
     * dotted mask entry also updates it.
     */
    public void result_display() {
        long[] WMask = getWMask(arrMask);
        long maskBits = getMaskBits(arrMask);
        long locHosts = getHostNo(arrMask);
        long[] nSubnet = snID(arrAddrIP, arrMask);
        long[] nStartIP = getStartIP(arrAddrIP, arrMask);
        long[] nEndIP = getEndIP(arrAddrIP, WMask);
        long[] nBcastIP = bcIP(arrAddrIP, WMask);
        editTextIPAddr.setText(arrAddrIP[0] + "." + arrAddrIP[1] + "." + arrAddrIP[2] + "." + arrAddrIP[3]);
        editTextSubnetMask.setText(arrMask[0] + "." + arrMask[1] + "." + arrMask[2] + "." + arrMask[3]);

        editTextCIDR.setText("" + maskBits);
        textViewHosts.setText("" + locHosts);
        textViewWild.setText(WMask[0] + "." + WMask[1] + "." + WMask[2] + "." + WMask[3]);
        textViewSubnetIP.setText(nSubnet[0] + "." + nSubnet[1] + "." + nSubnet[2] + "." + nSubnet[3]);
        textViewStartIP.setText(nStartIP[0] + "." + nStartIP[1] + "." + nStartIP[2] + "." + nStartIP[3]);
        textViewEndIP.setText(nEndIP[0] + "." + nEndIP[1] + "." + nEndIP[2] + "." + nEndIP[3]);
        textViewBroadcast.setText(nBcastIP[0] + "." + nBcastIP[1] + "." + nBcastIP[2] + "." + nBcastIP[3]);
    }

    public long[] getWMask(long[] maskAdd) {
        long[] WMask = new long[]{0, 0, 0, 0};
        for (int i = 0; i < 4; i++) {
            WMask[i] = 255 - (maskAdd[i]);
        }
        return WMask;
    }

    // The first 0 bit; the "0" appended reads /32 (no 0 bit) as 32 and /0 (empty string) as 0.
    public long getMaskBits(long[] maskAdd) {
        return (getMak2String(getDeci(maskAdd)) + "0").indexOf("0");
    }

    // binary representation of the value without leading zeros
    public String getMak2String(long nl) {
        int i = -1;
        long pos = 1;
        // This loop finds the highest set bit. For 5, pos goes 1, 2, 4, 8 and i ends at 2, so bits
        // 2 to 0 give "101". For 0 the loop never runs and the result is empty.
        while (pos <= nl) {
            pos *= 2;
            i++;
        }
        String snMask = "";
        while (i >= 0) {
            snMask += ((nl) >> i) & 1;
            i--;
        }
        return snMask;
    }

    public long getDeci(long[] locIP) {
        return (locIP[0] * 256 * 256 * 256) + (locIP[1] * 256 * 256) + (locIP[2] * 256) + locIP[3];
    }

    /**
     * Subtracts the network and broadcast addresses: 2^(32 - 24) - 2 = 254 for /24; never below 0.
     */
    public long getHostNo(long[] maskAdd) {
        return Math.max(0, (long) (Math.pow(2, 32 - getMaskBits(maskAdd)) - 2));
    }

    public long[] snID(long[] locIP, long[] locSMask) {
        long[] locSubnetIP = new long[]{0, 0, 0, 0};
        for (int i = 0; i < 4; i++) {
            locSubnetIP[i] = (locIP[i] & locSMask[i]);
        }
        return locSubnetIP;
    }

    public long[] getStartIP(long[] locIP, long[] locSMask) {
        long[] nSI = snID(locIP, locSMask);
        long snI = getDeci(nSI);
        snI++;
        nSI = getOct(snI);
        return nSI;
    }

    public long[] getEndIP(long[] locIP, long[] WMask) {

        long[] nBC = bcIP(locIP, WMask);
        long bcI = getDeci(nBC);
        bcI--;
        nBC = getOct(bcI);
        return nBC;
    }

    // splits a 32-bit address value into its four octets; 2^32 and -1 wrap to 0 and 2^32 - 1
    public long[] getOct(long aLong) {
        aLong &= 0xFFFFFFFFL;
        String aStr = getMak2String(aLong);
        String hd = "00000000000000000000000000000000";
        hd = hd.substring(0, 32 - aStr.length());
        aStr = hd + aStr;
        // The top octet is read from the zero-padded binary string and the other three are taken
        // by masking. The array is returned most significant first: 3232235521 gives 192.168.0.1.
        int aInt = Integer.parseInt(aStr.substring(0, 8), 2);
        long a = aLong & 0x000000FF;
        long b = (aLong & 0x0000FF00) / 256;
        long c = (aLong & 0x00FF0000) / (256 * 256);
        return new long[]{aInt, c, b, a};
    }

    public long[] bcIP(long[] locIP, long[] locWMask) {
        long[] locBroadcastIP = new long[]{0, 0, 0, 0};
        for (int i = 0; i < 4; i++) {
            locBroadcastIP[i] = (locIP[i] | locWMask[i]);
        }
        return locBroadcastIP;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // There is only a default branch, so every item goes to the superclass handler.
        switch (item.getItemId()) {
            default:
                break;
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * The popup is built again on each tap, so the privacy item's visibility reflects
     * AdAdmob.privacy_menu_visiable at that moment.
     */
    private void act_b_menu() {
        PopupMenu popup = new PopupMenu(this, b_menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.activity_main, popup.getMenu());
        popup.getMenu().findItem(R.id.menu_app_privacy).setVisible(AdAdmob.privacy_menu_visiable);
        popup.setOnMenuItemClickListener(item -> {
            clickMenu(item);
            return true;
        });
        popup.show();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Fields are committed only when they lose focus; gaining focus does nothing. Each branch
        // ends in result_display when its input parses.
        if (!hasFocus) {
            if (v.getId() == editTextIPAddr.getId())
                getNetworkIP(editTextIPAddr.getText().toString());
            if (v.getId() == editTextCIDR.getId()) sMaskbit();
            if (v.getId() == editTextSubnetMask.getId())
                fSubnetMask(editTextSubnetMask.getText().toString());
            if (v.getId() == editTextHosts.getId())
                getHostsCount(editTextHosts.getText().toString());
        }
    }

    @Override
    public void onPause() {
        // The ad is paused before the activity's own pause, and resumed after its resume.
        AdAdmob.adPause(adView); // Ad
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        AdAdmob.adResume(adView);// Ad
    }

    @Override
    public void onDestroy() {
        // The ad is destroyed before the activity's own teardown.
        AdAdmob.adDestroy(adView);// Ad
        super.onDestroy();
    }

    /**
     * Handles the popup's two items, and other ids do nothing. The apps item opens a store page
     * with an ACTION_VIEW intent.
     */
    public void clickMenu(MenuItem mi) {
        int id = mi.getItemId();
        switch (id) {
            case R.id.menu_app_apps:
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000"));
                startActivity(i);
                break;
            case R.id.menu_app_privacy:
                AdAdmob.presentForm(this);
                break;

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }


}
