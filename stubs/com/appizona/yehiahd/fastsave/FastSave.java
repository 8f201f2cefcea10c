/* Stand-in for the FastSave library: booleans kept in SharedPreferences after init(Context). */
package com.appizona.yehiahd.fastsave;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps only booleans, unlike the FastSave library, which also saves ints, strings and objects.
 */
public class FastSave {
    private static final String PREFERENCES = "FastSave";
    private static final FastSave INSTANCE = new FastSave();
    private static SharedPreferences preferences;

    private FastSave() {
    }

    public static void init(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static FastSave getInstance() {
        if (preferences == null) {
            throw new IllegalStateException("FastSave.init(Context) must be called first");
        }
        return INSTANCE;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void saveBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
