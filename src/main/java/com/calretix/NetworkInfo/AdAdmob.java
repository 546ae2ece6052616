package com.calretix.NetworkInfo;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

public class AdAdmob{
    public static final String LOGTAG = "BannerTypeXML1";

    //Using admob
    static AdView adMobView = null;
    static LinearLayout admobLayout;
    // Shows the menu's privacy entry: set when the consent service requires privacy options
    public static boolean privacy_menu_visiable = false;
    static ConsentInformation consentInformation;

    /**
     * Asks the consent service; once its form, if one is required, is dismissed, the menu shows and
     * the banner may load.
     */
    public static void AdPrivacy(final MainActivity activity) {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
        consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        consentInformation.requestConsentInfoUpdate(activity, params,
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, formError -> {
                    privacy_menu_visiable = consentInformation.getPrivacyOptionsRequirementStatus()
                            == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
                    activity.visibleMenu();
                    activity.afterLoadBanner();
                }),
                requestConsentError -> activity.visibleMenu());

        // Consent given on an earlier run allows ads at once.
        activity.afterLoadBanner();
    }

    public static boolean canRequestAds() {
        return consentInformation.canRequestAds();
    }

    public static void presentForm(Activity activity) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity, formError -> { });
    }

    public static void initAdmob(Activity activity) {
    	
        //Initialize Google AdMob
        MobileAds.initialize(MainActivity.mThis, "ca-app-pub-0000000000000000~0000000000");

        // Must be set before loadBanner, which reads it.
        admobLayout = MainActivity.mThis.findViewById(R.id.admobLayout);
    }
    
    public static void adDestroy(AdView adMobView){
    	// adMobView stays null until loadBanner runs, so destroy, pause and resume do nothing
    	// before then.
    	if (adMobView != null) {
			adMobView.destroy();
		}
    }

    public static void adPause(AdView adMobView){
    	if (adMobView != null) {
			adMobView.pause();
		}
    }

    public static void adResume(AdView adMobView){
    	if (adMobView != null) {
			adMobView.resume();
		}
    }


    /**
     * Precondition: admobLayout must already be set, as initAdmob does, and mThis must show a layout
     * holding adMobView, or this throws NullPointerException.
     */
    static public AdView loadBanner(Activity activity, String bannerId) {
        admobLayout.setVisibility(View.VISIBLE);

        adMobView = MainActivity.mThis.findViewById(R.id.adMobView);
        adMobView.setAdUnitId(bannerId);

        AdRequest adRequest = new AdRequest.Builder().build();
        adMobView.loadAd(adRequest);
        return adMobView;
    }
}
