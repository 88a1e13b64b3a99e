/*
 * Holds the string keys and numbers shared across the app, plus one helper that pushes events into
 * a web page. The keys cover local broadcast actions, event names for the page's
 * dispatchEventToApp JavaScript function, Intent extra keys, camera types and activity request
 * codes. dispatchEventToApp turns an event name and an optional JSON string into a javascript: URL
 * and loads it into the given WebView; WebViewInterface sends location results this way. The
 * non-final static fields are plain process-wide state, so every reader and writer in the app sees
 * one shared value.
 */
package com.lorrolor.scg.util;

import android.webkit.WebView;

import org.jsoup.helper.StringUtil;

public class StaticFinalCollection {

    /**
     * LOCAL_BROADCAST_* values are Intent action strings; TrackerHelper.nativeSend uses
     * LOCAL_BROADCAST_SEND_EVENT_INFO. Some values equal EVENT_NAME_* or EXTRA_* values (for
     * example "moveUrl" and "setMeterResult"), but actions, page event names and extra keys are
     * separate namespaces, so the equal strings do not clash.
     */
    public static final String LOCAL_BROADCAST_NEW_ALARM = "newAlarmRefresh";
    public static final String LOCAL_BROADCAST_NEW_GALLERY = "newGallery";
    public static final String LOCAL_BROADCAST_OPEN_PAY_INFO_PAGE = "openPayInfoPage";
    /**
     * The action string here is "moveUrlLink", not a form of the constant's name, so a receiver
     * must register for that exact string.
     */
    public static final String LOCAL_BROADCAST_SEND_PUSH_INFO = "moveUrlLink";
    public static final String LOCAL_BROADCAST_APPLY_DIRECT_INPUT = "applyDirectInput";
    public static final String LOCAL_BROADCAST_MOVE_URL = "moveUrl";
    public static final String LOCAL_BROADCAST_GET_PAY_INFO_FORM_INFO = "getPayInfoFormInfo";
    public static final String LOCAL_BROADCAST_PAY_URLS = "payUrls";
    public static final String LOCAL_BROADCAST_SEND_PAY_RESULT = "sendPayResult";
    public static final String LOCAL_BROADCAST_SET_SMS_AUTH_NUMBER = "setSMSAuthNumber";
    public static final String LOCAL_BROADCAST_LOGIN_INFO = "loginInfo";
    public static final String LOCAL_BROADCAST_SIGNATURE = "signature";
    public static final String LOCAL_BROADCAST_ALARM_OFF = "alarmOff";
    public static final String LOCAL_BROADCAST_OPEN_CI_AUTH_PAGE = "openCIAuthPage";
    public static final String LOCAL_BROADCAST_GET_CI_AUTH_FORM_INFO = "getCIAuthFormInfo";
    public static final String LOCAL_BROADCAST_SEND_CI_RESULT = "sendCIResult";
    public static final String LOCAL_BROADCAST_USRNO_TOKEN = "usrnoToken";
    public static final String LOCAL_BROADCAST_COMPLETE_DOM_LOAD = "completeDomLoad";
    public static final String LOCAL_BROADCAST_BOILER_CAMERA_ABNORMAL = "boilerNoCameraAbnormal";
    public static final String LOCAL_BROADCAST_RELOAD_CURRENT_PAGE = "reloadCurrentPage";
    public static final String LOCAL_BROADCAST_REVIEW_CHECK = "reviewCheck";
    public static final String LOCAL_BROADCAST_SELF_CHECK_CAMERA = "selfCheckCamera";
    public static final String LOCAL_BROADCAST_SELF_CHECK = "selfCheck";
    public static final String LOCAL_BROADCAST_NOT_EXTENDED = "broadcastNotExtended";
    public static final String LOCAL_BROADCAST_MEMBER_LEAVE = "memberLeave";
    public static final String LOCAL_BROADCAST_SET_METER_RESULT = "setMeterResult";
    public static final String LOCAL_BROADCAST_STORE_APP_VERSION = "storeAppVersion";
    public static final String LOCAL_BROADCAST_KAKAO_BIZ_ADVERT_VIEW = "kakaoBizAdvertView";
    public static final String LOCAL_BROADCAST_GAS_LOCK_LINK = "gasLockLink";
    public static final String LOCAL_BROADCAST_SEND_EVENT_INFO = "sendEventInfo";


