/*
 * Hosts the app's main web page in one WebView and relays messages between that page and the
 * native side. initUi shows the splash logo, builds and configures the WebView with its JavaScript
 * bridges, and loads the home URL. When the page broadcasts completeDomLoad, any held push or
 * shortcut link is forwarded, the splash fades out, deep links are enabled and update, FCM and
 * permission checks run. Other native code reaches this screen through local broadcasts that
 * onResume registers, and most replies go back to the page through
 * StaticFinalCollection.dispatchEventToApp. Static flags in StaticFinalCollection (isMainWebView,
 * isBackButton, isPasibleWebScript, popupFlagTypeStr) are shared state that decides which events
 * are handled and how the back key behaves.
 */
package com.lorrolor.scg;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.biometric.BiometricManager;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.lorrolor.scg.alarm.AlarmSettings;
import com.lorrolor.scg.data.Urls;
import com.lorrolor.scg.data.UserData;
import com.lorrolor.scg.fcm.FCMHelperInit;
import com.lorrolor.scg.hybrid.PaasWebAppInterface;
import com.lorrolor.scg.hybrid.PaasWebViewChormeClient;
import com.lorrolor.scg.hybrid.PaasWebViewClient;
import com.lorrolor.scg.net.Api;
import com.lorrolor.scg.net.dao.KakaoAdvert;
import com.lorrolor.scg.net.dao.Pushes;
import com.lorrolor.scg.net.interceptor.InsertHeaderInterceptor;
import com.lorrolor.scg.util.AlertHelper;
import com.lorrolor.scg.util.BitmapHelper;
import com.lorrolor.scg.util.BitmapLoadHelper;
import com.lorrolor.scg.util.CheckHelperKt;
import com.lorrolor.scg.util.DateConditionHelper;
import com.lorrolor.scg.util.FileHelper;
import com.lorrolor.scg.util.InAppUpdateUtil;
import com.lorrolor.scg.util.KaKaoLorreRaKt;
import com.lorrolor.scg.util.MessageHelper;
import com.lorrolor.scg.util.PermissionCall;
import com.lorrolor.scg.util.ResponseCodeHelper;
import com.lorrolor.scg.util.SmsReceiver;
import com.lorrolor.scg.util.StaticFinalCollection;
import com.lorrolor.scg.util.TodayYYMMdd;
import com.lorrolor.scg.util.TrackerHelper;
import com.lorrolor.scg.util.WebViewInterface;
import com.lorrolor.scg.widget.WidgetProvider;
import com.zenvitec.buzzad.benefit.core.js.BuzzAdBenefitJavascriptInterface;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.helper.StringUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout kakaoAdFitBiz;
    private CardView kakaoAdFitBizGroup;
    /**
     * Form data from the last sendCIResult or sendPayResult broadcast; it stays here after it is
     * forwarded to the page.
     */
    private String formInfo;
    private WebView mWebView;
    private WebSettings webSetting;
    private FrameLayout frameWebView;
    private ConstraintLayout splashImg;
    private ImageView logoImg;
    /**
     * Splash image URL built in initUi from the stored splash company code, with a "b_" prefix on
     * the code in night mode.
     */
    private String splashUrl;
    private Animation splashAniamtion;
    private WUNDERApp app;
    public static boolean INAPP_UPDATE_CHECK;
    private InAppUpdateUtil inAppUpdate;
    /**
     * Push link read from the launch intent in pageLoad; completeDomLoad sends it with pushId and
     * then clears both, so a held push reaches the page only once.
     */
    private String pushUrl;
    private static final String EXTRA_PUSH_URL = "pushUrl";
    private static final String EXTRA_PUSH_ID = "pushID";
    private String pushId;
    private static final String EXTRA_SHORTCUT_URL = "shortcutUrl";
    /**
     * Shortcut link read in pageLoad and sent as a moveUrl event on completeDomLoad, then cleared
     * so it is not replayed.
     */
    private String shortcutUrl;
    /**
     * Time of the last back press that showed the exit toast; a second press within 2000 ms of it
     * closes the screen.
     */
    private long backPressedTime;
    /**
     * First page loaded in the WebView: the web base URL followed by "home".
     */
    private String urls = Urls.WEBVIEW_URL + "home";
    private ConstraintLayout group;
    /**
     * Set after the broadcast receiver is registered in onResume, so later resumes do not register
     * it again.
     */
    private boolean isReceiverRegistered;

    /**
     * Builds a launch intent that carries only a shortcut URL; pageLoad picks it up and
     * completeDomLoad turns it into a moveUrl event.
     */
    public static Intent makeIntent(Context context, String shortucutExtraUrl) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(EXTRA_SHORTCUT_URL, shortucutExtraUrl);
        return intent;
    }

    /**
     * Builds a launch intent for a push; pageLoad reads both extras, and completeDomLoad sends
     * them together as one sendPushInfo JSON object.
     */
    public static Intent makeIntent(Context context, String pushExtraUrl, String pushID) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(EXTRA_PUSH_URL, pushExtraUrl);
        intent.putExtra(EXTRA_PUSH_ID, pushID);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The window resizes when the soft keyboard opens, so the WebView shrinks instead of
        // sitting under the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        app = (WUNDERApp) getApplicationContext();
        FCMHelperInit.init(this);
        // The first-open check runs only on API 33 and later.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) CheckHelperKt.firstAppOpenCheck(this);
        // The ad id lookup runs on a worker thread, so it may finish after initUi and after the
        // page has started loading.
        getAdid();
        initUi();
        // Sends APPWIDGET_UPDATE straight to WidgetProvider through an immutable PendingIntent, so
        // the home screen widget refreshes every time this screen is created; a cancelled
        // PendingIntent is only logged.
        Intent intent = new Intent(this, WidgetProvider.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        PendingIntent pi = PendingIntent.getBroadcast(
                getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
        try {
            pi.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
        // The widget-user tracking event is sent only when UserData records that the widget is
        // installed.
        if (UserData.getIsWidgetInstall(this)) {
            TrackerHelper.getInstance().nativeSend(this, "위젯", "위젯_사용자", "V");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the company code that InsertHeaderInterceptor reads statically, so a later
        // instance does not start with this one's value.
        InsertHeaderInterceptor.DIRECT_URL_COMPANY_CODE = null;
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, which happens when onResume found no WebView; that case is ignored.
        try {
            unregisterReceiver(broadcastReceiver);
        } catch (IllegalArgumentException e) {
        }
        WebViewInterface.getInstance().gpsOff();
        // Resets the flag so onResume does not handle deep links again until a new page reports
        // completeDomLoad.
        StaticFinalCollection.isPasibleWebScript = false;
        // The WebView is detached from its container before it is destroyed.
        if (frameWebView != null) {
            frameWebView.removeAllViews();
        }
        if (mWebView != null) {
            mWebView.destroy();
        }
        try {
            // smsReceiver is registered only after the SMS retriever starts successfully, so this
            // call may fail and the failure is ignored.
            unregisterReceiver(smsReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWebView != null) {
            // Pauses the WebView and tells the page it is in the background with setForeground
            // "N"; onResume sends "Y".
            mWebView.onPause();
            StaticFinalCollection.dispatchEventToApp(mWebView, "setForeground", "N");
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // 서버의 알림 설정 값에 따라 알람 설정
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Without a stored token, alarms are turned off without asking the server.
            if (!StringUtils.isBlank(UserData.getUserToken(this))) {
                Api.getService(this, Api.AlarmService.class)
                        .push().enqueue(new Callback<Pushes>() {
                    @Override
                    public void onResponse(Call<Pushes> call, Response<Pushes> response) {
                        // Alarms go on only for a 200 response whose push value is exactly "Y".
                        // Any other code, a null body or push value (caught as an exception), or a
                        // network failure turns them off.
                        if (response.code() == 200) {
                            try {
                                if (response.body().getPush().equals("Y")) {
                                    AlarmSettings.getInstance().alarmSetting(MainActivity.this, true);
                                } else {
                                    AlarmSettings.getInstance().alarmSetting(MainActivity.this, false);
                                }
                            } catch (Exception ignored) {
                                AlarmSettings.getInstance().alarmSetting(MainActivity.this, false);
                            }
                        } else {
                            AlarmSettings.getInstance().alarmSetting(MainActivity.this, false);
                        }
                    }

                    @Override
                    public void onFailure(Call<Pushes> call, Throwable t) {
                        AlarmSettings.getInstance().alarmSetting(MainActivity.this, false);
                    }
                });
            } else {
                AlarmSettings.getInstance().alarmSetting(MainActivity.this, false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When isBackButton is set, back is handled natively. Otherwise the page owns back
        // handling: a pending popup flag is sent once as setFlagBackButton and then cleared, so
        // later presses do nothing until the page sets a new flag.
        if (StaticFinalCollection.isBackButton) {
            onBackControll();
        } else {
            if (!StringUtil.isBlank(StaticFinalCollection.popupFlagTypeStr)) {
                StaticFinalCollection.dispatchEventToApp(mWebView,"setFlagBackButton", StaticFinalCollection.popupFlagTypeStr);
                StaticFinalCollection.popupFlagTypeStr = null;
            }
        }
    }

    /**
     * Chooses one of four outcomes from the current URL, tested in this order. Completion pages
     * jump to /home. Root-like pages, or any page with no WebView history, need a double press to
     * exit. App pages get a "back" event. Other sites step back through WebView history. Without a
     * WebView or a URL, the default back behaviour applies.
     */
    private void onBackControll() {
        // 웹뷰 종료 조건
        if (mWebView != null && mWebView.getUrl() != null) {
            // This test comes before the exit rule, so a completion page is sent to /home even
            // when it would also match one of the exit markers.
            if (mWebView.getUrl().contains("ciAuthResultSuccess") || mWebView.getUrl().contains("contractNumberAddComplete")) {
                StaticFinalCollection.dispatchEventToApp(mWebView,"moveUrl", "/home");
            } else if (mWebView.getUrl().contains("walkthrough") || mWebView.getUrl().contains("selectCompany") || mWebView.getUrl().contains("home") || mWebView.getUrl().contains("afterAgree") || mWebView.getUrl().contains("alreadyMemberAgree") || !mWebView.canGoBack()) {
                long currentTime = System.currentTimeMillis();
                // 2초 이내 다시 누르면 종료
                if (backPressedTime + 2000 > currentTime) {
                    super.onBackPressed();
                } else {
                    backPressedTime = currentTime;
                    MessageHelper.toast(this, R.string.common_exit);  // 다시 종료 버튼 메시지
                }
            } else {
                // 앱 웹 페이지는 웹에 back 이벤트 전달
                if (mWebView.getUrl().contains("gasapp") || mWebView.getUrl().contains(Urls.WEBVIEW_URL)) {
                    StaticFinalCollection.dispatchEventToApp(mWebView,"back", null);
                } else {
                    mWebView.goBack();
                }
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Everything in this block needs the WebView; if initUi could not create it, only SMS
        // retrieval runs.
        if (mWebView != null) {
            mWebView.onResume();
            // Every action the receiver's switch handles must be listed here, or its broadcasts
            // never arrive.
            IntentFilter filter = new IntentFilter();
            filter.addAction("moveUrl");
            filter.addAction("moveUrlLink");
            filter.addAction("loginInfo");
            filter.addAction("usrnoToken");
            filter.addAction("signature");
            filter.addAction("applyDirectInput");
            filter.addAction("setMeterResult");
            filter.addAction("reloadCurrentPage");
            filter.addAction("openCIAuthPage");
            filter.addAction("sendCIResult");
            filter.addAction("openPayInfoPage");
            filter.addAction("sendPayResult");
            filter.addAction("memberLeave");
            filter.addAction("completeDomLoad");
            filter.addAction("gasLockLink");
            filter.addAction("broadcastNotExtended");
            filter.addAction("storeAppVersion");
            filter.addAction("reviewCheck");
            filter.addAction("alarmOff");
            filter.addAction("payUrls");
            filter.addAction("sendEventInfo");
            filter.addAction("setSMSAuthNumber");
            filter.addAction("kakaoBizAdvertView");
            filter.addAction("newGallery");
            if (!isReceiverRegistered) {
                // Registered as not exported, so only broadcasts from inside this app reach it.
                ContextCompat.registerReceiver(MainActivity.this, broadcastReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
                isReceiverRegistered = true;
            }
            (new InAppUpdateUtil(this)).inAppUpdateCheck();
            StaticFinalCollection.dispatchEventToApp(mWebView,"setForeground", "Y");
            // Deep links are handled here only after a page has loaded once, because
            // completeDomLoad sets this flag. On the first load, completeDomLoad calls
            // handleDeepLink itself.
            if (StaticFinalCollection.isPasibleWebScript) {
                handleDeepLink();
            }

        }
        // SMS retrieval restarts on every resume, whether or not a WebView exists.
        getSMSAuthNumber();
    }

    private void handleDeepLink() {
        // Reads a Dynamic Link from the launch intent. When one with a link is present, its query
        // parameters go to the page as a JSON object in a getDynamicLinkObj event. No link data,
        // or a failed lookup, changes nothing.
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        if (pendingDynamicLinkData == null) {
                            return;
                        }
                        try {
                            if (pendingDynamicLinkData.getLink() != null) {
                                Uri deepLink = pendingDynamicLinkData.getLink();
                                // Example: a link ending in ?type=bill&id=7 sends
                                // {"type":"bill","id":"7"}.
                                Map<String, String> hashmapLink = splitQuery(deepLink);
                                JSONObject jsonObject = new JSONObject(hashmapLink);
                                StaticFinalCollection.dispatchEventToApp(mWebView,"getDynamicLinkObj", jsonObject.toString());
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {

                    }
                });
    }

    /**
     * Splits a URI's raw query into a map that keeps the order keys first appear, URL-decoding
     * names and values as UTF-8. Example: "a=1&b&c=x%20y" gives a → "1", b → "", c → "x y". A
     * repeated key keeps its last value because later puts overwrite. Only the first "=" splits a
     * pair, so "k=a=b" gives k → "a=b".
     */
    public Map<String, String> splitQuery(Uri url) throws UnsupportedEncodingException {
        Map<String, String> query_pairs = new LinkedHashMap<>();
        String query = url.getQuery();
        // 쿼리가 없는 링크는 빈 맵
        if (query == null) {
            return query_pairs;
        }
        String[] pairs = query.split("&");
        for (String pair : pairs) {
            int idx = pair.indexOf("=");
            // A pair with no "=" becomes a key with an empty value.
            if (idx < 0) {
                query_pairs.put(URLDecoder.decode(pair, "UTF-8"), "");
                continue;
            }
            query_pairs.put(URLDecoder.decode(pair.substring(0, idx), "UTF-8"), URLDecoder.decode(pair.substring(idx + 1), "UTF-8"));
        }
        return query_pairs;
    }


    /**
     * Receiver for SMS retriever broadcasts. getSMSAuthNumber registers it when retrieval starts
     * and unregisters it when starting fails; onDestroy also unregisters it.
     */
    private final SmsReceiver smsReceiver = new SmsReceiver();

    private void getAdid() {
        // getAdvertisingIdInfo blocks and may not be called on the main thread, so the lookup runs
        // on a worker thread.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                String prefs_adid = UserData.getAdId(MainActivity.this);
                String uuid = UUID.randomUUID().toString();
                AdvertisingIdClient.Info ai = null;
                try {

                    ai = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
                    // The real ad id is stored only when limit-ad-tracking is off. Otherwise the
                    // previously stored id is kept, or a new random UUID is stored when none
                    // exists yet, so after the first save the fallback id stays the same across
                    // launches.
                    if (!ai.isLimitAdTrackingEnabled()) {
                        String adId = ai.getId();
                        UserData.setAdId(MainActivity.this, adId);
                    } else {
                        UserData.setAdId(MainActivity.this, prefs_adid != null ? prefs_adid : uuid);
                    }
                } catch (IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
                    // Fall back to the stored id or a new UUID.
                    UserData.setAdId(MainActivity.this, prefs_adid != null ? prefs_adid : uuid);
                    e.printStackTrace();
                }
            }
        });
    }

    private void initUi() {
        splashImg = findViewById(R.id.splashImg);
        logoImg = findViewById(R.id.logoImg);
        kakaoAdFitBiz = (findViewById(R.id.kakaoAdFitBiz));
        kakaoAdFitBizGroup = (findViewById(R.id.kakaoAdFitBizGroup));
        group = (findViewById(R.id.group));
        try {
            // In night mode the company code gets a "b_" prefix, which selects the dark splash
            // image name for both the cache key and the URL.
            int nightModeFlags =
                    getBaseContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            String companyCode = nightModeFlags == Configuration.UI_MODE_NIGHT_YES ? ("b_" + UserData.getSplashCompanyCode(this)) : UserData.getSplashCompanyCode(this);
            splashUrl = Urls.SPLASH_URL + companyCode + ".png";
            // If BitmapLoadHelper returns null, the bundled splash_common image is shown. An
            // OutOfMemoryError while loading leaves the logo empty but lets setup continue.
            Bitmap bitmap = new BitmapLoadHelper().getImageFromURL(MainActivity.this, companyCode, splashUrl);
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.splash_common);
            }
            logoImg.setImageBitmap(bitmap);
        } catch (OutOfMemoryError e) {

        }

        // After 10 seconds the timeoutTxt view is filled with the text from checkWifiConnection
        // and made visible. This is posted unconditionally and does not check whether the page has
        // loaded.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                TextView timeoutTxt = findViewById(R.id.timeoutTxt);
                timeoutTxt.setText(CheckHelperKt.checkWifiConnection(MainActivity.this));
                findViewById(R.id.timeoutTxt).setVisibility(View.VISIBLE);
            }
        }, 10000);

        // If creating the WebView throws, a dialog that finishes the activity is shown and setup
        // stops, leaving mWebView possibly null. The lifecycle methods check for that.
        try {
            mWebView = new WebView(this);
            frameWebView = findViewById(R.id.frameWebView);
            frameWebView.setVisibility(View.VISIBLE);
            frameWebView.addView(mWebView);

        } catch (Exception e) {
            AlertHelper.showMessage(this, "웹뷰가 정상적으로 작동하지 않아 앱을 실행 시킬 수 없습니다. 다시 실행해주세요."
                    , new AlertHelper.Button(ContextCompat.getColor(this, R.color.pColorBlue), getString(R.string.label_enter), new AlertHelper.OnClickListener() {
                        @Override
                        public void onClick(AlertDialog dialog) {
                            finish();
                        }
                    }));
            return;
        }
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");//인코딩 설정
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.setBackgroundColor(Color.WHITE);
        webSetting = mWebView.getSettings(); // 웹뷰 설정 지정
        webSetting.setJavaScriptEnabled(true); // Javascript 지원 여부 설정
        webSetting.setDomStorageEnabled(true); // DOM Storage 기능(HTML5 Web Storage API) 활성화(로컬 스토리지) 활성화 합니다.
        webSetting.setSupportMultipleWindows(true);
        // Compatibility mode lets a secure page load some insecure subresources instead of
        // blocking all of them.
        mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        CookieManager cm = CookieManager.getInstance();
        cm.setAcceptCookie(true);
        // Cookies are accepted, including third-party cookies for this WebView.
        cm.setAcceptThirdPartyCookies(mWebView, true);

        webSetting.setJavaScriptCanOpenWindowsAutomatically(true); // Javascript 이용하는 window.open() 허용 여부 설정
        webSetting.setBuiltInZoomControls(true); // 화면 줌(화면 확대, 화면 축소) 사용 가능하도록 설정
        webSetting.setUseWideViewPort(true); // 이렇게 하면 HTML에서 표시되어야 하는 viewport 너비의 일부가 확보된다.
        // A fixed text zoom of 100 makes the page ignore the system font-size setting.
        webSetting.setTextZoom(100); //  "글꼴 크기를" 무시하고 웹뷰의 글꼴크기를 지정된 퍼센트로 변경
        String defaultUserAgent = mWebView.getSettings().getUserAgentString();
        String mAppVersion = UserData.getWebVersion(this);
        String name = "webVersion";
        // Appends " webVersion/" and the stored web version to the default user agent, so the web
        // side can read the version from each request.
        mWebView.getSettings().setUserAgentString(defaultUserAgent + " " + name + "/" + mAppVersion);
        // 자바스크립트 인터페이스 설정
        final BuzzAdBenefitJavascriptInterface babji = new BuzzAdBenefitJavascriptInterface(mWebView);
        PaasWebAppInterface pwai = new PaasWebAppInterface(MainActivity.this, mWebView);
        mWebView.addJavascriptInterface(pwai, "android");
        mWebView.addJavascriptInterface(babji, "BuzzAdBenefitNative");
        mWebView.setWebViewClient(new PaasWebViewClient(this));
        mWebView.setWebChromeClient(new PaasWebViewChormeClient(MainActivity.this));
        // The page is loaded last, after the settings, bridges and clients are in place, so the
        // first request already uses them.
        pageLoad();
    }

    private void pageLoad() {
        // pushURL 이 있다면, 웹에 최종 객체 전달을 해야함.
        Intent intent = getIntent();
        // Extras are only stored here because the page cannot take events yet; completeDomLoad
        // sends them once the page reports it is ready.
        if(intent != null && intent.hasExtra(EXTRA_PUSH_ID)){
            pushId = intent.getStringExtra(EXTRA_PUSH_ID);
        }
        if (intent != null && intent.hasExtra(EXTRA_PUSH_URL)) {
            pushUrl = intent.getStringExtra(EXTRA_PUSH_URL);
        }
        if(intent != null && intent.hasExtra(EXTRA_SHORTCUT_URL)){
            shortcutUrl = intent.getStringExtra(EXTRA_SHORTCUT_URL);
        }
        mWebView.loadUrl(urls);
        // The alarm-setting check runs only when a user token is stored.
        if (UserData.getUserToken(MainActivity.this) != null) {
            DateConditionHelper.alarmSettingCheck(this);
        }
    }

    @Override
    public void onClick(View v) {
    }


    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For a gallery pick, the returned URI is resolved to a file path. Any failure, including
        // a null data intent or a null path, ends handling without a message.
        if ((requestCode == StaticFinalCollection.REQUEST_GALLERY_IMAGE) && (resultCode == RESULT_OK)) {
            // 사진 설정
            String  realPath;
            try{
                realPath = FileHelper.uriToPath(this, data.getData());
                realPath.length(); // 경로가 null 이면 중단
            }catch (Exception e){
                return;
            }
            setImageResize(realPath);
        } else if ((requestCode == StaticFinalCollection.REQUEST_CAMERA_IMAGE) && (resultCode == RESULT_OK)) {
            //카메라 설정
            File photo = new File(getFilesDir(), "scgphoto_temp.jpg");
            String imagePath  = photo.getAbsolutePath();
            if(imagePath == null || imagePath.isEmpty()){
                MessageHelper.toast(MainActivity.this, getString(R.string.common_error_4));
                return;
            }
            setImageResize(imagePath);
        } else if (requestCode == StaticFinalCollection.REQUEST_CLOSE_WINDOW) {
            StaticFinalCollection.dispatchEventToApp(mWebView, "closeWindow", null);
        } else if (requestCode == StaticFinalCollection.REQUEST_CALL_PHONE) {
            StaticFinalCollection.dispatchEventToApp(mWebView, "closeWindow", null);
        } else if (requestCode == StaticFinalCollection.REQUEST_FINGERPRINT_ENROLL) {
            // Re-checks biometric status after returning from enrollment. Success, or hardware
            // that is unavailable or missing, calls nextFunction. No enrolled biometrics calls
            // enrollAskCancel. Any other status does nothing.
            BiometricManager biometricManager = BiometricManager.from(this);
            switch (biometricManager.canAuthenticate()) {
                case BiometricManager.BIOMETRIC_SUCCESS:
                case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                    mWebView.loadUrl("javascript:nextFunction()");
                    break;
                case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                    mWebView.loadUrl("javascript:enrollAskCancel()");
                    break;
                default:
                    break;
            }
        } else if (requestCode == StaticFinalCollection.REQUEST_INAPP_UPDATE) {
            // Cancelling a required update resets ResponseCodeHelper.isMulti and finishes the
            // activity; cancelling an optional update leaves the app running.
            if (resultCode == RESULT_CANCELED) {
                if (!StaticFinalCollection.IN_APP_UPDATE_OPTIONAL) {
                    ResponseCodeHelper.isMulti = false;
                    finish();
                }
            }
        }
    }


    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent extras) {
                    // While isMainWebView is true, every action goes to this switch. While it is
                    // false, only memberLeave, gasLockLink, sendCIResult and usrnoToken do, and
                    // every other action falls through to the second switch.
                    if (extras.getAction() != null && (StaticFinalCollection.isMainWebView || "memberLeave".equals(extras.getAction()) || "gasLockLink".equals(extras.getAction()) || "sendCIResult".equals(extras.getAction()) || "usrnoToken".equals(extras.getAction()))) {
                        switch (extras.getAction()) {
                            case "moveUrl":
                                if (extras.hasExtra("url")) {
                                    StaticFinalCollection.dispatchEventToApp(mWebView,"moveUrl", extras.getStringExtra("url"));
                                }
                                break;
                            case "moveUrlLink":
                                if(extras.hasExtra("pushLink")){
                                    // Builds the same sendPushInfo object that completeDomLoad
                                    // sends for a held push. JSONObject.put with a null value
                                    // removes the key, so a missing pushId extra leaves pushId out
                                    // of the object.
                                    JSONObject info = new JSONObject();
                                    try {
                                        info.put("pushId", extras.getStringExtra("pushId"));
                                        info.put("linkMessage", extras.getStringExtra("pushLink"));
                                        StaticFinalCollection.dispatchEventToApp(mWebView, "sendPushInfo", info.toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case "loginInfo":    //초기정보 전달
                                // Sends the page its initial info through the application object.
                                app.setInitInfo(MainActivity.this, mWebView);
                                break;
                            case "signature":
                                if (extras.hasExtra("base64")) {
                                    String resultSign = extras.getStringExtra("base64");
                                    StaticFinalCollection.dispatchEventToApp(mWebView,"setSign", resultSign);
                                }
                                break;
                            case "applyDirectInput":
                                StaticFinalCollection.dispatchEventToApp(mWebView,"applyDirectInput", null);
                                // The page is told first, then the soft keyboard is forced open
                                // for direct input.
                                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
                                break;
                            case "setMeterResult":
                                if (extras.hasExtra("meterValue")) {
                                    StaticFinalCollection.dispatchEventToApp(mWebView,"setMeterResult", extras.getStringExtra("meterValue"));
                                }
                                break;
                            case "reloadCurrentPage":
                                StaticFinalCollection.dispatchEventToApp(mWebView,"reloadCurrentPage", null);
                                break;
                            case "openCIAuthPage":
                                if (extras.hasExtra("url") && extras.hasExtra("formInfo")) {
                                    String url = extras.getStringExtra("url");
                                    String info = extras.getStringExtra("formInfo");
                                    // Opens a sub WebView screen with the given URL and form data,
                                    // titled "본인인증".
                                    startActivity(SubWebViewActivity.makeIntent(MainActivity.this, url, info, "본인인증"));
                                }
                                break;
                            case "sendCIResult":
                                if (extras.hasExtra("formInfo")) {
                                    formInfo = extras.getStringExtra("formInfo");
                                    StaticFinalCollection.dispatchEventToApp(mWebView,"setCIResult", formInfo);
                                }
                                break;
                            case "openPayInfoPage":
                                if (extras.hasExtra("url") && extras.hasExtra("formInfo")) {
                                    String url = extras.getStringExtra("url");
                                    String info = extras.getStringExtra("formInfo");
                                    startActivity(SubWebViewActivity.makeIntent(MainActivity.this, url, info, "결제하기"));
                                }
                                break;
                            case "memberLeave": //회원탈퇴
                                // This runs even when the main WebView is not active, because
                                // memberLeave is allowed past the isMainWebView check.
                                UserData.logout(MainActivity.this);
                                break;
                            case "completeDomLoad":
                                // push 값이 들어왔다면, js 전달
                                if (pushUrl != null) {
                                    JSONObject info = new JSONObject();
                                    try {
                                        info.put("pushId", pushId);
                                        info.put("linkMessage", pushUrl);
                                        StaticFinalCollection.dispatchEventToApp(mWebView, "sendPushInfo", info.toString());
                                        // Both fields are cleared only after the event is
                                        // dispatched; if building the JSON fails, they stay held
                                        // for the next completeDomLoad.
                                        pushId = null;
                                        pushUrl = null;
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // shortcutUrl 이 있다면 js 전달
                                if(shortcutUrl != null){
                                    StaticFinalCollection.dispatchEventToApp(mWebView,"moveUrl", shortcutUrl);
                                    shortcutUrl = null;
                                }
                                StaticFinalCollection.isPasibleWebScript = true;
                                // The splash overlay is shown and faded with anim_alpah. When the
                                // animation ends, it is hidden and, on API 24 and later, the
                                // network check runs.
                                splashImg.setVisibility(View.VISIBLE);
                                splashAniamtion = AnimationUtils.loadAnimation(MainActivity.this, R.anim.anim_alpah); // 애니메이션 리소스 파일
                                splashImg.startAnimation(splashAniamtion);
                                splashAniamtion.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        splashImg.setVisibility(View.GONE);
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            CheckHelperKt.isSystemNetworkCheck(MainActivity.this);
                                        }
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });

                                // The optional update is throttled. When isInAppUpdate is false
                                // for today, the next date is set 14 days ahead before
                                // inAppUpdate(true) starts, so the prompt returns at most about
                                // every two weeks.
                                if (!UserData.isInAppUpdate(MainActivity.this, TodayYYMMdd.getToday())) {
                                    UserData.setInAppOptionalUpdateDate(MainActivity.this, TodayYYMMdd.getAfterDate(14));
                                    inAppUpdate = new InAppUpdateUtil(MainActivity.this);
                                    inAppUpdate.inAppUpdate(true);
                                }
                                // FCM is initialised again when no FCM key is stored yet.
                                if (UserData.getUserFKey(MainActivity.this) == null) {
                                    FCMHelperInit.init(MainActivity.this);
                                }
                                // When the session has not been updated and the user is logged in,
                                // the stored FCM key is sent again through callFkey.
                                if (!UserData.getSessionUpdate(MainActivity.this)) {
                                    if (UserData.getUserToken(MainActivity.this) != null) {
                                        UserData.callFkey(MainActivity.this, UserData.getUserFKey(MainActivity.this));
                                    }
                                }
                                // Alarm permission is requested only for a logged-in user for whom
                                // getContractsLength returns true.
                                if (!StringUtils.isBlank(UserData.getUserToken(MainActivity.this))) {
                                    if (UserData.getContractsLength(MainActivity.this)) {
                                        PermissionCall.getInstance().alarmPermission(MainActivity.this);
                                    }
                                }
                                // Handles a deep link now, since onResume skipped it while
                                // isPasibleWebScript was still false.
                                handleDeepLink();
                                break;
                            case "gasLockLink":
                                String pushLink = extras.getStringExtra("pushLink");
                                StaticFinalCollection.dispatchEventToApp(mWebView,"moveUrl", pushLink);
                                break;
                            case "broadcastNotExtended":
                                if (extras.hasExtra("notExtended")) {
                                    StaticFinalCollection.dispatchEventToApp(mWebView,"reloadPageByCompanyCode", extras.getStringExtra("notExtended"));
                                }
                                break;
                            case "storeAppVersion":
                                StaticFinalCollection.dispatchEventToApp(mWebView,"setStoreAppVersion", StaticFinalCollection.STORE_APP_VERSION);
                                break;
                            case "reviewCheck":
                                DateConditionHelper.reviewCheck(MainActivity.this);
                                break;
                            case "alarmOff":
                                // Opens the push settings page directly by URL instead of sending
                                // an event to the page.
                                mWebView.loadUrl(Urls.WEBVIEW_URL + "members/push");
                                break;
                            case "payUrls":
                                if (extras.hasExtra("payUrl")) {
                                    mWebView.loadUrl(extras.getStringExtra("payUrl"));
                                }
                                break;
                            case "sendEventInfo":
                                if (extras.hasExtra("infoData")) {
                                    StaticFinalCollection.dispatchEventToApp(mWebView,"sendEventInfo", extras.getStringExtra("infoData"));
                                }
                                break;
                            case "usrnoToken":
                                if (extras.hasExtra("usrno") && extras.hasExtra("token")) {
                                    try {
                                        // usrno must parse as an int. A non-numeric value throws,
                                        // and the exception is swallowed before any id, token or
                                        // FCM call is stored or made.
                                        int usrno = Integer.parseInt(extras.getStringExtra("usrno"));
                                        UserData.setUserId(MainActivity.this, usrno);
                                        UserData.setUserToken(MainActivity.this, extras.getStringExtra("token"));
                                        UserData.callFkey(MainActivity.this, UserData.getUserFKey(context));
                                        app.setInitInfo(MainActivity.this, mWebView);
                                        app.cashProfile(MainActivity.this);
                                    } catch (Exception E) {
                                    }

                                }
                                break;
                            case "setSMSAuthNumber":
                                if (extras.hasExtra("smsAuthNumber")) {
                                    StaticFinalCollection.dispatchEventToApp(mWebView,"setSMSAuthNumber", extras.getStringExtra("smsAuthNumber"));
                                }
                                break;
                            case "kakaoBizAdvertView":
                                if (extras.hasExtra("kakaoBizViewObject")) {
                                    try {
                                        // The JSON is parsed with Gson. When isShow is true, it is
                                        // rendered as a Kakao ad or a Scglab ad depending on its
                                        // type; when isShow is false, animateLinearLayout is
                                        // called with false, false. Malformed JSON is ignored.
                                        KakaoAdvert advert = new Gson().fromJson(extras.getStringExtra("kakaoBizViewObject"), KakaoAdvert.class);
                                        if (advert.isShow) {
                                            if (advert.isKakaoAdvert()) {
                                                KaKaoLorreRaKt.showKakaoAdvert(MainActivity.this, advert, group, kakaoAdFitBizGroup, kakaoAdFitBiz);
                                            } else if (advert.isScglabAdvert()) {
                                                KaKaoLorreRaKt.showScglabAdvert(MainActivity.this,advert, group, kakaoAdFitBizGroup, kakaoAdFitBiz,mWebView);
                                            }
                                        } else {
                                            KaKaoLorreRaKt.animateLinearLayout(false, false,group, kakaoAdFitBizGroup, kakaoAdFitBiz);
                                        }
                                    } catch (Exception E) {
                                    }
                                }
                                break;
                            case "newGallery":
                                // One broadcast may carry both a single path and multiple paths.
                                // The single image is sent first, then each image in the array.
                                if (extras.hasExtra("galleryPath")) {
                                    setImageResize(extras.getStringExtra("galleryPath"));
                                }
                                if (extras.hasExtra("multipleGalleryPath")) {
                                    setMultipleImageResize(Objects.requireNonNull(extras.getStringArrayExtra("multipleGalleryPath")));
                                }
                                break;
                            default:
                                break;
                        }
                    } else if (extras.getAction() != null) {
                        switch (extras.getAction()) {
                            case "sendPayResult": //결제하기
                                if (extras.hasExtra("formInfo")) {
                                    formInfo = extras.getStringExtra("formInfo");
                                    StaticFinalCollection.dispatchEventToApp(mWebView,"setPayResult", formInfo);
                                }
                                break;
                            default:
                                break;
                        }
                    }

                }
            };

    /**
     * Decodes an image in two passes: first only its bounds, then a subsampled bitmap. The byte
     * estimate assumes 4 bytes per pixel. Example: 4000×3000 gives 48,000,000 bytes, which is 45
     * MB, sqrt 6.7, so inSampleSize 6; the decoder rounds that down to 4 and returns about
     * 1000×750. Images under 1 MB give 0, which the decoder treats as 1 (full size).
     */
    private void setImageResize(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        //경로를 통해 비트맵으로 전환
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;
        int photoSize = outWidth * outHeight * 4;
        int mb = photoSize / 1024 / 1024;
        options.inSampleSize = (int) Math.sqrt(mb);
        options.inJustDecodeBounds = false;
        //이미지 사이즈 조절해서 Bitmap 으로 변화
        Bitmap normalizedBitmap = BitmapFactory.decodeFile(imagePath, options);
        // Orientation is corrected from the file at the path. The result is then saved, and the
        // image is sent only if the saved file is non-empty.
        normalizedBitmap = BitmapHelper.normalize(imagePath, normalizedBitmap);
        //이미지 회전시 다시 회전
        String imgSavePath = FileHelper.saveBitmap(this, normalizedBitmap);
        File savePathFile = new File(imgSavePath);
        long imageSize = (Long.valueOf(savePathFile.length()));
        if (imageSize != 0) {
            ByteArrayOutputStream buff = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 has no effect. The bytes are sent as a
            // base64 data URL in a setImage event.
            normalizedBitmap.compress(Bitmap.CompressFormat.PNG, 100, buff);
            String sendingPhotoStr = "data:image/png;base64," + Base64.encodeToString(buff.toByteArray(), Base64.NO_WRAP);
            StaticFinalCollection.dispatchEventToApp(mWebView,"setImage", sendingPhotoStr);
        }
    }


    /**
     * Applies the same decode, normalise, save and send steps to each path in array order. Each
     * image sends its own setImage event, and an image whose saved file is empty is skipped
     * without stopping the rest.
     */
    private void setMultipleImageResize(String[] imagePaths) {
        for (String path : imagePaths) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            //경로를 통해 비트맵으로 전환
            int outWidth = options.outWidth;
            int outHeight = options.outHeight;
            int photoSize = outWidth * outHeight * 4;
            int mb = photoSize / 1024 / 1024;
            options.inSampleSize = (int) Math.sqrt(mb);
            options.inJustDecodeBounds = false;
            Bitmap normalizedBitmap = BitmapFactory.decodeFile(path, options);
            //이미지 사이즈 조절해서 Bitmap 으로 변화
            normalizedBitmap = BitmapHelper.normalize(path, normalizedBitmap);
            //이미지 회전시 다시 회전
            String imgSavePath = FileHelper.saveBitmap(this, normalizedBitmap);
            File savePathFile = new File(imgSavePath);
            long imageSize = (Long.valueOf(savePathFile.length()));
            if (imageSize != 0) {
                ByteArrayOutputStream buff = new ByteArrayOutputStream();
                normalizedBitmap.compress(Bitmap.CompressFormat.PNG, 100, buff);
                String sendingPhotoStr = "data:image/png;base64," + Base64.encodeToString(buff.toByteArray(), Base64.NO_WRAP);
                StaticFinalCollection.dispatchEventToApp(mWebView,"setImage", sendingPhotoStr);
            }
        }
    }

    /**
     * Starts the SMS retriever. On success it registers smsReceiver for SMS_RETRIEVED_ACTION,
     * exported because that broadcast comes from Google Play services rather than this app.
     * Registration errors are ignored. If starting fails, any earlier registration is removed, and
     * an error there is also ignored.
     */
    private void getSMSAuthNumber() {
        SmsRetrieverClient client = SmsRetriever.getClient(this);
        Task<Void> task = client.startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(@NonNull Void unused) {
                try {
                    IntentFilter filter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
                    ContextCompat.registerReceiver(MainActivity.this, smsReceiver, filter, ContextCompat.RECEIVER_EXPORTED);
                } catch (Exception e) {

                }
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                try {
                    unregisterReceiver(smsReceiver);
                } catch (Exception e1) {

                }
            }
        });
    }

}
