package com.zenvitec.lib.endpoint;

/**
 * The SDK's servers, each with its default base URL from BuildConfig.
 */
public enum ServerDomain {
    BASE(BuildConfig.BASE_URL),
    AUTH(BuildConfig.AUTH_URL),
    INQUIRY(BuildConfig.INQUIRY_URL),
    OFFERWALL(BuildConfig.OFFERWALL_URL),
    LOTTERY(BuildConfig.LOTTERY_URL),
    BOOSTER(BuildConfig.BOOSTER_API_URL);

    final String defaultUrl;

    ServerDomain(String defaultUrl) {
        this.defaultUrl = defaultUrl;
    }
}
