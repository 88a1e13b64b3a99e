/*
 * Builds a full request URL from the configured base server address for /api/v3/ plus the given
 * path, then appends each collected parameter as an encoded query parameter.
 */
package com.zenvitec.buzzad.benefit.core.network;

import android.net.Uri;

import com.zenvitec.lib.endpoint.ServerDomain;
import com.zenvitec.lib.endpoint.ServerUrlSettings;

import java.util.HashMap;
import java.util.Map;

public class UrlBuilder {
    private final String path;
    private final Map<String, String> params;

    public UrlBuilder(String path) {
        this.path = path;
        this.params = new HashMap<>();
    }

    public String build() {
        Uri.Builder builder = Uri.parse(ServerUrlSettings.get(ServerDomain.BASE, "/api/v3/" + path).getUrl()).buildUpon();
        // Parameters come out in HashMap iteration order, so their order in the query string is
        // not fixed.
        for (String key : this.params.keySet()) {
            builder.appendQueryParameter(key, this.params.get(key));
        }
        return builder.build().toString();
    }

    /**
     * Merges into the stored map, overwriting any key already present.
     */
    public UrlBuilder params(Map<String, String> params) {
        this.params.putAll(params);
        return this;
    }
}
