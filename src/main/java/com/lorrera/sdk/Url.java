/*
 * Holds the SDK's endpoint URLs: the sort-list request, the tracking reports under API_HOST, and
 * the ad and ID endpoints. All fields except API_HOST are public static and non-final, so they can
 * be reassigned at runtime.
 */
package com.lorrera.sdk;

public class Url {
    public static String API_AUID = "https://www.mediacategory.com/servlet/auid";

    private static final String API_HOST = "https://aggr.mobwithad.com";

    public static String REQUEST_JSON_AD = "https://exgw.mobwithad.com/v1/dsp/advert";

    // 전체 노출 체크
    public static String REQUEST_IMPRESSION = "https://aggr.mobwithad.com/imp/sdk";

    // dsp 노출 체크
    public static String REQUEST_DSP_IMPRESSION = API_HOST + "/v1/req-dsp/sdk";
    // 패스백
    public static String REQUEST_PASSBACK_IMPRESSION = API_HOST + "/v1/pb/sdk";

    public static String REQUEST_SORTLIST = "https://sele.mobwithad.com/sortlist/v3/sdk";
    public static String REQUEST_SORTLIST_IMPRESSION = API_HOST + "/v1/req-zone/sdk";

}