    /**
     * EVENT_NAME_* values are passed as the eventType argument of dispatchEventToApp and reach the
     * page as the first argument of its dispatchEventToApp function; WebViewInterface sends
     * EVENT_NAME_SET_GPS with a lat/lng JSON payload.
     */
    public static final String EVENT_NAME_MOVE_URL = "moveUrl";
    public static final String EVENT_NAME_GET_CONFIG_KEY = "getConfigKey";
    public static final String EVENT_NAME_PUSH_INFO = "sendPushInfo";
    public static final String EVENT_NAME_REFRESH_APP = "refreshApp";
    public static final String EVENT_NAME_SEND_EVENT_INFO = "sendEventInfo";
    public static final String EVENT_NAME_STAGE_APP_ONLY = "stageApp";
    public static final String EVENT_NAME_SET_METER_RESULT = "setMeterResult";
    public static final String EVENT_NAME_SET_REAL_CHAT_USE = "setRealChatUse";
    public static final String EVENT_NAME_BACK = "back";
    public static final String EVENT_NAME_SET_CI_AUTH_FORM_INFO = "setCIAuthFormInfo";
    public static final String EVENT_NAME_SET_PAY_INFO_FORM_INFO = "setPayInfoFormInfo";
    public static final String EVENT_NAME_SET_CI_RESULT = "setCIResult";
    public static final String EVENT_NAME_SET_PAY_RESULT = "setPayResult";
    public static final String EVENT_NAME_SET_SMS_AUTH_NUMBER = "setSMSAuthNumber";
    public static final String EVENT_NAME_RELOAD_CURRENT_PAGE = "reloadCurrentPage";
    public static final String EVENT_NAME_IGNORING_BATTERY_STATUS = "ignoringBatteryStatus";
    public static final String EVENT_NAME_SET_IMAGE = "setImage";
    public static final String EVENT_NAME_SET_MULTIPLE_IMAGE = "setMultipleImage";
    public static final String EVENT_NAME_SET_GPS = "setGps";
    public static final String EVENT_NAME_SET_DARK_MODE = "setDarkMode";  // 다크모드
    public static final String EVENT_NAME_SET_FOREGROUND = "setForeground";  // foreground연결
    public static final String EVENT_NAME_GET_DYNAMIC_LINK_OBJ = "getDynamicLinkObj";  // 링크데이터
    public static final String EVENT_NAME_SET_INIT_INFO = "setInitInfo";    // 초기값 설정
    public static final String EVENT_NAME_DATE_PICKER = "setDatePicker";   // 달력
    public static final String EVENT_NAME_SET_SIGN = "setSign";   // 서명
    public static final String EVENT_NAME_OPEN_MODAL = "openModal";
    public static final String EVENT_NAME_SET_PHONE_NUMBER_LIST = "setPhoneNumberList";
    public static final String EVENT_NAME_SET_STORE_APP_VERSION = "setStoreAppVersion";
    public static final String EVENT_NAME_RELOAD_PAGE_BY_COMPANY_CODE = "reloadPageByCompanyCode";
    public static final String EVENT_NAME_SET_DEVICE_PUSH_SETTING = "setDevicePushSetting";

    /**
     * EXTRA_* values are Intent extra keys; EXTRA_EVENT_INFO_DATA carries the JSON string that
     * TrackerHelper.nativeSend builds.
     */
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_PUSH_LINK = "pushLink";
    public static final String EXTRA_PUSH_ID = "pushId";
    public static final String EXTRA_MOVE_URL = "moveUrl";
    public static final String EXTRA_GALLERY_PATH = "galleryPath";
    public static final String EXTRA_MEASURE_OBJECT = "measureObject";
    public static final String EXTRA_METER_VALUE = "meterValue";
    public static final String EXTRA_PAY_URL = "payUrl";
    public static final String EXTRA_SMS_AUTH_NUMBER = "smsAuthNumber";
    public static final String EXTRA_USRNO = "usrno";
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_BASE64 = "base64";
    public static final String EXTRA_MULTIPLE_GALLERY_PATH = "multipleGalleryPath";
    public static final String EXTRA_SELF_CHECK_BOILER = "selfCheckBoiler";
    public static final String EXTRA_SELF_CHECK_BOILER_ATTACHMENTS = "selfCheckBoilerAttachments";
    public static final String EXTRA_SELF_CHECK_BOILER_POLL = "selfCheckBoilerPoll";
    public static final String EXTRA_BOILER_CAMERA_IMAGE = "boilerCameraImage";
    public static final String EXTRA_BOILER_CAMERA_IMAGE_FILE_NAME = "boilerCameraImageFileName";
    public static final String EXTRA_BOILER_CAMERA_IMAGE_WIDTH = "boilerCameraImageWidth";
    public static final String EXTRA_BOILER_CAMERA_IMAGE_HEIGHT = "boilerCameraImageHeight";
    public static final String EXTRA_NOT_EXTENDED = "notExtended";
    public static final String EXTRA_KAKAO_BIZ_OBJECT = "kakaoBizViewObject";
    public static final String EXTRA_FORM_INFO = "formInfo";
    public static final String EXTRA_EVENT_INFO_DATA = "infoData";

