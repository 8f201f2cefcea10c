/*
 * Shared static values: base URLs for store and web links, flags that other classes read and
 * write, and the FastSave key names the consent dialog saves under.
 */
package com.valnetor.teleprompter.Utils;

public class EUGeneralHelper {

    /**
     * Callers append a package name directly, so the value must end with "id=".
     */
    public static String rate_url = "https://play.google.com/store/apps/details?id=";
    public static String more_url = "https://play.google.com/store/apps/developer?id=Example+Developer";
    public static String privacy_policy_url = "https://sites.google.com/view/exampledeveloper";

    /**
     * Starts true; ConformRateDialog sets it false once the store page has opened.
     */
    public static boolean is_show_open_ad = true;
    public static boolean is_ad_closed;
    public static String file_url;
    public static String ad_mob_pub_id;


    //AdMob Consent Key
    public static final String ADS_CONSENT_SET_KEY = "ADS_CONSENT_SET";
    public static final String REMOVE_ADS_KEY = "REMOVE_ADS";
    public static final String SHOW_NON_PERSONALIZE_ADS_KEY = "SHOW_NON_PERSONALIZE_ADS";
    public static final String EEA_USER_KEY = "EEA_USER";
    public static final String GOOGLE_PLAY_STORE_USER_KEY = "GOOGLE_PLAY_STORE_USERS_ONLY";

}
