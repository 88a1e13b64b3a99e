/*
 * Persists values as strings in a private SharedPreferences file, converted by a Serializer that
 * defaults to Gson. set serializes and then writes, get reads the string and deserializes it to
 * the requested class, and delete removes the key. Writes use apply, so they reach disk
 * asynchronously and the boolean results reflect only serialization, not the disk write.
 */
package com.zenvitec.buzzad.benefit.core.io;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenvitec.lib.BuzzLog;

public class PreferenceStore implements DataStore {
    private final SharedPreferences preferences;
    private final Serializer serializer;

    public PreferenceStore(Context context, String filename) {
        this(context, filename, new GsonSerializer());
    }

    public PreferenceStore(Context context, String filename, Serializer serializer) {
        preferences = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        this.serializer = serializer;
    }

    @Override
    public boolean delete(String key) {
        preferences
                .edit()
                .remove(key)
                .apply();

        return true;
    }

    @Override
    public <T> T get(String key, Class<T> type) {
        // A missing key returns null without calling the serializer.
        String data = preferences.getString(key, null);
        if (data != null) {
            try {
                return (T) serializer.deserialize(data, type);
            } catch (Throwable t) {
                BuzzLog.e("PreferenceStore", "Failed to load data.", t);
            }
        }
        return null;
    }

    @Override
    public synchronized boolean set(String key, Object value) {
        try {
            String data = serializer.serialize(value);
            // A null result for a non-null value signals a serializer failure, so nothing is
            // written.
            if (data == null && value != null) {
                return false;
            }

            preferences
                    .edit()
                    .putString(key, data)
                    .apply();

            return true;
        } catch (Throwable t) {
            BuzzLog.e("PreferenceStore", "Failed to set the data.", t);
        }

        return false;
    }
}
