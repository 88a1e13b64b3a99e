/*
 * An activity that hosts one WebView, loading a URL handed over by one of three intent builders,
 * with an optional title bar, form data or chatbot wrapping. onCreate copies the extras into
 * fields and switches to fullscreen sensor rotation when the URL carries a marker. initUi then
 * builds and configures the WebView, attaches the bridge objects and loads the URL. While the
 * activity lives, a receiver registered on first resume passes named app broadcasts into the page
 * through StaticFinalCollection.dispatchEventToApp, shares the formInfo field and can open further
 * instances of this activity. The back key is resolved from substrings of the current page URL.
 */
package com.lorrolor.scg;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.lorrolor.scg.data.Urls;
import com.lorrolor.scg.data.UserData;
import com.lorrolor.scg.hybrid.PaasWebAppInterface;
import com.lorrolor.scg.hybrid.PaasWebViewChormeClient;
import com.lorrolor.scg.hybrid.PaasWebViewClient;
import com.lorrolor.scg.util.AlertHelper;
import com.lorrolor.scg.util.MessageHelper;
import com.lorrolor.scg.util.StaticFinalCollection;
import com.orhanobut.hawk.Hawk;

import java.util.List;
import java.util.UUID;

/**
 * 별도의 웹뷰를 생성하는 액티비티
 */
