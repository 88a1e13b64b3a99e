/*
 * Bridges calls from the JavaScript page in a WebView to native Android features on behalf of one
 * host activity. Every JavaScript-facing method except checkFunction hands its work to
 * runOnUiThread, which records whether the host is MainActivity and posts the work to the
 * activity's UI thread. From there each call starts an activity, writes shared or persisted state,
 * sends a broadcast limited to this app's package, or answers the page through
 * StaticFinalCollection.dispatchEventToApp. Most methods take a JSON string, read optional keys
 * and keep null or 0 for missing ones; malformed JSON is caught and printed, so the whole call is
 * dropped. The chat check shares presenter, hasRoom and notReadMessage between loadCsTalkData and
 * its callbacks, while the biometric and UUID helpers reply through "payUrls" broadcasts that
 * carry javascript: URLs.
 */
package com.lorrolor.scg.hybrid;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.provider.Telephony;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.lorrolor.scg.BaseActivity;
import com.lorrolor.scg.ZenvitecActivity;
import com.lorrolor.scg.DevelopDomainActivity;
import com.lorrolor.scg.MainActivity;
import com.lorrolor.scg.MeasureActivity;
import com.lorrolor.scg.MeasureCameraXActivity;
import com.lorrolor.scg.MultipleGalleryActivity;
import com.lorrolor.scg.R;
import com.lorrolor.scg.SubWebViewActivity;
import com.lorrolor.scg.buzz.DataStorageKeys;
import com.lorrolor.scg.buzz.DataStorageWrapper;
import com.lorrolor.scg.cstalk.CsTalkActivity;
import com.lorrolor.scg.cstalk.CsTalkPresenter;
import com.lorrolor.scg.cstalk.ICsTalkContract;
import com.lorrolor.scg.cstalk.packet.Message;
import com.lorrolor.scg.cstalk.packet.PreHistory;
import com.lorrolor.scg.cstalk.packet.Read;
import com.lorrolor.scg.cstalk.store.SpeakStore;
import com.lorrolor.scg.data.UserData;
import com.lorrolor.scg.net.dao.Measure;
import com.lorrolor.scg.net.dao.PhoneNumberList;
import com.lorrolor.scg.net.interceptor.InsertHeaderInterceptor;
import com.lorrolor.scg.util.AlertHelper;
import com.lorrolor.scg.util.AppCache;
import com.lorrolor.scg.util.BadgeHelper;
import com.lorrolor.scg.util.ClipboardHelper;
import com.lorrolor.scg.util.Dlog;
import com.lorrolor.scg.util.FileUtilsKt;
import com.lorrolor.scg.util.GetVersionCode;
import com.lorrolor.scg.util.InputHelper;
import com.lorrolor.scg.util.MessageHelper;
import com.lorrolor.scg.util.PermissionHelper;
import com.lorrolor.scg.util.ResponseCodeHelper;
import com.lorrolor.scg.util.StaticFinalCollection;
import com.lorrolor.scg.util.WebViewInterface;
import com.zenvitec.buzzad.benefit.BuzzAdBenefitConfig;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig;
import com.zenvitec.buzzscreen.extension.BuzzScreenHost;
import com.zenvitec.sdk.ZenvitecSdk;
import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.helper.StringUtil;

/**
 * The constructor only stores the activity and WebView; every later call reads both, so each
 * instance answers only the page and host it was built with.
 */
public class PaasWebAppInterface {
    /**
     * ACTIVITY is cast to BaseActivity for permission requests and to FragmentActivity for the
     * biometric prompt, so a host that is neither can only use the methods that avoid those casts.
     */
    private final Activity ACTIVITY;
    private final WebView WEBVIEW;

    /**
     * Set by loadCsTalkData when a user id exists, then cleared and nulled in onRoomInfo; while it
     * is non-null, a second loadCsTalkData call reuses it instead of building another.
     */
    private ICsTalkContract.Presenter presenter;
    /**
     * hasRoom and notReadMessage are written only by onRoomInfo and read by onDisconnected; both
     * start false and keep their last values across calls.
     */
    private boolean hasRoom;
    private boolean notReadMessage;

    public PaasWebAppInterface(Activity activity, WebView webview) {
        this.ACTIVITY = activity;
        this.WEBVIEW = webview;
    }

    /**
     * Reset at the start of each getCameraImage call so that checkPermission shows the album
     * rejection popup at most once per gallery request.
     */
    private boolean isSomePermissionPopup = false;

    /**
     * A Handler built with no argument binds to the looper of the thread that constructs this
     * object; the executor below posts every command to it, and BiometricPrompt delivers its
     * callbacks through that executor.
     */
    private Handler handler1 = new Handler();
    private Executor executor = new Executor() {
        @Override
        public void execute(Runnable command) {
            handler1.post(command);
        }
    };

    /**
     * Sets the global isMainWebView flag by exact class comparison, so a subclass of MainActivity
     * counts as false; the flag is written when the work is posted, not when it later runs.
     */
    private void runOnUiThread(Runnable action) {
        try {
            Class<?> clazz = ACTIVITY.getClass();
            if(clazz == MainActivity.class) {
                StaticFinalCollection.isMainWebView = true;
            }else {
                StaticFinalCollection.isMainWebView = false;
            }
            // Bridge methods are invoked on a WebView background thread, so UI and activity work
            // is posted here; the try only covers the posting, so an exception thrown later inside
            // the action is not caught by this method.
            ACTIVITY.runOnUiThread(action);
        } catch (Exception ignored) { }
    }

