/*
 * Wraps one private SharedPreferences file named TELEPROMPTER with get and set overloads for
 * string sets, ints, strings and booleans. Every setter writes through the single editor made in
 * the constructor and commits synchronously, so the value is stored before the call returns. The
 * public constants are key names for callers to pass in.
 */
package com.valnetor.teleprompter.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class MyPref {
    SharedPreferences pref;
    /**
     * Reused for every write; because each setter commits at once, no put is left pending between
     * calls.
     */
    SharedPreferences.Editor editor;
    Context mContext;

    private static final String PREF_NAME = "TELEPROMPTER";

    public static final String ADX_INTERSTITIAL = "ADX_interstitial";
    public static final String ADX_REWARDED = "ADX_rewarded";
    public static final String ADX_BANNER = "ADX_banner";
    public static final String ADX_NATIVE = "ADX_native";
    public static final String ADX_APPOPEN = "ADX_appopen";
    public static final String ADX_RECTANGLE_BANNER = "ADX_rectangle_banner";
    public static final String ADMOB_RECTANGLE_BANNER = "ADMOB_rectangle_banner";
    public static final String ADMOB_APPOPEN = "ADMOB_appopen";
    public static final String ADMOB_NATIVE = "ADMOB_native";
    public static final String ADMOB_BANNER = "ADMOB_banner";
    public static final String ADMOB_REWARDED = "ADMOB_rewarded";
    public static final String ADMOB_INTERSTITIAL = "ADMOB_interstitial";

    public static final String DECIDE = "decide";

    public MyPref(Context mContext) {
        this.mContext = mContext;
        pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    public void setPref(String key, Set<String> value) {
        editor.putStringSet(key, value);
        // commit writes on the calling thread and blocks until done, unlike apply.
        editor.commit();
    }

    /**
     * The second argument is returned when the key is missing; Android requires callers not to
     * modify the returned set.
     */
    public Set<String> getPref(String key, Set<String> value) {
        return pref.getStringSet(key, value);
    }

    public void setPref(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Returns a boxed Integer though the stored value and the default are int; a non-int value
     * under the key makes getInt throw ClassCastException.
     */
    public Integer getPref(String key, int value) {

        return pref.getInt(key, value);
    }

    public void setPref(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    public String getPref(String key, String value) {
        return pref.getString(key, value);
    }

    public void setPref(String key, boolean value) {

        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean getPref(String key, boolean value) {

        return pref.getBoolean(key, value);
    }

    /**
     * Removes every key in the TELEPROMPTER file, including ones written outside this class.
     */
    public void clearPref() {
        editor.clear();
        editor.commit();
    }
}
