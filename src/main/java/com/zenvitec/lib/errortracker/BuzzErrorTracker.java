package com.zenvitec.lib.errortracker;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Error-report collector. No report service is integrated in this app, so it only keeps the tags
 * that label the reports.
 */
public class BuzzErrorTracker {
    private final Map<String, String> tags = new HashMap<>();

    public static BuzzErrorTracker init(Context context, String dsn) {
        return new BuzzErrorTracker();
    }

    public void addTag(String key, String value) {
        tags.put(key, value);
    }
}
