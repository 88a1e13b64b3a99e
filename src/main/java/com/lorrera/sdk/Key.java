package com.lorrera.sdk;

/**
 * String keys, formats and enums shared by the SDK. Most key values are the constant's own name
 * prefixed with "Key.".
 */
public class Key {
    protected static final String URL = "Key.MOBON_URL";
    public static final String AUID = "Key.AUID";
    public static final String ADID = "Key.ADID";
    public static final String BROWSER_ORDER_DATA = "Key.BROWSER_ORDER_DATA";
    public static final String MOBON_MEDIA_CROSS_BROWSER_VALUE = "Key.MOBON_MEDIA_CROSS_BROWSER_VALUE";
    public static final String SAMSUNG_BROWSER_RUN = "Key.SAMSUNG_BROWSER_RUN";
    public static final String DAUM_BROWSER_RUN = "Key.DAUM_BROWSER_RUN";
    public static final String NAVER_BROWSER_RUN = "Key.NAVER_BROWSER_RUN";
    public static final String CHROME_BROWSER_RUN = "Key.CHROME_BROWSER_RUN";
    public static final String USER_AGENT = "Key.USER_AGENT";

    /**
     * This is the same text LorreraBannerView passes as the failure reason when no adapter or ad
     * view is available.
     */
    public static final String NOFILL = "No fill";

    /**
     * Fields run from largest to smallest and are zero-padded, so two formatted values sort as
     * text in date order.
     */
    public static final String DATE_COMPARE_FORMAT_DAY = "yyyy.MM.dd";
    /**
     * HH counts hours 0 to 23, so midnight formats as 00:00.
     */
    public static final String DATE_COMPARE_FORMAT_TIME = "yyyy.MM.dd HH:mm";

    /*Interstitial*/
    protected static final String INTERSTITIAL_CACHE_DATA = "Key.INTERSTITIAL_CACHE_DATA";
    public static final String ENDING_POPPUP_DIM_ALPHA = "Key.ENDING_POPPUP_DIM_ALPHA";
    protected static final String INTERSTITIAL_POPUP_TYPE = "Key.INTERSTITIAL_POPUP_TYPE";
    public enum INTERSTITIAL_KEYCODE {
        ADCLICK,        // 광고 클릭
        CLOSE_AD,       // 닫기 버튼
        CLOSE_APP       // 핸드폰 뒤로가기
    }
    public enum INTERSTITIAL_TYPE {
        NORMAL,		// 앱에서만 노출
        FULL		// 앱을 종료한후 바로보여줌
    }

    public enum BANNER_TYPE {
        BANNER_320_50,
        BANNER_320_100,
        BANNER_300_250,
        BIZ_BOARD
    }
}
