package com.zenvitec.buzzscreen.bridge;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Key/value data that the host app keeps for the lock-screen client app. The context of the first
 * instance (or of init) is remembered, so a later instance made with a null context still works.
 */
public class DataStorage {
    private static final String PREFERENCES_NAME = "com.zenvitec.buzzscreen.bridge.DataStorage";

    private static Context context;
    private static String partnerPackage;

    public DataStorage(Context context) {
        if (context != null) {
            DataStorage.context = context.getApplicationContext();
        }
    }

    /**
     * partnerPackage is the package of the lock-screen client app that BuzzScreenHost launches.
     */
    public static void init(Context context, String partnerPackage) {
        DataStorage.context = context.getApplicationContext();
        DataStorage.partnerPackage = partnerPackage;
    }

    /**
     * A null value removes the key. Returns false when no context was ever given.
     */
    public boolean put(String key, String value) {
        SharedPreferences preferences = getPreferences();
        if (preferences == null) {
            return false;
        }
        return preferences.edit().putString(key, value).commit();
    }

    public String get(String key) {
        SharedPreferences preferences = getPreferences();
        return preferences == null ? null : preferences.getString(key, null);
    }

    public static Context getContext() {
        return context;
    }

    public static String getPartnerPackage() {
        return partnerPackage;
    }

    public static Map<String, ?> getAll() {
        SharedPreferences preferences = getPreferences();
        return preferences == null ? null : preferences.getAll();
    }

    private static SharedPreferences getPreferences() {
        return context == null ? null : context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