    /**
     * On API 28 and lower the gallery goes through the storage permission check in getCameraImage;
     * on newer versions MultipleGalleryActivity opens directly with no permission request here.
     */
    @JavascriptInterface
    public void openGallery() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(Build.VERSION.SDK_INT <= 28) {
                    getCameraImage("gallery");
                } else {
                    ACTIVITY.startActivity(new Intent(ACTIVITY, MultipleGalleryActivity.class));
                }
            }
        });
    }

    /**
     * Opens the multi-select gallery only when the JSON holds "count"; without it nothing happens,
     * and a count that org.json cannot read as an int throws JSONException, which is printed.
     */
    @JavascriptInterface
    public void openGalleryMultiple(String jsonString) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject    = new JSONObject(jsonString);
                    if(jsonObject.has("count")) {
                        ACTIVITY.startActivity(MultipleGalleryActivity.Companion.makeIntent(ACTIVITY, jsonObject.getInt("count")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Always goes through getCameraImage, which asks for the camera permission before capturing.
     */
    @JavascriptInterface
    public void openCamera() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getCameraImage("camera");
            }
        });
    }

    /**
     * Both GPS calls delegate to the WebViewInterface singleton with this activity and WebView,
     * which supplies the location to the page.
     */
    @JavascriptInterface
    public void getGps()  {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebViewInterface.getInstance().getGps(ACTIVITY, WEBVIEW);
            }
        });
    }

    @JavascriptInterface
    public void getLatLngGps()  {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebViewInterface.getInstance().getLatLngGps(ACTIVITY, WEBVIEW);
            }
        });
    }

    @JavascriptInterface
    public void openSign() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    /**
     * The "loginInfo" broadcast is sent after the catch, so it goes out even when the JSON is
     * malformed; only the stored web version is skipped then.
     */
    @JavascriptInterface
    public void getInitInfo(String jsonString) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    if(jsonObject.has("webVersion")) {
                        String webVersion = jsonObject.getString("webVersion");
                        UserData.setWebVersion(ACTIVITY, webVersion);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent("loginInfo");
                intent.setPackage(ACTIVITY.getPackageName());
                ACTIVITY.sendBroadcast(intent);

            }
        });
    }

    /**
     * Forwards usrno and token as extras of a "usrnoToken" broadcast; a missing key sends a null
     * extra, and malformed JSON sends nothing.
     */
    @JavascriptInterface
    public void completeAuth(String jsonString) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject    = new JSONObject(jsonString);
                    String usrno    = null;
                    String token    = null;
                    if(jsonObject.has("usrno")) {
                        usrno    = jsonObject.getString("usrno");
                    }
                    if(jsonObject.has("token")) {
                        token    = jsonObject.getString("token");
                    }

                    Intent intent = new Intent("usrnoToken");
                    intent.putExtra("usrno", usrno);
                    intent.putExtra("token", token);
                    intent.setPackage(ACTIVITY.getPackageName());
                    ACTIVITY.sendBroadcast(intent);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends a "memberLeave" broadcast with no extras.
     */
    @JavascriptInterface
    public void completeLeave() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent("memberLeave");
                intent.setPackage(ACTIVITY.getPackageName());
                ACTIVITY.sendBroadcast(intent);
            }
        });
    }

    @JavascriptInterface
    public void uiChanged(String jsonString) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Passes the raw string through unparsed as the "kakaoBizViewObject" extra, so any format
     * check is left to the receiver of "kakaoBizAdvertView".
     */
    @JavascriptInterface
    public void kakaoLorreRaAdvert(String jsonString) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent("kakaoBizAdvertView");
                intent.putExtra("kakaoBizViewObject", jsonString);
                intent.setPackage(ACTIVITY.getPackageName());
                ACTIVITY.sendBroadcast(intent);
            }
        });
    }

    /**
     * Starts the GetVersionCode AsyncTask, which does the store version lookup off the UI thread.
     */
    @JavascriptInterface
    public void getStoreAppVersion() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new GetVersionCode(ACTIVITY).execute();
            }
        });
    }

    /**
     * Reads dateType, applyDate, firstDate and endDate, each null when absent, and opens
     * DatePickerExecutor; the chosen value returns to the page as a "setDatePicker" event.
     */
    @JavascriptInterface
    public void openNativeDatePicker(String jsonString) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject    = new JSONObject(jsonString);
                    String dateType = null;
                    String applyDate  = null;
                    String firstDate  = null;
                    String endDate  = null;

                    if(jsonObject.has("dateType")) {
                        dateType = jsonObject.getString("dateType");
                    }
                    if(jsonObject.has("applyDate")) {
                        applyDate = jsonObject.getString("applyDate");
                    }
                    if(jsonObject.has("firstDate")) {
                        firstDate = jsonObject.getString("firstDate");
                    }
                    if(jsonObject.has("endDate")) {
                        endDate = jsonObject.getString("endDate");
                    }

                    // The request array is positional: a command name followed by the apply, first
                    // and end dates, so missing keys become null entries rather than shifting the
                    // others.
                    String[]    data    = {"setDatePicker", applyDate, firstDate, endDate};

                    // Copied into a final variable so the callback can capture it; the picked
                    // value is tagged with this componentName so the page can tell which field it
                    // belongs to.
                    final String finalDateType = dateType;
                    DatePickerExecutor pickerExecutor = new DatePickerExecutor();
                    pickerExecutor.onRequest(ACTIVITY, new INativeExecutor.RequestData(data), new INativeCallback<DatePickerExecutor.ResultObject>() {
                        @Override
                        public void onResult(DatePickerExecutor.ResultObject requestData) {
                            // Builds for example
                            // {"componentName":"startDate","dateValue":"2020-01-01"} from the
                            // picker's cmd field and dispatches it as the event payload.
                            JSONObject jsonObject    = new JSONObject();
                            try {
                                jsonObject.put("componentName", finalDateType);
                                jsonObject.put("dateValue", requestData.cmd);
                                StaticFinalCollection.dispatchEventToApp(WEBVIEW, "setDatePicker", jsonObject.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Started for result with REQUEST_CLOSE_WINDOW; if starting the viewer throws for any reason,
     * such as no app handling the URL, the URL is copied to the clipboard and the user is told to
     * paste it into a browser.
     */
    @JavascriptInterface
    public void openUrlByBrowserApp(final String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    ACTIVITY.startActivityForResult(intent, StaticFinalCollection.REQUEST_CLOSE_WINDOW);
                } catch (Exception e) {
                    ClipboardHelper.clipboardPaste(ACTIVITY, url, "주소가 복사되었습니다. \n인터넷 브라우저 주소에 붙여 넣어 주시기 바랍니다.");
                }

            }
        });
    }

    /**
     * Parses meter data from JSON, asks the page for its "cashPromotionUse" config, and then opens
     * the meter reading screen.
     */
    @JavascriptInterface
    public void openMeterMeasurePage(final String measure) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject    = new JSONObject(measure);
                    String pageType = null;
                    String contractNum  = null;
                    int lastMonthIndicatorQty  = 0;
                    String mtrDigitCnt  = null;
                    String meterNum  = null;
                    String companyCode  = null;
                    String companyName  = null;
                    String checkLastMonthQty  = null;
                    String changeYn  = null;
                    String changeDate  = null;
                    String lastYearUsage  = null;
                    String customerNum  = null;
                    String userType  = null;
                    String reverseIndicatorPopup  = null;
                    String callCenterTelNumber = null;
                    String callCenterName = null;
                    String callCenterGuide = null;

                    if(jsonObject.has("pageType")) {
                        pageType = jsonObject.getString("pageType");
                    }
                    if(jsonObject.has("contractNum")) {
                        contractNum = jsonObject.getString("contractNum");
                    }
                    if(jsonObject.has("lastMonthIndicatorQty")) {
                        // The quantity arrives as a string and is parsed, so "1234" gives 1234,
                        // while "" or "12.5" throws NumberFormatException; the catch below then
                        // skips opening the screen entirely.
                        lastMonthIndicatorQty = Integer.parseInt(jsonObject.getString("lastMonthIndicatorQty"));
                    }
                    if(jsonObject.has("mtrDigitCnt")) {
                        mtrDigitCnt = jsonObject.getString("mtrDigitCnt");
                    }
                    if(jsonObject.has("meterNum")) {
                        meterNum = jsonObject.getString("meterNum");
                    }
                    if(jsonObject.has("companyCode")) {
                        companyCode = jsonObject.getString("companyCode");
                    }
                    if(jsonObject.has("companyName")) {
                        companyName = jsonObject.getString("companyName");
                    }
                    if(jsonObject.has("checkLastMonthQty")) {
                        checkLastMonthQty = jsonObject.getString("checkLastMonthQty");
                    }
                    if(jsonObject.has("changeYn")) {
                        changeYn = jsonObject.getString("changeYn");
                    }
                    if(jsonObject.has("changeDate")) {
                        changeDate = jsonObject.getString("changeDate");
                    }
                    if(jsonObject.has("lastYearUsage")) {
                        lastYearUsage = jsonObject.getString("lastYearUsage");
                    }
                    if(jsonObject.has("customerNum")) {
                        customerNum = jsonObject.getString("customerNum");
                    }
                    if(jsonObject.has("userType")) {
                        userType = jsonObject.getString("userType");
                    }
                    if(jsonObject.has("reverseIndicatorPopup")) {
                        reverseIndicatorPopup = jsonObject.getString("reverseIndicatorPopup");
                    }
                    if(jsonObject.has("callCenterTelNumber")) {
                        callCenterTelNumber = jsonObject.getString("callCenterTelNumber");
                    }
                    if(jsonObject.has("callCenterName")) {
                        callCenterName = jsonObject.getString("callCenterName");
                    }
                    if(jsonObject.has("callCenterGuide")) {
                        callCenterGuide = jsonObject.getString("callCenterGuide");
                    }

                    // The Measure constructor is positional and takes customerNum third, ahead of
                    // lastMonthIndicatorQty, unlike the order the keys are read above.
                    Measure arguments = new Measure(pageType, contractNum, customerNum, lastMonthIndicatorQty, mtrDigitCnt, meterNum, companyCode, companyName, checkLastMonthQty, changeYn
                            , changeDate, lastYearUsage, userType, reverseIndicatorPopup, callCenterTelNumber, callCenterName, callCenterGuide);

                    // Sent before the measure screen starts; the key named here matches the one
                    // setConfigValue reads, where the answer lands in CONFIG_CASH_PROMOTION_YN.
                    StaticFinalCollection.dispatchEventToApp(WEBVIEW, "getConfigKey", "cashPromotionUse");

                    // API 30 and lower use MeasureActivity; newer versions use the CameraX-based
                    // MeasureCameraXActivity with the same arguments.
                    if(Build.VERSION.SDK_INT <= 30) {
                        ACTIVITY.startActivity(MeasureActivity.makeIntent(ACTIVITY, arguments));
                    } else {
                        ACTIVITY.startActivity(MeasureCameraXActivity.makeIntent(ACTIVITY, arguments));
                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Relays url and formInfo, each null when absent, in an "openCIAuthPage" broadcast; the
     * receiver opens the page.
     */
    @JavascriptInterface
    public void openCIAuthPage(String jsonString) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject    = new JSONObject(jsonString);
                    String url    = null;
                    String formInfo    = null;

                    if(jsonObject.has("url")) {
                        url    = jsonObject.getString("url");
                    }

                    if(jsonObject.has("formInfo")) {
                        formInfo    = jsonObject.getString("formInfo");
                    }

                    Intent intent = new Intent("openCIAuthPage");
                    intent.putExtra("url", url);
                    intent.putExtra("formInfo", formInfo);
                    intent.setPackage(ACTIVITY.getPackageName());
                    ACTIVITY.sendBroadcast(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends "getCIAuthFormInfo" with no extras, asking a receiver in the app to supply the saved
     * form data.
     */
    @JavascriptInterface
    public void getCIAuthFormInfo() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent("getCIAuthFormInfo");
                intent.setPackage(ACTIVITY.getPackageName());
                ACTIVITY.sendBroadcast(intent);
            }
        });
    }

    /**
     * The broadcast is sent before finish so the result is already out when this activity closes;
     * the raw string is passed unparsed as "formInfo".
     */
    @JavascriptInterface
    public void sendCIResult(final String formInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent("sendCIResult");
                intent.putExtra("formInfo", formInfo);
                intent.setPackage(ACTIVITY.getPackageName());
                ACTIVITY.sendBroadcast(intent);
                ACTIVITY.finish();
            }
        });
    }

    /**
     * Same pattern as openCIAuthPage, using the "openPayInfoPage" action.
     */
    @JavascriptInterface
    public void openPayInfoPage(String jsonString) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject    = new JSONObject(jsonString);
                    String url    = null;
                    String formInfo    = null;

                    if(jsonObject.has("url")) {
                        url    = jsonObject.getString("url");
                    }

                    if(jsonObject.has("formInfo")) {
                        formInfo    = jsonObject.getString("formInfo");
                    }

                    Intent intent = new Intent("openPayInfoPage");
                    intent.putExtra("url", url);
                    intent.putExtra("formInfo", formInfo);
                    intent.setPackage(ACTIVITY.getPackageName());
                    ACTIVITY.sendBroadcast(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void getPayInfoFormInfo() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent("getPayInfoFormInfo");
                intent.setPackage(ACTIVITY.getPackageName());
                ACTIVITY.sendBroadcast(intent);
            }
        });
    }

    /**
     * The payment data travels under the "formInfo" extra key, the same key sendCIResult uses, so
     * receivers of "sendPayResult" read it from there.
     */
    @JavascriptInterface
    public void sendPayResult(final String payData) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent("sendPayResult");
                intent.putExtra("formInfo", payData);
                intent.setPackage(ACTIVITY.getPackageName());
                ACTIVITY.sendBroadcast(intent);
                ACTIVITY.finish();
            }
        });
    }


    /**
     * isBackButton is a process-wide static, so enabling or disabling it here affects whichever
     * screen reads it next, not only this WebView.
     */
    @JavascriptInterface
    public void enableBackButton() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                StaticFinalCollection.isBackButton = true;
            }
        });
    }

    @JavascriptInterface
    public void disableBackButton() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                StaticFinalCollection.isBackButton = false;
            }
        });
    }

    /**
     * A missing "popupFlagType" resets the stored type to null; malformed JSON leaves the previous
     * type in place, yet back is still disabled because that line runs after the catch.
     */
    @JavascriptInterface
    public void disableBackButton(String jsonString) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject    = new JSONObject(jsonString);
                    if(jsonObject.has("popupFlagType")) {
                        StaticFinalCollection.popupFlagTypeStr = jsonObject.getString("popupFlagType");
                    } else {
                        StaticFinalCollection.popupFlagTypeStr = null;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                StaticFinalCollection.isBackButton = false;
            }
        });
    }

    /**
     * Sends "completeDomLoad" so a receiver knows the page finished loading its DOM.
     */
    @JavascriptInterface
    public void completeDomLoad() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Intent intent = new Intent("completeDomLoad");
                intent.setPackage(ACTIVITY.getPackageName());
                ACTIVITY.sendBroadcast(intent);
            }
        });
    }

    /**
     * Writes the code into the static field InsertHeaderInterceptor.DIRECT_URL_COMPANY_CODE
     * without touching the persisted company code.
     */
    @JavascriptInterface
    public void changeCompanyCode(final String companyCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InsertHeaderInterceptor.DIRECT_URL_COMPANY_CODE = companyCode;
            }
        });
    }

    /**
     * Persists the company code and the gas lock values, updates the benefit unit ids, and
     * initializes ZenvitecSdk when a native feed unit id is given.
     */
    @JavascriptInterface
    public void changeMainCompanyCode(String jsonString) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    String companyCode     = null;
                    String gasLockUnitId     = null;
                    String gasLockAppId       = null;
                    String gasLockUnitName       = null;
                    String offerWallUnitId       = null;
                    String feedUnitId       = null;
                    String nativeFeedUnitId = null;
                    if(jsonObject.has("companyCode")){
                        companyCode = jsonObject.getString("companyCode");
                    }
                    if(jsonObject.has("gasLockUnitId")){
                        gasLockUnitId = jsonObject.getString("gasLockUnitId");
                    }
                    if(jsonObject.has("gasLockAppId")){
                        gasLockAppId = jsonObject.getString("gasLockAppId");
                    }
                    if(jsonObject.has("gasLockUnitName")){
                        gasLockUnitName = jsonObject.getString("gasLockUnitName");
                    }
                    // The JSON key is "offerwallUnitId" with a lowercase w; unit ids only
                    // overwrite the static fields when present, so an absent key keeps the earlier
                    // value.
                    if(jsonObject.has("offerwallUnitId")){
                        offerWallUnitId = jsonObject.getString("offerwallUnitId");
                        DataStorageKeys.BENEFIT_OFFERWALL_UNIT_ID = offerWallUnitId;
                    }
                    if(jsonObject.has("feedUnitId")){
                        feedUnitId = jsonObject.getString("feedUnitId");
                        DataStorageKeys.BENEFIT_FEED_UNIT_ID = feedUnitId;
                    }
                    if(jsonObject.has("nativeFeedUnitId")) {
                        nativeFeedUnitId = jsonObject.getString("nativeFeedUnitId");
                    }


                    // Written even when the key was absent, in which case null is stored; the
                    // three gas lock values below behave the same way.
                    UserData.setCompanyCode(ACTIVITY, companyCode);

                    DataStorageWrapper mDataStorageWrapper = new DataStorageWrapper(ACTIVITY);
                    mDataStorageWrapper.put("KEY_UNIT_ID",gasLockUnitId);
                    mDataStorageWrapper.put("KEY_CITY_NAME",gasLockUnitName);
                    mDataStorageWrapper.put("KEY_APP_ID",gasLockAppId);

                    // The SDK is initialized only when a native feed unit id arrives; without one,
                    // any earlier initialization stays as it was.
                    if(nativeFeedUnitId != null) {
                        FeedConfig feedConfig = new FeedConfig.Builder(nativeFeedUnitId)
                                .navigationBarVisibility(false)
                                .build();
                        // 단일 피드 유닛 ID가 입력 되면 바로 Feed 지면을 노출할 수 있습니다.
                        BuzzAdBenefitConfig benefitConfig =
                                new BuzzAdBenefitConfig.Builder(ACTIVITY.getString(R.string.buzz_app_id))
                                        .setDefaultFeedConfig(feedConfig)
                                        .build();
                        ZenvitecSdk.initialize(ACTIVITY.getApplication(), benefitConfig);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Stores the raw string as the persisted company code without parsing, unlike
     * changeMainCompanyCode.
     */
    @JavascriptInterface
    public void changeMainTempCompanyCode(String companyCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UserData.setCompanyCode(ACTIVITY, companyCode);
            }
        });
    }

    /**
     * Opens SubWebViewActivity for result with REQUEST_CLOSE_WINDOW; the third argument is true
     * when the title is missing or blank.
     */
    @JavascriptInterface
    public void openPopupWindow(String jsonString) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);

                    String url       = null;
                    String title     = null;
                    String isInAppOpen     = null;

                    if (jsonObject.has("url")) {
                        url = jsonObject.getString("url");
                    }

                    if (jsonObject.has("title")) {
                        title = jsonObject.getString("title");
                    }

                    if(jsonObject.has("isInAppOpen")){
                        isInAppOpen = jsonObject.getString("isInAppOpen");
                    }

                    ACTIVITY.startActivityForResult(SubWebViewActivity.makeIntent(ACTIVITY , url, title, StringUtil.isBlank(title), isInAppOpen), StaticFinalCollection.REQUEST_CLOSE_WINDOW);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Finishes only the host activity, which works for pop-up windows and for the main screen
     * alike.
     */
    @JavascriptInterface
    public void closePopupWindow() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ACTIVITY.finish();
            }
        });
    }

    /**
     * System.exit ends the whole process immediately, not just this activity, so no further
     * lifecycle callbacks run.
     */
    @JavascriptInterface
    public void closeApp() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                System.exit(0);
            }
        });
    }

    /**
     * Delegates to AppCache.deleteCache with this activity's context.
     */
    @JavascriptInterface
    public void removeAppCash() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppCache.deleteCache(ACTIVITY);
            }
        });
    }

    /**
     * Copies "content" to the clipboard and shows "message"; either may be null when its key is
     * missing.
     */
    @JavascriptInterface
    public void copyClipBoardMessage(final String jsonString) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);

                    String content = null;
                    String message = null;

                    if(jsonObject.has("content")) {
                        content = jsonObject.getString("content");
                    }

                    if(jsonObject.has("message")) {
                        message = jsonObject.getString("message");
                    }

                    ClipboardHelper.clipboardPaste(ACTIVITY, content, message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and places no call, so no call
     * permission is needed.
     */
    @JavascriptInterface
    public void callTel(final String telNumber) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telNumber));
                ACTIVITY.startActivityForResult(dial, StaticFinalCollection.REQUEST_CALL_PHONE);
            }
        });
    }

    /**
     * Opens a plain-text share aimed at the default SMS app, with the number in the "address"
     * extra and the body in EXTRA_TEXT.
     */
    @JavascriptInterface
    public void sendSms(String jsonString) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject    = new JSONObject(jsonString);
                    String telNumber  = null;
                    String message  = null;

                    if(jsonObject.has("telNumber")) {
                        telNumber    = jsonObject.getString("telNumber");
                    }
                    if(jsonObject.has("message")) {
                        message    = jsonObject.getString("message");
                    }

                    String packageName = Telephony.Sms.getDefaultSmsPackage(ACTIVITY);

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    if(message != null)
                        intent.putExtra(Intent.EXTRA_TEXT, message);
                    intent.putExtra("address", telNumber);
                    // When no default SMS package is reported, the intent stays open to any app
                    // that handles ACTION_SEND.
                    if(packageName != null)
                        intent.setPackage(packageName);
                    ACTIVITY.startActivity(intent);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * If changeMainCompanyCode never set an offerwall unit id, a fixed literal is written into the
     * static field, and later calls reuse it.
     */
    @JavascriptInterface
    public void offerWall() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if(DataStorageKeys.BENEFIT_OFFERWALL_UNIT_ID == null) {
                    DataStorageKeys.BENEFIT_OFFERWALL_UNIT_ID       =  "YOUR_OFFERWALL_UNIT_ID";
                }

                ACTIVITY.startActivity(
                        ZenvitecActivity.makeIntent(ACTIVITY, DataStorageKeys.BENEFIT_OFFERWALL_UNIT_ID,"알뜰하게 광고 적립")
                );
            }
        });
    }

    /**
     * Same fallback as offerWall, applied to the feed unit id.
     */
    @JavascriptInterface
    public void benefit() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if(DataStorageKeys.BENEFIT_FEED_UNIT_ID == null) {
                    DataStorageKeys.BENEFIT_FEED_UNIT_ID       =  "YOUR_FEED_UNIT_ID";
                }

                ACTIVITY.startActivity(
                        ZenvitecActivity.makeIntent(ACTIVITY, DataStorageKeys.BENEFIT_FEED_UNIT_ID,"광고보고 가스비 할인 받기")
                );
            }
        });
    }

    /**
     * Hands off to BuzzScreenHost.launchClient with no arguments from the page.
     */
    @JavascriptInterface
    public void gasLockOpen() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BuzzScreenHost.launchClient();

            }
        });
    }

    /**
     * Runs the chat-room check only when the argument equals "1"; when the check reports, the
     * progress dialog is closed.
     */
    @JavascriptInterface
    public void getRealChatUse(String companyCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(companyCode.equals("1")) {
                    loadCsTalkData(() -> {
                        MessageHelper.closeProgress();
                    });
                }
            }
        });
    }

    /**
     * Connects a chat presenter only to learn whether the user has a room or unread messages, and
     * reports that to the page as "setRealChatUse". When no user id is stored, no presenter is
     * made and the local SpeakStore is truncated, with no event and no callback run.
     */
    private void loadCsTalkData(Runnable runnable) {
        ICsTalkContract.View view = new ICsTalkContract.View(){

            @Override
            public void onConnected() {

            }

            @Override
            public void onDisconnected() {
                // Reports the values last stored by onRoomInfo; for example hasRoom false with
                // notReadMessage true gives "Y", and both false gives "N".
                String isUse = "N";
                if(hasRoom || notReadMessage) {
                    isUse = "Y";
                }

                StaticFinalCollection.dispatchEventToApp(WEBVIEW, "setRealChatUse", isUse);

                runnable.run();
            }

            @Override
            public void onJoin() {

            }

            @Override
            public void onMessage(Message message, boolean isMyMessage) {

            }

            // Stores the room flags and tears the presenter down at once, since this one-off check
            // needs no messages; nulling it lets the next call build a fresh one.
            @Override
            public void onRoomInfo(boolean hasRoom, boolean notReadMessage, int partnerId) {
                PaasWebAppInterface.this.hasRoom = hasRoom;
                PaasWebAppInterface.this.notReadMessage = notReadMessage;

                if(presenter != null) {
                    presenter.clear();
                }
                presenter = null;
            }

            @Override
            public void messageDelete(Message message) {

            }

            @Override
            public void onMessageRead(Read read) {

            }

            // Drops the work when the host is gone or finishing, so no callback touches a closed
            // activity.
            @Override
            public void executeUiThread(Runnable runnable) {
                if(ACTIVITY == null || ACTIVITY.isFinishing()) return;
                ACTIVITY.runOnUiThread(runnable);
            }
        };

        if(ACTIVITY == null) return;

        // A presenter left from an earlier call is reused rather than replaced.
        if(presenter == null) {
            Integer userId = UserData.getUserId(ACTIVITY);
            if (userId != null) {
                presenter = new CsTalkPresenter(ACTIVITY, view, userId);
            }
        }

        if(presenter != null) {
            presenter.connect(ACTIVITY, null,false);
        } else {
            SpeakStore.getInstance().truncate(ACTIVITY);
        }
    }

    /**
     * Expects a JSON array of objects with "m" as text and "t" as time; one element without either
     * key throws, and the chat screen is then not opened at all.
     */
    @JavascriptInterface
    public void openRealChattingPage(String jsonString) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<PreHistory.Item> messages = new ArrayList<>();

                try {
                    JSONArray jsonArray = new JSONArray(jsonString);
                    for(int i = 0 ; i < jsonArray.length() ; i++) {
                        JSONObject jsonObject = (JSONObject)jsonArray.get(i);
                        String contents = jsonObject.getString("m");
                        String dateTime = jsonObject.getString("t");
                        messages.add(new PreHistory.Item(contents, dateTime));
                    }
                    // The screen opens only for a stored user id; the id is read again and unboxed
                    // into an int.
                    if(UserData.getUserId(ACTIVITY) != null) {
                        int userId = UserData.getUserId(ACTIVITY);
                        ACTIVITY.startActivity(CsTalkActivity.createIntent(ACTIVITY, userId, messages));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }



            }
        });
    }

    /**
     * Passes companyCode, null by default, and count, 0 by default, to BadgeHelper.syncPushCount.
     */
    @JavascriptInterface
    public void syncPushCount(String jsonString) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    JSONObject jsonObject    = new JSONObject(jsonString);
                    String companyCode  = null;
                    int count    = 0;

                    if(jsonObject.has("companyCode")) {
                        companyCode    = jsonObject.getString("companyCode");
                    }
                    if(jsonObject.has("count")) {
                        count    = jsonObject.getInt("count");
                    }

                    BadgeHelper.syncPushCount(ACTIVITY, companyCode, count);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Answers the page with "Y" or "N" depending on whether notifications are enabled for this
     * app.
     */
    @JavascriptInterface
    public void getDevicePushSetting() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                boolean isEnabled = NotificationManagerCompat.from(ACTIVITY).areNotificationsEnabled();

                String isPushActivated = "N";
                if(isEnabled) {
                    isPushActivated = "Y";
                }

                StaticFinalCollection.dispatchEventToApp(WEBVIEW, "setDevicePushSetting", isPushActivated);
            }
        });
    }

    /**
     * Shows a dialog whose confirm button opens this app's notification settings; cancel just
     * closes the dialog.
     */
    @JavascriptInterface
    public void openDevicePushSettingPage() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                AlertHelper.showMessage(ACTIVITY, ACTIVITY.getString(R.string.push_txt_1), ACTIVITY.getString(R.string.push_txt_2),
                        new AlertHelper.Button(ContextCompat.getColor(ACTIVITY, R.color.text_838383), ACTIVITY.getString(R.string.label_cancel), new AlertHelper.OnClickListener() {
                            @Override
                            public void onClick(AlertDialog dialog) {
                                dialog.cancel();
                            }
                        }),
                        new AlertHelper.Button(ContextCompat.getColor(ACTIVITY, R.color.pColorBlue), ACTIVITY.getString(R.string.label_change), new AlertHelper.OnClickListener() {
                            @Override
                            public void onClick(AlertDialog dialog) {
                                Intent intent = new Intent();
                                // API 26 and newer use the documented action and package extra;
                                // older versions use the literal action with "app_package" and
                                // "app_uid" extras.
                                if(Build.VERSION.SDK_INT >= 26) {
                                    intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, ACTIVITY.getPackageName());
                                } else {
                                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                                    intent.putExtra("app_package", ACTIVITY.getPackageName());
                                    intent.putExtra("app_uid", ACTIVITY.getApplicationInfo().uid);
                                }
                                ACTIVITY.startActivityForResult(intent, 0);
                                dialog.cancel();
                            }
                        }));
            }
        });
    }

    /**
     * Persists the company code reported with an HTTP error and, for status 510 only, calls
     * ResponseCodeHelper.notExtendedError.
     */
    @JavascriptInterface
    public void sendErrorHttpResponse(String jsonString) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                String companyCode     = null;
                int status     = 0;
                String errorApi     = null;
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);

                    if(jsonObject.has("companyCode")) {
                        companyCode    = jsonObject.getString("companyCode");
                    }
                    if(jsonObject.has("status")) {
                        status    = jsonObject.getInt("status");
                    }
                    if(jsonObject.has("errorApi")) {
                        errorApi    = jsonObject.getString("errorApi");
                    }

                    // Stored for every well-formed call, whatever the status, and null when the
                    // key is missing.
                    UserData.setErrorCompanyCode(ACTIVITY, companyCode);

                    if(status == 510) {
                        // The flag is true when errorApi contains "leave"; for example
                        // {"status":510,"errorApi":"/member/leave"} passes true, and a missing
                        // errorApi passes false.
                        if(errorApi != null && errorApi.contains("leave")) {
                            ResponseCodeHelper.notExtendedError(ACTIVITY, true);
                        } else {
                            ResponseCodeHelper.notExtendedError(ACTIVITY, false);
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Requests read and write storage for "gallery" and the camera permission for any other
     * position, then opens the picker on grant or shows a rejection popup on reject; the host must
     * be a BaseActivity.
     */
    private void getCameraImage(String position){
        isSomePermissionPopup = false;

        List<String> permission = "gallery".equals(position) ? Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE) : Collections.singletonList(Manifest.permission.CAMERA);

        ((BaseActivity)ACTIVITY).checkPermission(new PermissionHelper.onPermissionListener() {
            @Override
            public void onPermission(String... permission) {
                openCameraGallery(position);
            }

            @Override
            public void onPermissionReject(String... permission) {
                checkPermission(position);
            }

            @Override
            public void onPermissionDenied(String... permission) {

            }
        }, permission.toArray(new String[0]));
    }

    /**
     * The album popup is guarded by isSomePermissionPopup so repeated rejects within one request
     * show it once; the camera popup has no guard.
     */
    private void checkPermission(String position){
        if("gallery".equals(position)){
            if(!isSomePermissionPopup){
                isSomePermissionPopup = true;
                PermissionHelper.reJectPopup(ACTIVITY, "앨범", false);
            }
        }else{
            PermissionHelper.reJectPopup(ACTIVITY, "카메라", false);
        }
    }

    /**
     * Starts the camera capture or the image picker for result; a position other than "camera" or
     * "gallery" does nothing.
     */
    private void openCameraGallery(String position){
        switch (position){
            case "camera":
                Intent in =new Intent();
                in.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                // The photo goes to a fixed file in the app's files directory, so each capture
                // overwrites the last; the FileProvider authority used is the package name and
                // must match the provider declared for the app.
                in.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(
                                ACTIVITY,
                                ACTIVITY.getApplicationContext().getPackageName(),
                                new File(ACTIVITY.getFilesDir(), "scgphoto_temp.jpg")
                        ));
                ACTIVITY.startActivityForResult(in, StaticFinalCollection.REQUEST_CAMERA_IMAGE);
                break;
            case "gallery":
                Uri images_url = Uri.parse("content://media/external/images/media");

                Intent it = new Intent(Intent.ACTION_VIEW, images_url);
                it.setAction(Intent.ACTION_GET_CONTENT);
                it.setType("image/*");

                ACTIVITY.startActivityForResult(it, StaticFinalCollection.REQUEST_GALLERY_IMAGE);
                break;
        }
    }

    /**
     * Sends "reviewCheck" for a receiver in the app to handle.
     */
    @JavascriptInterface
    public void openRequestReviewPopup() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent("reviewCheck");
                intent.setPackage(ACTIVITY.getPackageName());
                ACTIVITY.sendBroadcast(intent);
            }
        });
    }

    /**
     * Opens DevelopDomainActivity with no extras.
     */
    @JavascriptInterface
    public void openChangeServer() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ACTIVITY.startActivity(new Intent(ACTIVITY, DevelopDomainActivity.class));
            }
        });
    }

    /**
     * Vibrates for 10 ms at amplitude 50 of 255, only on API 26 and newer and only while the app
     * process is in the foreground; any failure is ignored.
     */
    @JavascriptInterface
    public void vibrate() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(Build.VERSION.SDK_INT >= 26) {
                    try {
                        if(isAppOnForeground(ACTIVITY)) {
                            Vibrator mVibrator = (Vibrator) ACTIVITY.getSystemService(Context.VIBRATOR_SERVICE);
                            mVibrator.vibrate(VibrationEffect.createOneShot(10, 50));
                        }
                    } catch (Exception e) {}
                }
            }
        });
    }

    /**
     * Persists "vibrateYN" only when the key exists; otherwise the stored value is left unchanged.
     */
    @JavascriptInterface
    public void setVibrateYN(String jsonData) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject    = new JSONObject(jsonData);

                    if(jsonObject.has("vibrateYN")) {
                        String vibrateYN = jsonObject.getString("vibrateYN");

                        UserData.setVibrateYn(ACTIVITY, vibrateYN);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Stores the "cashPromotionUse" answer in the static CONFIG_CASH_PROMOTION_YN; other keys are
     * ignored.
     */
    @JavascriptInterface
    public void setConfigValue(String jsonData) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject    = new JSONObject(jsonData);

                    if(jsonObject.has("cashPromotionUse")) {
                        String cashPromotionUse = jsonObject.getString("cashPromotionUse");

                        StaticFinalCollection.CONFIG_CASH_PROMOTION_YN = cashPromotionUse;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Delegates to ResponseCodeHelper.versionUpdate with this activity.
     */
    @JavascriptInterface
    public void versionUpdate() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ResponseCodeHelper.versionUpdate(ACTIVITY);
            }
        });
    }

    /**
     * Opens a native screen named by the page: "data" must hold a JSON object whose "activity"
     * value is turned into a class in com.lorrolor.scg, and the raw "data" string is passed on as
     * the "data" extra.
     */
    @JavascriptInterface
    public void openNativePage(String jsonData) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    JSONObject jsonObject = new JSONObject(jsonData);

                    try {

                        if(jsonObject.has("data")) {
                            String data = jsonObject.getString("data");
                            JSONObject data2 = new JSONObject(data);
                            // Upper-cases the first letter and appends "Activity", so "measure"
                            // becomes MeasureActivity.
                            String activity = data2.getString("activity").substring(0, 1).toUpperCase() + data2.getString("activity").substring(1)+"Activity";

                            Class c = Class.forName("com.lorrolor.scg."+activity);  // 클래스 정보 가져오기
                            Intent intent = new Intent(ACTIVITY, c);
                            intent.putExtra("data", data);

                            ACTIVITY.startActivity(intent);
                        }

                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }


                }catch(JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Cancels every notification this app has posted; any error is ignored.
     */
    @JavascriptInterface
    public void pushCheck() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    NotificationManager notificationManager = (NotificationManager) ACTIVITY.getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancelAll();
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Above API 28 the file is fetched with no storage permission; on older versions write and
     * read storage permission must be granted first.
     */
    @JavascriptInterface
    public void download(String jsonData) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(Build.VERSION.SDK_INT > 28) {
                    loadPdfDownload(jsonData);
                } else {
                    ((BaseActivity)ACTIVITY).checkPermission(new PermissionHelper.onPermissionListener() {
                        @Override
                        public void onPermission(String... permission) {
                            loadPdfDownload(jsonData);
                        }

                        @Override
                        public void onPermissionReject(String... permission) {
                            PermissionHelper.reJectPopup(ACTIVITY, "파일", false);
                        }

                        @Override
                        public void onPermissionDenied(String... permission) {

                        }
                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                }
            }
        });
    }

    /**
     * Shows progress, then downloads and shares only when both "url" and "fileName" are present.
     */
    private void loadPdfDownload(String jsonData) {
        try{
            MessageHelper.showProgress(ACTIVITY);
            JSONObject jsonObject    = new JSONObject(jsonData);

            if(jsonObject.has("url") && jsonObject.has("fileName")) {
                String url = jsonObject.getString("url");
                String fileName = jsonObject.getString("fileName");

                FileUtilsKt.downloadAndSharePDF(ACTIVITY, url, fileName);
            }

        }catch(JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when a running process named exactly after this package has foreground
     * importance; a null process list or any other exception gives false.
     */
    private boolean isAppOnForeground(Context context) {
        try {
            ActivityManager activityManager  = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            String packageName = context.getPackageName();

            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                        appProcess.processName.equals(packageName)) {
                    return true;
                }
            }
        } catch (Exception e) {}

        return false;
    }

    /**
     * Keeps the raw string in the static ERROR_MESSAGE_PARSER without parsing it here.
     */
    @JavascriptInterface
    public void getLabelInfo(String jsonString) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                StaticFinalCollection.ERROR_MESSAGE_PARSER = jsonString;
            }
        });
    }

    /**
     * Acts only when "onlyCheck" is present and the API level is above 23; on older versions
     * nothing is reported.
     */
    @JavascriptInterface
    public void checkBattery(String jsonString) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject    = new JSONObject(jsonString);
                    if(jsonObject.has("onlyCheck")) {
                        String onlyCheck    = jsonObject.getString("onlyCheck");
                        PowerManager powerManager = (PowerManager) ACTIVITY.getSystemService(Context.POWER_SERVICE);
                        String packageName = ACTIVITY.getPackageName();
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                            if (!powerManager.isIgnoringBatteryOptimizations(packageName)) {
                                // With "Y" the page is only told "N"; any other value opens the
                                // system request to exempt the app, using request code 5555, and
                                // no event is sent.
                                if("Y".equals(onlyCheck)) {
                                    StaticFinalCollection.dispatchEventToApp(WEBVIEW, "ignoringBatteryStatus", "N");
                                } else {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                                    intent.setData(Uri.parse("package:" + packageName));
                                    ACTIVITY.startActivityForResult(intent, 5555);
                                }
                            } else {
                                // Already exempt from battery optimizations, so "Y" is reported
                                // whatever onlyCheck holds.
                                StaticFinalCollection.dispatchEventToApp(WEBVIEW, "ignoringBatteryStatus", "Y");
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the page a name-sorted JSON list of contact names and numbers as "setPhoneNumberList"
     * after READ_CONTACTS is granted; the argument must still be valid JSON, or nothing happens.
     */
    @JavascriptInterface
    public void getPhoneNumberList(String jsonString) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Thread thread = new Thread(() -> {
                    try {
                        JSONObject jsonObject    = new JSONObject(jsonString);

                        ((BaseActivity)ACTIVITY).checkPermission(new PermissionHelper.onPermissionListener() {
                            @Override
                            public void onPermission(String... permission) {
                                List<PhoneNumberList> phoneNumberLists = new ArrayList<>();
                                HashMap<String, String> hsContacts = new HashMap<String, String>();
                                ContentResolver cr = ACTIVITY.getContentResolver();
                                Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);

                                // With no contacts, the cursor is closed and "[]" is dispatched
                                // directly; otherwise the loop runs on AsyncTask's executor.
                                if (cursor != null && cursor.getCount() > 0) {
                                    AsyncTask.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            while (cursor.moveToNext()) {
                                                String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                                                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                                                // Contacts without a phone number are skipped; the
                                                // rest need a second query for their numbers.
                                                if (Integer.parseInt(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                                                    Cursor ci = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);

                                                    if (ci != null)
                                                    {
                                                        while (ci.moveToNext()) {
                                                            String phoneNumber = ci.getString(ci.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                                                            // Deduplicates on name plus number, so one contact
                                                            // listing the same number twice yields one entry,
                                                            // while the same number under two names yields two.
                                                            if(!hsContacts.containsKey(name + phoneNumber)){
                                                                hsContacts.put(name + phoneNumber, phoneNumber);

                                                                // Names keep only Hangul jamo and syllables, Latin
                                                                // letters and digits, so "Kim (work)" is stored as
                                                                // "Kimwork".
                                                                phoneNumberLists.add(new PhoneNumberList(name.replaceAll("[^ㄱ-ㅎ가-힣a-zA-Z0-9]",""), phoneNumber));
                                                            }
                                                        }

                                                        ci.close();
                                                    }
                                                }
                                            }
                                            cursor.close();
                                            Dlog.e("phoneNumberLists : " + phoneNumberLists.toString());

                                            // Sorts by the cleaned name with String.compareTo,
                                            // which orders by character code rather than by
                                            // locale.
                                            Collections.sort(phoneNumberLists, new Comparator<PhoneNumberList>() {
                                                @Override
                                                public int compare(PhoneNumberList object1, PhoneNumberList object2) {
                                                    return object1.getName().compareTo(object2.getName());
                                                }
                                            });

                                            String jsonString = new Gson().toJson(phoneNumberLists);

                                            // The result is computed on the background thread, and
                                            // the dispatch is posted back to the UI thread.
                                            PaasWebAppInterface.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Dlog.e("jsonString : " + jsonString);
                                                    StaticFinalCollection.dispatchEventToApp(WEBVIEW, "setPhoneNumberList", jsonString);
                                                }
                                            });
                                        }
                                    });
                                } else {
                                    if (cursor != null) cursor.close();
                                    StaticFinalCollection.dispatchEventToApp(WEBVIEW, "setPhoneNumberList", "[]");
                                }
                            }

                            @Override
                            public void onPermissionReject(String... permission) {
                                PermissionHelper.reJectPopup(ACTIVITY, "연락처", false);
                            }

                            @Override
                            public void onPermissionDenied(String... permission) {

                            }
                        }, Manifest.permission.READ_CONTACTS);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });
                thread.start();
            }
        });
    }

    /**
     * Delegates to InputHelper.keyboardHide with this activity.
     */
    @JavascriptInterface
    public void hideKeyboard() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InputHelper.keyboardHide(ACTIVITY);
            }
        });
    }

    /**
     * Runs on the bridge thread and returns at once; it matches by name only against every
     * declared method, so private helpers such as loadCsTalkData also return true though the page
     * cannot call them.
     */
    @JavascriptInterface
    public boolean checkFunction(String functionName){
        Method[] methods = this.getClass().getDeclaredMethods();
        for(Method m : methods){
            if(m.getName().equals(functionName)){
                return true;
            }
        }
        return false;
    }

    /**
     * Persists "adid" when present; malformed JSON is silently ignored, with no stack trace.
     */
    @JavascriptInterface
    public void saveADID(String jsonString) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);

                    if(jsonObject.has("adid")) {
                        String adid = jsonObject.getString("adid");
                        UserData.setAdId(ACTIVITY, adid);
                    }

                } catch (JSONException e) {
                }
            }
        });
    }


    /**
     * Shows the biometric prompt on the host, which must be a FragmentActivity; on success it
     * broadcasts "payUrls" carrying javascript:nextFunction() for a receiver to run.
     */
    public void showBioPromptsAct() {

        BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle("지문 확인")
                .setSubtitle("지문을 입력해주세요.")
                .setNegativeButtonText("Cancel")
                .build();

        BiometricPrompt biometricPrompt = new BiometricPrompt((FragmentActivity) ACTIVITY, executor, new BiometricPrompt.AuthenticationCallback() {

            // Errors and failed attempts only call the base class, so the page receives nothing in
            // those cases.
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
            }

            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);

                Intent intent = new Intent("payUrls");
                intent.putExtra("payUrl", "javascript:nextFunction()");
                intent.setPackage(ACTIVITY.getPackageName());
                ACTIVITY.sendBroadcast(intent);

            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
            }
        });

        biometricPrompt.authenticate(promptInfo);
    }


    /**
     * Maps canAuthenticate() to a JavaScript call sent in a "payUrls" broadcast: missing or
     * unavailable hardware skips ahead with nextFunction(); any status not listed sends nothing.
     */
    private void checkBiometricsAct() {
        BiometricManager biometricManager = BiometricManager.from(ACTIVITY);
        Intent intent = new Intent("payUrls");
        switch (biometricManager.canAuthenticate()) {
            case BiometricManager.BIOMETRIC_SUCCESS:
                intent.putExtra("payUrl", "javascript:biometricsAsk()"); //지문확인 팝업 모션
                intent.setPackage(ACTIVITY.getPackageName());
                ACTIVITY.sendBroadcast(intent);
                break;
            case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
            case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                intent.putExtra("payUrl", "javascript:nextFunction()");
                intent.setPackage(ACTIVITY.getPackageName());
                ACTIVITY.sendBroadcast(intent);
                break;
            case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED: //지문등록 유도
                intent.putExtra("payUrl", "javascript:enrollAsk()");
                intent.setPackage(ACTIVITY.getPackageName());
                ACTIVITY.sendBroadcast(intent);
                break;
        }
    }

    /**
     * Opens the system security settings for result with REQUEST_FINGERPRINT_ENROLL.
     */
    private void regBiomerticsAct () {
        Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
        ACTIVITY.startActivityForResult(intent, StaticFinalCollection.REQUEST_FINGERPRINT_ENROLL);
    }

    /**
     * Reads "uuid" from Hawk and broadcasts it inside setAppId('...'); when no value is stored,
     * toString throws and getUUID's catch drops the call.
     */
    private void getUUIDAct () {
        String ad_id =  Hawk.get("uuid").toString();
        Intent intent = new Intent("payUrls");
        intent.putExtra("payUrl", "javascript:setAppId('" + ad_id + "')");
        intent.setPackage(ACTIVITY.getPackageName());
        ACTIVITY.sendBroadcast(intent);
    }


    /**
     * Like the three bridge methods after it, wraps its helper in a catch-all, so a failure such
     * as a failed cast or a missing stored value sends nothing back to the page.
     */
    @JavascriptInterface
    public void showBioPrompt() {
        runOnUiThread (new Runnable() {
            @Override
            public void run() {
                try {
                    showBioPromptsAct();
                }catch (Exception e) {

                }
            }
        });
    }

    @JavascriptInterface
    public void checkBiometrics() {
        runOnUiThread (new Runnable() {
            @Override
            public void run() {
                try {
                    checkBiometricsAct();
                }catch (Exception e) {

                }
            }
        });
    }

    @JavascriptInterface
    public void regBioPrompt() {
        runOnUiThread (new Runnable() {
            @Override
            public void run() {
                try {
                    regBiomerticsAct();
                }catch (Exception e) {

                }
            }
        });
    }

    @JavascriptInterface
    public void getUUID() {
        runOnUiThread (new Runnable() {
            @Override
            public void run() {
                try {
                    getUUIDAct();
                }catch (Exception e) {

                }
            }
        });
    }

}