public class SubWebViewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys used by the builders and read back in onCreate; the form data extra uses
     * the literal key "formInfo" instead of a constant.
     */
    private static final String EXTRA_URL				= "extraUrl";
    private static final String EXTRA_TITLE				= "extraTitle";
    private static final String EXTRA_IS_TITLE			= "extraIsTitle";
    private static final String EXTRA_IS_IN_APP_OPEN = "isInAppOpen";
    private static final String EXTRA_IS_TO_CHATBOT_OPEN = "isToChatbotOpen";

    /**
     * Application object cast in onCreate; the receiver uses it to push login state into the page
     * through setInitInfo.
     */
    private WUNDERApp app;

    // 웹뷰 설정
    private WebView mWebView;
    private FrameLayout frameWebView;
    private WebSettings webSetting;
    /**
     * URL to load, taken from the intent; initUi may replace it with a chatbot wrapper URL before
     * loading.
     */
    private String urls;
    /**
     * Form data first taken from the intent, then replaced by sendCIResult or sendPayResult
     * broadcasts, and handed to the page on getCIAuthFormInfo or getPayInfoFormInfo.
     */
    private String formInfo;

    // 타이틀
    private String title;
    private FrameLayout titles;
    private TextView txtTitle;
    private ImageButton btnBack;
    /**
     * Holds the EXTRA_IS_TITLE value as is: true hides the title bar in initUi and false shows it
     * with the title, so builders that omit the extra get no title bar.
     */
    private boolean isBlankTitle = true;
    // 인앱 또는 외부브라우저여부
    private String isInAppOpen = "N";
    /**
     * When true, initUi wraps the given URL as a linkMessage parameter of the main web URL.
     */
    private boolean isToChatbotOpen;
    /**
     * Keeps onResume from registering the receiver a second time when the activity resumes again.
     */
    private boolean isReceiverRegistered;

    /**
     * 액티비티 생성 인텐트
     * @param context	컨텍스트
     * @param url		오픈할 URL
     */
    public static Intent makeIntent(Context context, String url, boolean isToChatbotOpen) {
        // No title or in-app extras are set, so onCreate keeps the title bar hidden and sets
        // isInAppOpen to "Y".
        Intent intent = new Intent(context, SubWebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_IS_TO_CHATBOT_OPEN, isToChatbotOpen);
        return intent;
    }

    /**
     * 액티비티 생성 인텐트
     * @param context	컨텍스트
     * @param url		오픈할 URL
     */
    public static Intent makeIntent(Context context, String url, String title, boolean isTitle, String isInAppOpen) {
        Intent intent = new Intent(context, SubWebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_IS_TITLE, isTitle);
        intent.putExtra(EXTRA_IS_IN_APP_OPEN, isInAppOpen);

        // If the top task activity is this class in this package, NEW_TASK and CLEAR_TOP are added
        // so the launch clears activities above an existing instance instead of stacking another
        // copy; any exception is swallowed and the intent is returned without those flags.
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            if (taskInfo.size() > 0) {
                ComponentName topActivity = taskInfo.get(0).topActivity;
                if (topActivity != null) {
                    if (topActivity.getClassName().contains("SubWebViewActivity") && topActivity.getPackageName().contains("com.lorrolor.scg")) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }
                }
            }
        } catch (Exception ex) {
        }
        return intent;
    }

    /**
     * 액티비티 생성 인텐트
     * @param context	컨텍스트
     * @param url		오픈할 URL
     */
    public static Intent makeIntent(Context context, String url, String form, String title) {
        // Used by the receiver for identity and payment pages: EXTRA_IS_TITLE false makes the
        // title bar show the given title, and with no in-app extra onCreate sets isInAppOpen to
        // "Y".
        Intent intent = new Intent(context, SubWebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra("formInfo", form);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_IS_TITLE, false);
        return intent;
    }

    /**
     * 액티비티 생성
     * @param savedInstanceState	번들
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        app = (WUNDERApp) getApplicationContext();

        // Each extra is read only if present, so absent extras leave the field defaults in place.
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra(EXTRA_URL)) {
                urls = intent.getStringExtra(EXTRA_URL);
            }
            if (intent.hasExtra("formInfo")) {
                formInfo = intent.getStringExtra("formInfo");
            }
            if (intent.hasExtra(EXTRA_TITLE)) {
                title = intent.getStringExtra(EXTRA_TITLE);
            }
            if (intent.hasExtra(EXTRA_IS_TITLE)) {
                isBlankTitle = intent.getBooleanExtra(EXTRA_IS_TITLE, true);
            }
            // A missing extra gives "Y", so the field default "N" remains only when there is no
            // intent at all.
            if (intent.hasExtra(EXTRA_IS_IN_APP_OPEN)) {
                isInAppOpen = intent.getStringExtra(EXTRA_IS_IN_APP_OPEN);
            }else{
                isInAppOpen = "Y";
            }
            if (intent.hasExtra(EXTRA_IS_TO_CHATBOT_OPEN)) {
                isToChatbotOpen = intent.getBooleanExtra(EXTRA_IS_TO_CHATBOT_OPEN, false);
            }
        }

        // The "videoOrientaion" marker, matched with this spelling, sets the window flags and
        // orientation before the content view is set; initUi checks the same marker to skip the
        // progress dialog and paint the WebView black.
        if (urls != null && urls.contains("videoOrientaion")) {
            // 초기화 : 전체 화면
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // 초기화 : 네비게이션 바 배경
            this.getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.widget_text));
            // 화면방향 센서에 맞게
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }

        // 메인 레이아웃 설정
        setContentView(R.layout.activity_sub);

        // 화면 초기화
        initUi();
    }

    @Override
    public void onBackPressed() {
        // When StaticFinalCollection.isBackButton is false, the back key is ignored entirely.
        if(StaticFinalCollection.isBackButton) {
            onBackControll();
        }
    }

    /*백키 처리*/
    private void onBackControll(){
        // Checks run in order: completion pages send the page to /home, entry pages or a page with
        // no history close through the default back, gasapp pages get a "back" event to handle in
        // script, and anything else finishes. For example, a URL containing both "home" and
        // "gasapp" matches the second test first and closes the activity.
        if(mWebView != null && mWebView.getUrl() != null){
            if(mWebView.getUrl().contains("ciAuthResultSuccess") || mWebView.getUrl().contains("contractNumberAddComplete")) {
                StaticFinalCollection.dispatchEventToApp(mWebView, "moveUrl", "/home");
                return;
            } else if (mWebView.getUrl().contains("walkthrough") || mWebView.getUrl().contains("selectCompany") || mWebView.getUrl().contains("home")
                || mWebView.getUrl().contains("afterAgree") || mWebView.getUrl().contains("alreadyMemberAgree") || !mWebView.canGoBack()){
                super.onBackPressed();
                return;
            }else {
                if(mWebView.getUrl().contains("gasapp")) {
                    StaticFinalCollection.dispatchEventToApp(mWebView, "back", null);
                    return;
                } else {
                    finish();
                    return;
                }
            }
        }else{
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered, then the WebView is detached from its container before it
        // is destroyed.
        super.onDestroy();

            // 브로드 캐스트 리시버 해제
            unregisterReceiver(broadcastReceiver);

            // 초기화 : 프레임 레이아웃 웹뷰 제거
            if(frameWebView != null){
                // Removing the view first leaves no layout parent holding the WebView once destroy
                // runs.
                frameWebView.removeAllViews();
            }

            // 초기화 : 웹뷰
            if (mWebView != null) {
                mWebView.destroy();
            }

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Lets the WebView pause what it can, such as animations, while the activity is not in
        // front.
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
        // The filter is built on every resume but used only for the first registration; these
        // action names must match the ones other app components broadcast.
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("getCIAuthFormInfo");
        intentFilter.addAction("openCIAuthPage");
        intentFilter.addAction("sendCIResult");
        intentFilter.addAction("getPayInfoFormInfo");
        intentFilter.addAction("loginInfo");
        intentFilter.addAction("usrnoToken");
        intentFilter.addAction("openPayInfoPage");
        intentFilter.addAction("sendPayResult");
        intentFilter.addAction("payUrls");
        intentFilter.addAction("applyDirectInput");
        intentFilter.addAction("setMeterResult");

        if (!isReceiverRegistered) {
            // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching this receiver.
            ContextCompat.registerReceiver(this, broadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
            isReceiverRegistered = true;
        }
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Every action is ignored while the static StaticFinalCollection.isMainWebView flag is
            // true.
            if (!StaticFinalCollection.isMainWebView) {
                switch (intent.getAction()) {
                    case "getCIAuthFormInfo" :
                        StaticFinalCollection.dispatchEventToApp(mWebView, "setCIAuthFormInfo", formInfo);
                        break;
                    case "openCIAuthPage" :
                        // Both extras are required; the page opens in a new instance titled for
                        // identity verification, and its formInfo comes from this broadcast.
                        if(intent.hasExtra("url") && intent.hasExtra("formInfo")){
                            startActivity(SubWebViewActivity.makeIntent(SubWebViewActivity.this, intent.getStringExtra("url"), intent.getStringExtra("formInfo"), "본인인증"));
                        }
                        break;
                    case "sendCIResult" :
                        if(intent.hasExtra("formInfo")){
                            // Storing the result lets a later getCIAuthFormInfo return it as well
                            // as sending it to the page now.
                            formInfo = intent.getStringExtra("formInfo");
                            StaticFinalCollection.dispatchEventToApp(mWebView, "setCIResult", formInfo);
                        }
                        break;
                    case "getPayInfoFormInfo" :
                        StaticFinalCollection.dispatchEventToApp(mWebView, "setPayInfoFormInfo", formInfo);
                        break;
                    case "loginInfo" :
                        app.setInitInfo(SubWebViewActivity.this, mWebView);
                        break;
                    case "usrnoToken" :
                        if(intent.hasExtra("usrno") && intent.hasExtra("token")) {
                            try {
                                // The number is parsed before anything is stored, so a non-numeric
                                // usrno throws, the catch skips the rest, and neither the id nor
                                // the token is saved.
                                UserData.setUserId(SubWebViewActivity.this, Integer.parseInt(intent.getStringExtra("usrno")));
                                UserData.setUserToken(SubWebViewActivity.this, intent.getStringExtra("token"));
                                app.setInitInfo(SubWebViewActivity.this, mWebView);
                            }catch (Exception ex){

                            }
                        }
                        break;
                    case "openPayInfoPage" :
                        if(intent.hasExtra("url") && intent.hasExtra("formInfo")){
                            startActivity(SubWebViewActivity.makeIntent(SubWebViewActivity.this, intent.getStringExtra("url"), intent.getStringExtra("formInfo"), "결제하기"));
                        }
                        break;
                    case "sendPayResult" :
                        if(intent.hasExtra("formInfo")){
                            formInfo = intent.getStringExtra("formInfo");
                            StaticFinalCollection.dispatchEventToApp(mWebView, "setPayResult", formInfo);
                        }
                        break;
                    case "payUrls" :
                        if(intent.hasExtra("payUrl")){
                            // The payment URL replaces the current page in this same WebView.
                            mWebView.loadUrl(intent.getStringExtra("payUrl"));
                        }
                        break;
                    case "setMeterResult" :
                        if(intent.hasExtra("meterValue")){
                            StaticFinalCollection.dispatchEventToApp(mWebView, "setMeterResult", intent.getStringExtra("meterValue"));
                        }
                        break;
                    case "applyDirectInput" :
                        StaticFinalCollection.dispatchEventToApp(mWebView, "applyDirectInput", null);

                        // After the page is told to switch to direct input, the soft keyboard is
                        // toggled so the user can type.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                        break;
                }
            }
        }
    };

    /**
     * 화면 초기화
     */
    private void initUi() {
        // The progress indicator is shown unless the URL carries the video marker or is null.
        if(urls != null && !urls.contains("videoOrientaion")) {
            // 진행 표시
            MessageHelper.showProgress(this);
        }

        // 타이틀
        titles = findViewById(R.id.titles);
        txtTitle = findViewById(R.id.txtTitle);
        btnBack = findViewById(R.id.btnBack);
        // isBlankTitle true hides the whole title container; false shows it with the title text.
        if (isBlankTitle) {
            titles.setVisibility(View.GONE);
        } else {
            titles.setVisibility(View.VISIBLE);
            txtTitle.setText(title);
        }
        btnBack.setOnClickListener(this);

        // If creating or attaching the WebView throws (a null urls also fails here on contains),
        // an alert is shown whose button finishes the activity, and the return skips all setup and
        // loading.
        try {
            mWebView = new WebView(this);
            if (urls.contains("videoOrientaion")) {
                mWebView.setBackgroundColor(Color.BLACK);
            }
            frameWebView = findViewById(R.id.frameWebView);
            frameWebView.setVisibility(View.VISIBLE);
            frameWebView.addView(mWebView);
        } catch (Exception e) {
            AlertHelper.showMessage(
                    this,
                    "웹뷰가 정상적으로 작동하지 않아 앱을 실행 시킬 수 없습니다. 다시 실행해주세요.",
                    new AlertHelper.Button(
                            ContextCompat.getColor(this, R.color.pColorBlue),
                            getString(R.string.label_enter),
                            new AlertHelper.OnClickListener() {

                                @Override
                                public void onClick(AlertDialog alertDialog) {
                                    finish();
                                }
                            }));
            return;
        }

        // 웹뷰 설정
        mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Cookies, including third-party cookies for this WebView, are accepted so pages keep
        // their sessions.
        final CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(mWebView, true);
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSetting = mWebView.getSettings();
        // JavaScript must be on for the "android" bridge and for dispatchEventToApp calls to reach
        // page script.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setSupportMultipleWindows(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);    // 자바스크립트가 창들을 자동으로 열도록 설정(멀티윈도우 활성화)
        webSetting.setAllowFileAccessFromFileURLs(false);
        webSetting.setAllowUniversalAccessFromFileURLs(false);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);    // 넓은 뷰 사용(메타 태그 적용)
        webSetting.setTextZoom(100);    // 텍스트 화면 비율
        String useragent = mWebView.getSettings().getUserAgentString();
        // The version is appended with no separating space: a stored version 3 gives a user agent
        // ending in "webVersion/3".
        mWebView.getSettings().setUserAgentString(useragent + "webVersion/" + UserData.getWebVersion(this));
        // The in-app flag goes to the client, which receives the page's link navigation.
        mWebView.setWebViewClient(new PaasWebViewClient(this, isInAppOpen));
        mWebView.setWebChromeClient(new PaasWebViewChormeClient(this));
        // Page script reaches PaasWebAppInterface under the name "android".
        mWebView.addJavascriptInterface(new PaasWebAppInterface(this, mWebView), "android");

        if(isToChatbotOpen) {
            // Uri.encode escapes the whole target, so "/pay?id=7" becomes
            // linkMessage=%2Fpay%3Fid%3D7 and its own query cannot mix with the wrapper's
            // parameters.
            urls = Urls.WEBVIEW_URL + "?linkMessage=" + Uri.encode(urls) + "&isToChatbotOpen=true";
        }

        // Hawk is initialised here before use; the uuid is created only when none is stored, so it
        // stays the same across launches.
        Hawk.init(this).build();

        if(!Hawk.contains("uuid"))
            Hawk.put("uuid", UUID.randomUUID().toString());

        // 웹뷰 시작
        mWebView.loadUrl(urls);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the phone call request returns, the page is told to close its window, whatever the
        // result code.
        switch (requestCode) {
            case StaticFinalCollection.REQUEST_CALL_PHONE :
                StaticFinalCollection.dispatchEventToApp(mWebView, "closeWindow", null);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // The title bar back button finishes at once, without the URL checks or the isBackButton
        // flag used by the back key.
        switch (view.getId()) {
            case R.id.btnBack :
                finish();
                break;
        }
    }
}
