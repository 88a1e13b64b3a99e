/*
 * Produces a new, mutable header map on every call. The token variant builds the default headers
 * first and then adds the Authorization entry, so callers may add their own headers to either map.
 */
package com.zenvitec.lib.header;

import android.content.Context;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Builds the headers of every SDK request for the app whose id it is given.
 */
public class HeaderBuilder {
    private final String appId;

    public HeaderBuilder(String appId) {
        this.appId = appId;
    }

    public Map<String, String> buildDefaultHeaders(Context context) {
        Map<String, String> headers = new HashMap<>();
        headers.put("App-Id", appId);
        // The same value on every call for this installation, because UuidUtil stores it on first
        // use.
        headers.put("Device-Uuid", UuidUtil.getUuid(context));
        // Read on each call, so a locale change shows in the next request.
        headers.put("Accept-Language", Locale.getDefault().toLanguageTag());
        return headers;
    }

    public Map<String, String> buildHeadersWithAuthToken(Context context, String token) {
        Map<String, String> headers = buildDefaultHeaders(context);
        headers.put("Authorization", "Bearer " + token);
        return headers;
    }
}
