/*
 * Wraps one private SharedPreferences file with static getters and setters for session and app
 * state, and each setter writes synchronously with commit. The login token comes from its own key
 * first and falls back to a "TOKEN=" entry in the stored cookie set. Storing a changed push key
 * while a token exists also sends it to the account service in the background. Push badge counts
 * are kept as a JSON object whose values are summed and broadcast. logout wipes the whole file and
 * the WebView cookies and restarts MainActivity, while lockLogout only ends the in-memory session.
 */
package com.lorrolor.scg.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.webkit.CookieManager;

import com.lorrolor.scg.MainActivity;
import com.lorrolor.scg.WUNDERApp;
import com.lorrolor.scg.net.Api;
import com.lorrolor.scg.net.dao.Sessions;
import com.lorrolor.scg.net.interceptor.InsertHeaderInterceptor;
import com.lorrolor.scg.util.BadgeHelper;
import com.lorrolor.scg.util.Dlog;
import com.lorrolor.scg.util.ResponseCodeHelper;
import com.lorrolor.scg.util.StatusHelper;
import com.lorrolor.scg.util.TrackerHelper;
import com.zenvitec.sdk.ZenvitecSdk;

import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserData  {

    public static final String XPLATFORM = "ANDROID";
    public static final String XVERSION = "11.5.1281";
    public static final String XAPIVERSION = "4";

    /**
     * Name of the preferences file. Every key below lives in this one file, so the clear() in
     * logout removes all of them at once.
     */
    private static final String TITLE = "UserData";
    private static final String COOKIE = "cookie";
    private static final String USER_TOKEN = "userToken";
    private static final String USER_F_KEY = "userMKey";
    private static final String USER_ID = "userId";
    private static final String COMPANY_CODE = "companyCode";
    private static final String ERROR_COMPANY_CODE = "errorCompanyCode";
    private static final String PUSH_BADGE_COUNT = "pushBadgeCountList";
    private static final String COMPANY_CODE_NAME_LIST = "companyCodeNameList";
    private static final String CONTRACTS_LENGTH = "CONTRACTS_LENGTH";
    private static final String CASH_FIRST_LOGIN = "firstLogin";
    private static final String VIBRATE_YN = "vibrateYN";
    private static final String SPLASH_COMPANY_LAST_MODIFY = "splashCompanyLastModify";
    private static final String SESSION_UPDATE = "sessionUpdate";
    private static final String IS_FIRST_APP_OPEN = "is_first_app_open";
    private static final String WIDGET_CALL_DATA = "widget_call_data";
    private static final String IS_WIDGET_INSTALL = "isWidgetInstall";
    private static final String DEVELOP_DOMAIN = "developDomain";
    private static final String ALARM_ON_OFF_CHECK = "alarmOnOffCheck";
    private static final String WEB_VERSION = "webVersion";
    private static final String IN_APP_OPTIONAL_UPDATE_DATE = "inAppOptionalUpdateDate";
    private static final String FIREBASE_AGE_GROUP = "firebaseAgeGroup";
    private static final String FIREBASE_GENDER = "firebaseGender";
    private static final String REVIEW_CHECK_DATA = "reviewCheckData";
    private static final String FEATURE_IF_NONE_MATCH = "featureIfNoneMatch";
    private static final String FEATURE_DISABLED_MENU = "featureDisabledMenu";
    private static final String GOOGLE_AD_ID = "adId";

    /**
     * MODE_PRIVATE limits the file to this app. Each call looks the file up again, and the
     * platform returns the same cached instance for the same name.
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(TITLE, Context.MODE_PRIVATE);
    }

    /**
     * Each call creates a fresh editor, and its changes become visible only when that editor's
     * commit runs.
     */
    private static SharedPreferences.Editor getEditor(Context context) {
        return getSharedPreferences(context).edit();
    }

    /**
     * Returns null when no cookie set has been stored or after logout has cleared the file.
     */
    public static Set<String> getCookie(Context context) {
        return getSharedPreferences(context).getStringSet(COOKIE, null);
    }

    public static void setCookie(Context context, Set<String> cookie) {
        SharedPreferences.Editor editor = getEditor(context);
        // Passing null removes the key, which makes getCookie return null again.
        editor.putStringSet(COOKIE, cookie);
        // commit writes to disk on the calling thread before returning. Its boolean result is not
        // checked here.
        editor.commit();
    }

    /**
     * Returns the stored token if there is one. Otherwise it returns the first "TOKEN=" entry
     * found in the cookie set, in the set's iteration order, or null when neither source has a
     * token.
     */
    public static String getUserToken(Context context) {
        String token = getSharedPreferences(context).getString(USER_TOKEN, null);

        if (token != null) {
            return token;
        }

        Set<String> cookie = getCookie(context);
        if (cookie != null) {
            for (String s : cookie) {
                // The entry must begin with the six characters "TOKEN=". For example,
                // "TOKEN=abc; Path=/" yields "abc". An entry with no ";" yields everything after
                // "TOKEN=".
                if( s.startsWith("TOKEN=")){
                    int end = s.indexOf(";");
                    return end < 0 ? s.substring(6) : s.substring(6, end);
                }
            }
        }

        return null;
    }

    public static void setUserToken(Context context, String userToken) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(USER_TOKEN, userToken);
        editor.commit();
    }

    public static String getUserFKey(Context context) {
        return getSharedPreferences(context).getString(USER_F_KEY, null);
    }

    /**
     * The server call happens only when the key really changes, compared null-safely, and a token
     * can be found from either source. Because callFkey is asynchronous, the new key is stored
     * right away, whether or not the server later accepts it.
     */
    public static void setUserFKey(Context context, String userMKey) {
        if(!Objects.equals(userMKey, getUserFKey(context))&& getUserToken(context)!= null ) {
            callFkey(context, userMKey) ;
        }

        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(USER_F_KEY, userMKey);
        editor.commit();
    }

    public static boolean getSessionUpdate(Context context) {
        return getSharedPreferences(context).getBoolean(SESSION_UPDATE, false);
    }


    public static String getAdId(Context context) {
        return getSharedPreferences(context).getString(GOOGLE_AD_ID, null);
    }

    public static void setAdId(Context context , String adId) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(GOOGLE_AD_ID, adId);
        editor.commit();
    }

    /**
     * Sends the stored ad id (possibly null), the given key, the OS release and the device model
     * to the account service. Nothing from the reply is stored.
     */
    public static void callFkey(final Context context, String fkey) {
        Dlog.e("getAdId(context) :  " + getAdId(context));
        Sessions session= new Sessions(getAdId(context), fkey, Build.VERSION.RELEASE, Build.MODEL);

        Api.getService(context, Api.AccountService.class).fkey(session, false).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if(!StatusHelper.isSuccess(response)){
                    // This cast needs context to be an Activity. Here, unlike in onFailure,
                    // nothing catches the exception if it is not.
                    TrackerHelper.getInstance().sendError((Activity) context,"pushKeyCallFkeyNotOk");
                    ResponseCodeHelper.networkError(context);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // networkError runs before the Activity cast, so the error handling still happens
                // even if sendError throws and the exception is swallowed below.
                try{
                    ResponseCodeHelper.networkError(context);
                    TrackerHelper.getInstance().sendError((Activity) context,"pushKeyCallFkeyOnFailure");
                } catch (Exception e){
                    // sendError 에러 일 경우
                }

            }
        });
    }

    public static Integer getUserId(Context context) {
        // -1 marks "unset". A real id of -1 would therefore also come back as null.
        int userId = getSharedPreferences(context).getInt(USER_ID, -1);
        if (-1 != userId) {
            return userId;
        } else {
            return null;
        }
    }

    public static void setUserId(Context context, int userId) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt(USER_ID, userId);
        editor.commit();
    }

    /**
     * A non-null InsertHeaderInterceptor.DIRECT_URL_COMPANY_CODE overrides the stored code.
     * Otherwise the stored code is returned, or "0" when none was saved.
     */
    public static String getCompanyCode(Context context) {
        String orgCode = getSharedPreferences(context).getString(COMPANY_CODE, "0");
        if(InsertHeaderInterceptor.DIRECT_URL_COMPANY_CODE!=null){
            return InsertHeaderInterceptor.DIRECT_URL_COMPANY_CODE;
        }
        return orgCode;
    }

    /**
     * Always reads the stored code and ignores the DIRECT_URL_COMPANY_CODE override that
     * getCompanyCode applies.
     */
    public static String getSplashCompanyCode(Context context) {
        return getSharedPreferences(context).getString(COMPANY_CODE, "0");
    }

    public static void setCompanyCode(Context context, String companyCode) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(COMPANY_CODE, companyCode);
        editor.commit();
    }

    public static String getVibrateYn(Context context) {
        // Defaults to "N" when nothing has been stored, including after logout.
        return getSharedPreferences(context).getString(VIBRATE_YN, "N");
    }

    public static void setVibrateYn(Context context, String vibrateYN) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(VIBRATE_YN, vibrateYN);
        editor.commit();
    }

    public static String getErrorCompanyCode(Context context) {
        return getSharedPreferences(context).getString(ERROR_COMPANY_CODE, null);
    }

    public static void setErrorCompanyCode(Context context, String errorCompanyCode) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(ERROR_COMPANY_CODE, errorCompanyCode);
        editor.commit();
    }

    /**
     * Only ends the app session and resets the Zenvitec profile. It keeps stored preferences and
     * cookies and stays on the current screen.
     */
    public static void lockLogout(final Activity activity) {
        WUNDERApp app = (WUNDERApp) activity.getApplication();
        if (app.isLoggedIn()) {
            app.logout();
            ZenvitecSdk.INSTANCE.setUserProfile(null,null,null,null,null,null);
        }
    }

    /**
     * Full sign-out. It ends the session, zeroes the badge, wipes every stored key (token, cookie
     * set, company code and develop domain among them), clears WebView cookies and reopens
     * MainActivity.
     */
    public static void logout(final Activity activity) {

        WUNDERApp app = (WUNDERApp) activity.getApplication();
        if (app.isLoggedIn()) {
            app.logout();
            ZenvitecSdk.INSTANCE.setUserProfile(null,null,null,null,null,null);
        }

        // setPushBadgeCount ignores null, so this call stores nothing. The badge is reset only by
        // the broadcast of 0 on the next line.
        UserData.setPushBadgeCount(activity, null);
        BadgeHelper.sendBroadcast(activity,0L);

        // Runs after the badge steps and removes every key in the file. After this, getUserToken
        // returns null and the getters fall back to their defaults.
        SharedPreferences.Editor editor = getEditor(activity);
        editor.clear();
        editor.commit();

        clearCookies(activity);

        // The current activity is finished before MainActivity starts. CLEAR_TOP together with
        // NEW_TASK removes any activities stacked above an existing MainActivity.
        activity.finish();

        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);    // 인텐트 객체를 활용하여 startActivity() 메서드를 호출한다.

    }

    /**
     * Acts on the WebView CookieManager, which is separate from the cookie set stored under
     * "cookie". removeAllCookies runs asynchronously with no callback, and flush persists the
     * cookie store.
     */
    public static void clearCookies(Context context) {
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
    }

    public static String getPushBadgeCount(Context context) {
        return getSharedPreferences(context).getString(PUSH_BADGE_COUNT, null);

    }

    /**
     * A null argument is a no-op: nothing is stored and no broadcast is sent. Otherwise the JSON
     * string is stored and the summed total is broadcast.
     */
    public static void setPushBadgeCount(Context context, String pushBadgeCount) {

        if(pushBadgeCount!=null){
            SharedPreferences.Editor editor = getEditor(context);
            editor.putString(PUSH_BADGE_COUNT, pushBadgeCount);
            editor.commit();
            setTotalPushBadgeCount(context);
        }


    }

    /**
     * Sums every value of the stored JSON object and broadcasts the total. For example,
     * {"a":2,"b":3} broadcasts 5 and {} broadcasts 0. If the stored text fails to parse, the
     * JSONException is printed and no broadcast is sent.
     */
    public static void setTotalPushBadgeCount(Context context) {
        String pushBadgeCount = getSharedPreferences(context).getString(PUSH_BADGE_COUNT, null);
        int totalPushBadgeCount=0;
        try{
            JSONObject podCast = new JSONObject(pushBadgeCount);
            Iterator i =podCast.keys();
            while (i.hasNext()) {
                String key = (String) i.next();
                // Each value must be a JSON integer. Any other value type makes this cast throw a
                // ClassCastException, which this method does not catch.
                int podCastCount = (int)podCast.get(key);
                totalPushBadgeCount=totalPushBadgeCount+ podCastCount;
            }

            BadgeHelper.sendBroadcast( context, totalPushBadgeCount );

        } catch (JSONException err){
            err.printStackTrace();
        }

    }

    public static String getCompanyCodeNameList(Context context){
        return getSharedPreferences(context).getString(COMPANY_CODE_NAME_LIST, null);
    }

    public static void setCompanyCodeNameList(Context context, String companyCodeNameList) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(COMPANY_CODE_NAME_LIST, companyCodeNameList);
        editor.commit();
    }

    public static boolean getContractsLength(Context context){
        // Defaults to false when never stored.
        return getSharedPreferences(context).getBoolean(CONTRACTS_LENGTH, false);
    }

    public static void setContractsLength(Context context, boolean contractsLength) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean(CONTRACTS_LENGTH, contractsLength);
        editor.commit();
    }

    public static boolean getCashFirstLogin(Context context){
        return getSharedPreferences(context).getBoolean(CASH_FIRST_LOGIN, false);
    }

    public static void setCashFirstLogin(Context context, boolean cashFirstLogin) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean(CASH_FIRST_LOGIN, cashFirstLogin);
        editor.commit();
    }

    public static String getSplashCompanyLastModify(Context context) {
        return getSharedPreferences(context).getString(SPLASH_COMPANY_LAST_MODIFY, null);
    }

    public static void setSplashCompanyLastModify(Context context, String companyCode) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(SPLASH_COMPANY_LAST_MODIFY, companyCode);
        editor.commit();
    }

    public static void setIsFirstAppOpen(Context context, boolean sessionUpdate) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean(IS_FIRST_APP_OPEN, sessionUpdate);
        editor.commit();
    }

    public static boolean getIsFirstAppOpen(Context context) {
        // Defaults to false, both on a fresh install and after logout.
        return getSharedPreferences(context).getBoolean(IS_FIRST_APP_OPEN, false);
    }

    public static void setWidgetCallData(Context context, String widgetCallData) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(WIDGET_CALL_DATA, widgetCallData);
        editor.commit();
    }

    public static String getWidgetCallData(Context context) {
        return getSharedPreferences(context).getString(WIDGET_CALL_DATA, null);
    }

    public static void setIsWidgetInstall(Context context, boolean isWidgetInstall) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean(IS_WIDGET_INSTALL, isWidgetInstall);
        editor.commit();
    }

    public static boolean getIsWidgetInstall(Context context) {
        return getSharedPreferences(context).getBoolean(IS_WIDGET_INSTALL, false);
    }

    public static void setDevelopDomain(Context context, String developDomain) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(DEVELOP_DOMAIN, developDomain);
        editor.commit();
    }

    public static String getDevelopDomain(Context context) {
        // Falls back to "app-dev" when nothing is stored, and that includes after logout. Urls
        // reads this only once, when that class loads.
        return getSharedPreferences(context).getString(DEVELOP_DOMAIN, "app-dev");
    }

    public static void setAlarmOnOffCheck(Context context, String alarmOnOffCheck) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(ALARM_ON_OFF_CHECK, alarmOnOffCheck);
        editor.commit();
    }

    public static String getAlarmOnOffCheck(Context context) {
        return getSharedPreferences(context).getString(ALARM_ON_OFF_CHECK, null);
    }

    public static void setWebVersion(Context context, String webVersion) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(WEB_VERSION, webVersion);
        editor.commit();
    }

    public static String getWebVersion(Context context) {
        return getSharedPreferences(context).getString(WEB_VERSION, null);
    }

    public static void setInAppOptionalUpdateDate(Context context, String inAppOptionalUpdateDate) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(IN_APP_OPTIONAL_UPDATE_DATE, inAppOptionalUpdateDate);
        editor.commit();
    }

    public static String getInAppOptionalUpdateDate(Context context) {
        return getSharedPreferences(context).getString(IN_APP_OPTIONAL_UPDATE_DATE, null);
    }

    /**
     * Returns true only while today is numerically smaller than the stored value. For example,
     * today "100" with a stored "105" gives true, and "105" or higher gives false. It returns
     * false when nothing is stored. Both strings must parse as int, or Integer.parseInt throws
     * NumberFormatException.
     */
    public static boolean isInAppUpdate(Context context, String today) {
        if(getInAppOptionalUpdateDate(context)!=null){
            if( Integer.parseInt(today)<Integer.parseInt(getInAppOptionalUpdateDate(context))){
                return true;
            }
        }
        return false;
    }

    public static void setFirebaseGender(Context context, String firebaseGender) {
        SharedPreferences.Editor editor = getEditor(context);
        // Only an exact "M" stores "1". Any other value, including null or lowercase "m", stores
        // "2".
        if("M".equals(firebaseGender)) {
            editor.putString(FIREBASE_GENDER, "1");
        } else{
            editor.putString(FIREBASE_GENDER, "2");
        }
        editor.commit();
    }

    public static String getFirebaseGender(Context context) {
        return getSharedPreferences(context).getString(FIREBASE_GENDER, null);
    }

    public static void setFirebaseAgeGroup(Context context, int firebaseAgeGroup) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt(FIREBASE_AGE_GROUP, firebaseAgeGroup);
        editor.commit();
    }

    public static Integer getFirebaseAgeGroup(Context context) {
        // Boxes the int, so the result is never null. It is -1 when nothing has been stored.
        return getSharedPreferences(context).getInt(FIREBASE_AGE_GROUP, -1);
    }

    public static void setReviewCheckData(Context context, String reviewCheckData) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(REVIEW_CHECK_DATA, reviewCheckData);
        editor.commit();
    }

    /**
     * Returns true when nothing is stored. It also returns true when isReview is absent or false,
     * clickDate is present, and today is numerically greater than clickDate. Every other case
     * returns false, including malformed JSON.
     */
    public static boolean getReviewPopupOpen(Context context, String today) {
        String reviewCheckData = getSharedPreferences(context).getString(REVIEW_CHECK_DATA, null);
        String clickDate = null;
        boolean isReview = false;
        if (reviewCheckData == null) {
            return true;
        }

        try{
            JSONObject object = new JSONObject(reviewCheckData);
            if (object.has("isReview")) {
                isReview =object.getBoolean("isReview");
            }

            if (object.has("clickDate")) {
                clickDate = object.getString("clickDate");
            }

            // For example, {"isReview":false,"clickDate":"10"} with today "11" returns true, while
            // today "10" returns false. A non-numeric today or clickDate throws
            // NumberFormatException, which the JSONException catch below does not handle.
            if (!isReview && clickDate != null && Integer.parseInt(today) > Integer.parseInt(clickDate)) {
                return true;
            }

        } catch (JSONException err){
            // A JSON parse or type error counts as "do not show" rather than being rethrown.
            return false;
        }

        return false;
    }

    public static void setFeatureDisabledMenu(Context context, String featureDisabledMenu) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(FEATURE_DISABLED_MENU, featureDisabledMenu);
        editor.commit();
    }

    public static String getFeatureDisabledMenu(Context context) {
        return getSharedPreferences(context).getString(FEATURE_DISABLED_MENU, null);
    }

    public static void setFeatureIfNoneMatch(Context context, String featureIfNoneMatch) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(FEATURE_IF_NONE_MATCH, featureIfNoneMatch);
        editor.commit();
    }

    public static String getFeatureIfNoneMatch(Context context) {
        return getSharedPreferences(context).getString(FEATURE_IF_NONE_MATCH, null);
    }
}
