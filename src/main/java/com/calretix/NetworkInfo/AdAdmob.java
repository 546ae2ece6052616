package com.calretix.NetworkInfo;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.Locale;

public class AdAdmob{
    public static final String LOGTAG = "BannerTypeXML1";

    //Using admob
    static AdView adMobView = null;
    static LinearLayout admobLayout;

    public static void initAd() {
    	
        //Initialize Google AdMob
        MobileAds.initialize(MainActivity.mThis, "ca-app-pub-0000000000000000~0000000000");

        // Must be set before initAdmob, which reads it.
        admobLayout = MainActivity.mThis.findViewById(R.id.admobLayout);

        Locale systemLocale = MainActivity.mThis.getResources().getConfiguration().locale;
        String strCountry = systemLocale.getDisplayCountry();
        String strCountry2 = systemLocale.getCountry();

        initAdmob();       


    }
    
    public static void AdDestroy(){
    	// adMobView stays null until initAdmob runs, so destroy, pause and resume do nothing
    	// before then.
    	if (adMobView != null) {
			adMobView.destroy();
		}
    }

    public static void AdmobPause(){
    	if (adMobView != null) {
			adMobView.pause();
		}
    }

    public static void AdmobResume(){
    	if (adMobView != null) {
			adMobView.resume();
		}
    }


    /**
     * Precondition: admobLayout must already be set, as initAd does, and mThis must show a layout
     * holding adMobView, or this throws NullPointerException.
     */
    static public void initAdmob() {
        admobLayout.setVisibility(View.VISIBLE);

        adMobView = (AdView) MainActivity.mThis.findViewById(R.id.adMobView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adMobView.loadAd(adRequest);
    }
}
