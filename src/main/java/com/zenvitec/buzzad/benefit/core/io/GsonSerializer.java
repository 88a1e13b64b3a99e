/*
 * Maps objects to and from JSON with a new Gson per call. Parse errors are logged and yield null,
 * while serialize lets Gson exceptions propagate.
 */
package com.zenvitec.buzzad.benefit.core.io;

import com.zenvitec.lib.BuzzLog;
import com.google.gson.Gson;

public class GsonSerializer implements Serializer<Object> {
    private static final String logTag = GsonSerializer.class.getSimpleName();

    @Override
    public <T> T deserialize(String value, Class<T> type) {
        try {
            return new Gson().fromJson(value, type);
        } catch (RuntimeException e) {
            BuzzLog.e(logTag, "Failed to parse the value.", e);
        }

        return null;
    }

    @Override
    public String serialize(Object value) {
        // A null value becomes the text "null".
        return new Gson().toJson(value);
    }
}
