package com.zenvitec.lib.header;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * A random id made on first use and kept in the app's preferences, so it stays the same for the
 * installation.
 */
public class UuidUtil {
    private static final String PREFS_NAME = "com.zenvitec.lib.header";
    private static final String KEY_UUID = "uuid";

    public static synchronized String getUuid(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String uuid = preferences.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }
}
