package com.zenvitec.lib.endpoint;

import java.util.EnumMap;
import java.util.Map;

/**
 * Base URLs of the SDK's servers. Each domain answers its BuildConfig URL until setBaseUrl
 * points it elsewhere (a test server, for example).
 */
public class ServerUrlSettings {
    private static final Map<ServerDomain, String> baseUrls = new EnumMap<>(ServerDomain.class);

    private final String url;

    private ServerUrlSettings(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public static synchronized void setBaseUrl(ServerDomain domain, String baseUrl) {
        if (baseUrl == null) {
            baseUrls.remove(domain);
        } else {
            baseUrls.put(domain, baseUrl);
        }
    }

    public static ServerUrlSettings get(ServerDomain domain) {
        return get(domain, "");
    }

    /**
     * The path is appended to the base URL, without a doubled slash.
     */
    public static synchronized ServerUrlSettings get(ServerDomain domain, String path) {
        String baseUrl = baseUrls.containsKey(domain) ? baseUrls.get(domain) : domain.defaultUrl;
        if (baseUrl.endsWith("/") && path.startsWith("/")) {
            path = path.substring(1);
        }
        return new ServerUrlSettings(baseUrl + path);
    }
}
