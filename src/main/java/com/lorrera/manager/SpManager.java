package com.lorrera.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorrera.sdk.Key;

/**
 * The SDK's stored values (ad id, user agent, popup settings) in its own preferences file.
 */
public class SpManager {
    private static final String PREF_NAME = "lorrera_sdk";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Never returns null: an absent key reads as "".
     */
    public static String getString(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    public static void setString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * The popup dim level; -1 when none is stored.
     */
    public static float getFloat(Context context) {
        return getPreferences(context).getFloat(Key.ENDING_POPPUP_DIM_ALPHA, -1f);
    }
}