    /**
     * The company codes are strings ("1", "2"), so they must be compared with equals rather than
     * parsed or compared as numbers.
     */
    public static final String EXTRA_COMPANY_CODE_SEOUL = "1";
    public static final String EXTRA_COMPANY_CODE_INCHEON = "2";

    /**
     * A MIME wildcard that matches any image subtype.
     */
    public static final String TYPE_IMAGE = "image/*";
    public static final String IMAGE_FILE_NAME = "scgphoto_temp.jpg";

    public static final String NUMBER_FIRST = "first_num";
    public static final String NUMBER_SECOND = "second_num";

    /**
     * The camera type values are plain lowercase strings, so any code that compares against them
     * must match them exactly.
     */
    public static final String CAMERA_TYPE_RELOCATION = "relocation";   // 이설/교체 정기검침
    public static final String CAMERA_TYPE_REAL = "real";   // 리얼 AI검침
    public static final String CAMERA_TYPE_SELF = "self";   // 셀프 AI검침

    /**
     * Stays null until some other code assigns it.
     */
    public static String STORE_APP_VERSION;    // 스토어 앱 버전
    /**
     * The request codes 9999, 1000, 3301, 1028, 1027, 1025 and 1588 are all distinct, so an
     * activity result handler can tell apart which request returned.
     */
    public static final int REQUEST_INAPP_UPDATE = 9999;
    /**
     * Starts as true and is mutable, so any code can change it at run time.
     */
    public static boolean IN_APP_UPDATE_OPTIONAL = true;

    public static final int REQUEST_CLOSE_WINDOW = 1000;
    public static final int REQUEST_FINGERPRINT_ENROLL = 3301;  // 지문 인증 레지스트 REQ 값
    public static final int REQUEST_BOILER_GALLERY_IMAGE = 1028;
    public static final int REQUEST_CAMERA_IMAGE = 1027;
    public static final int REQUEST_GALLERY_IMAGE = 1025;
    public static final int REQUEST_CALL_PHONE = 1588;

    /**
     * Stays null until some other code assigns it.
     */
    public static String ERROR_MESSAGE_PARSER;    // 웹 핸들러 에러 메시지
    /**
     * A "Y"/"N" string flag that starts as "N".
     */
    public static String CONFIG_CASH_PROMOTION_YN = "N";  // 현금 이벤트가 남아 있는가의 여부

    /**
     * Does nothing when webView is null. jsoup's StringUtil.isBlank treats null, empty and
     * whitespace-only json as blank, so the page is then called with the event name alone. As with
     * any WebView call, this must run on the WebView's UI thread.
     */
    public static void dispatchEventToApp(WebView webView, String eventType, String json) {
        if(webView != null) {
            if (!StringUtil.isBlank(json)) {
                // 작은따옴표 문자열 리터럴 안에 들어가므로 역슬래시와 따옴표를 이스케이프
                String escapedJson = json.replace("\\", "\\\\").replace("'", "\\'");
                // Backslashes are doubled before quotes are escaped; in the other order, the
                // backslash added before each quote would be doubled as well. Example:
                // {"a":"it's"} becomes {"a":"it\'s"} and sits inside '...' unbroken.
                webView.loadUrl("javascript:dispatchEventToApp('" + eventType + "','" + escapedJson + "');");
            } else {
                // With no payload the page function gets only the event type, so its second
                // parameter is undefined.
                webView.loadUrl("javascript:dispatchEventToApp('" + eventType + "');");
            }
        }
    }

    // 백 버튼 제어하는 기능
    public static boolean isBackButton = true;
    /**
     * Starts null; nothing in this class assigns it.
     */
    public static String popupFlagTypeStr;
    public static final String EVENT_SET_FLAG_BACK_BUTTON ="setFlagBackButton";
    
    public static boolean isMainWebView = false; // 메인 웹뷰 이벤트 발송이 등록 되었는가 여부
    public static boolean isPasibleWebScript = false;  // 앱 바코드 스크립트 가능한가 여부
}
