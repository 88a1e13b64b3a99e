/*
 * Loads a script-driven ad into a WebView inside a RelativeLayout and reports the outcome to a
 * MediationAdListener. load() first sizes the layout, then posts WebView setup to the main thread.
 * If no au_id cookie exists for the script host, an identification page loads first and its
 * onPageFinished starts the ad script; otherwise the script loads at once. Success and failure
 * come from console messages, load errors and SSL errors, and the sendFailCallback and
 * sendSuccessCallback latches keep each listener callback to at most one call. Navigations out of
 * the ad open an external activity and fire a click ping in the page.
 */
package com.lorrera.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.lorrera.manager.LogPrint;
import com.lorrera.manager.MediationAdListener;
import com.lorrera.manager.SpManager;
import com.lorrera.manager.Utils;
import com.lorrera.sdk.Key;
import com.lorrera.sdk.R;
import com.lorrera.sdk.SciptSource;
import com.lorrera.sdk.Url;

/**
 * Ad adapter with mAdType 200, driven by a unit name whose underscore-separated parts give the
 * script number and optional size values.
 */
public class ScriptAdapter extends AdapterObject {

    private Context mContext;
    private String mExid;
    private String mSiteNo;
    private RelativeLayout mMainLayout;
    private WebView mWebview;
    private String mUnitId;
    /**
     * Set only by onReceivedError and onReceivedSslError, where it blocks repeat handling and
     * makes isLoaded() return false; console-reported failures leave it unchanged.
     */
    private boolean isFail;
    private String mScriptNo;
    /**
     * Parts of the unit name split on "_": index 0 is the script number, and loadSSPScript
     * overwrites indexes 1 and 2 with converted sizes when a width or height was given.
     */
    private String[] mScriptInfo;
    /*
    * 광고의 너비
    * */
    private int viewWidth;
    /*
     * 광고의 높이
     * */
    private int viewHeight;

    private MediationAdListener mediationAdListener;
    /**
     * One-shot latches for the two listener outcomes; they are independent, so a success can still
     * be reported after a failure and the reverse.
     */
    private boolean sendFailCallback;
    private boolean sendSuccessCallback;


    /**
     * Keeps the size values from the unit name by setting width and height to -1. For example,
     * name "123_320_50" gives mScriptNo "123" and mScriptInfo {"123","320","50"}. A null name
     * throws at split.
     */
    public ScriptAdapter(Context context, String exid, String knsid, String name, String token, String appBundle,
                         boolean isYouth, boolean isTestMode, String siteNo) {
        super(exid, knsid, name, token, null, isYouth, isTestMode);
        mUnitId = name;
        mContext = context;
        mSiteNo = siteNo;
        mScriptInfo = mUnitId.split("_");
        mScriptNo = mScriptInfo[0];
        mAdType = 200;
        mExid = exid;
        viewHeight = -1;
        viewWidth = -1;
    }

    /**
     * Same as the other constructor, but takes width and height in pixels, which loadSSPScript
     * converts and uses in place of the sizes from the name.
     */
    public ScriptAdapter(Context context, String exid, String knsid, String name, String token, String appBundle,
                         boolean isYouth, boolean isTestMode, String siteNo, int width, int height) {
        super(exid, knsid, name, token, null, isYouth, isTestMode);
        mUnitId = name;
        mContext = context;
        mSiteNo = siteNo;
        mScriptInfo = mUnitId.split("_");
        mScriptNo = mScriptInfo[0];
        mAdType = 200;
        mExid = exid;
        viewHeight = height;
        viewWidth = width;
    }

    /**
     * Builds and configures the WebView inside a Runnable posted to the main looper, because
     * WebView must be created and used on the UI thread. mMainLayout must already exist, so
     * setLayout has to run first. The catch covers only the post call, not the Runnable.
     */
    private void UpdateScriptUI() {
        try {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A new WebView is created and attached on every call; the layout holds it,
                    // and destroy() releases it.
                    mWebview = new WebView(mContext);
                    mMainLayout.addView(mWebview);

                    WebSettings webSettings = mWebview.getSettings();

                    webSettings.setJavaScriptEnabled(true);
                    webSettings.setBuiltInZoomControls(false); //Disable the display Zoom Control
                    webSettings.setLoadWithOverviewMode(true);
                    webSettings.setUseWideViewPort(true);
                    webSettings.setSupportZoom(false); //Disable the Zoom
                    webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // multi window 지원 - setSupportMultipleWindows 함께 사용
                    webSettings.setSupportMultipleWindows(true);
                    webSettings.setAllowFileAccess(false);

                    // Web database files go to a directory private to the app.
                    String databasePath = mContext.getDir("database", Context.MODE_PRIVATE).getPath();
                    webSettings.setDatabaseEnabled(true);
                    webSettings.setDatabasePath(databasePath);
                    webSettings.setDomStorageEnabled(true); // db storage 활성화
                    webSettings.setBlockNetworkLoads(false);

                    webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

                    mWebview.setVerticalScrollBarEnabled(false);
                    mWebview.setHorizontalScrollBarEnabled(false);
                    mWebview.setBackgroundColor(0x00000000);

                    // Returns true only for ACTION_MOVE, so drags are consumed and the ad does not
                    // scroll, while down and up events still reach the page as taps.
                    mWebview.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            return motionEvent.getAction() == MotionEvent.ACTION_MOVE;
                        }
                    });

                    mWebview.setWebChromeClient(new WebChromeClient() {
                        // The ad script reports its result through console text. Any JS TypeError,
                        // SyntaxError or ReferenceError, or "AdapterFailCallback" with or without
                        // the "_"+script-number suffix, counts as failure. For mScriptNo "123",
                        // "AdapterSuccessCallback_123" counts as success.
                        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                            LogPrint.d("!!!!! onConsoleMessage" + message + " of " + sourceID);

                            if (message.contains("TypeError:") || message.contains("Uncaught SyntaxError:")
                                    || message.contains("Uncaught ReferenceError:") || message.equals("AdapterFailCallback_" + mScriptNo)
                                    || message.equals("AdapterFailCallback")) {
                                // Errors whose text mentions wp_json are ignored, so the ad stays
                                // in place.
                                if (message.contains("wp_json")) return;
                                // The view is cleared here but isFail is not set, so isLoaded()
                                // can still return true after this failure path.
                                if (mWebview != null && !isFail) {
                                    mWebview.onPause();
                                    mMainLayout.removeAllViews();
                                    if (mediationAdListener != null && !sendFailCallback) {
                                        sendFailCallback = true;
                                        mediationAdListener.onAdFailedToLoad("NO FILL");
                                    }
                                }
                            } else if (message.equals("AdapterSuccessCallback_" + mScriptNo) ||
                                    message.equals("ad loaded, has ad: true")) {
                                if (mWebview != null && mediationAdListener != null && !sendSuccessCallback) {
                                    sendSuccessCallback = true;
                                    mediationAdListener.onAdLoaded();
                                }
                            }
                        }

                        // Handles window.open from the ad by passing a child WebView back through
                        // the WebViewTransport in the message. The child only catches the popup's
                        // first navigation and hands it to an external app. It is added as a child
                        // of the ad WebView so destroy() can find and destroy it.
                        public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message message) {


                            final WebView newWebView = new WebView(mContext);
                            webView.addView(newWebView);
                            final WebView.WebViewTransport transport = (WebView.WebViewTransport) message.obj;
                            transport.setWebView(newWebView);
                            message.sendToTarget();
                            newWebView.setWebViewClient(new WebViewClient() {
                                public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);

                                    // Appends the AUID stored via SpManager as an extra query
                                    // parameter; the "&" assumes the URL already has a query
                                    // string.
                                    if (url.contains("mediacategory.com")) {
                                        url = url + "&au_id=" + SpManager.getString(mContext, Key.AUID);
                                    }
                                    intent.setData(Uri.parse(url));
                                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                    intent.setComponent(null);
                                    intent.setSelector(null);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    try {
                                        mContext.startActivity(intent);
                                        if (mediationAdListener != null) mediationAdListener.onAdClicked();
                                        //클릭ping
                                        mWebview.loadUrl("javascript:mixerClickFn();");
                                    } catch (ActivityNotFoundException exception) {
                                        // When no activity handles the intent, it falls back to a
                                        // chooser, and no click callback or ping is sent.
                                        Intent chooser = Intent.createChooser(intent, "title");
                                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        mContext.startActivity(chooser);
                                    }
                                    // For this info-page link, the main WebView steps back in its
                                    // history.
                                    if (url.contains("//img.mobon.net/ad/linfo.php")) {
                                        mWebview.goBack();
                                    }
                                    return true;
                                }
                            });

                            return true;
                        }
                    });

                    mWebview.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            if (url.contains("/servlet/auid")) {
                                if (mMainLayout != null) mMainLayout.setVisibility(View.VISIBLE);
                                loadSSPScript(mWebview);
                            }
                        }

                        @Override
                        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                            super.onReceivedError(view, request, error);
                            int errorCode = error.getErrorCode();

                            // Unknown-error and unsupported-scheme results are ignored, so a link
                            // with a custom scheme does not count as a failed load.
                            if (errorCode == ERROR_UNKNOWN || errorCode == ERROR_UNSUPPORTED_SCHEME) return;
                            if (isFail) return;

                            if (mWebview != null) {
                                // Loading a blank page and pausing stop any further activity from
                                // the failed content before the layout is emptied.
                                mWebview.loadUrl("about:blank");
                                mWebview.onPause();
                            }
                            isFail = true;
                            mMainLayout.removeAllViews();
                            if (mediationAdListener != null && !sendFailCallback) {
                                sendFailCallback = true;
                                mediationAdListener.onAdFailedToLoad(error.getDescription().toString());
                            }
                        }

                        @Override
                        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                            handler.cancel(); // Android 로하여금 페이지를 로드하지 못하게합니다.
                            if (mWebview != null && !isFail) {
                                mWebview.onPause();
                                mMainLayout.removeAllViews();
                                isFail = true;
                                if (mediationAdListener != null && !sendFailCallback) {
                                    sendFailCallback = true;
                                    mediationAdListener.onAdFailedToLoad(error.toString());
                                }
                            }
                        }

                        @Override
                        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            if (url.contains("mediacategory.com")) {
                                url = url + "&au_id=" + SpManager.getString(mContext, Key.AUID);
                            }
                            intent.setData(Uri.parse(url));
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            intent.setSelector(null);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                mContext.startActivity(intent);
                                if (mediationAdListener != null)
                                    mediationAdListener.onAdClicked();
                                //클릭ping
                                if(mWebview != null) {
                                    mWebview.onResume();
                                    mWebview.loadUrl("javascript:mixerClickFn();");
                                }
                            } catch (ActivityNotFoundException exception) {
                                Intent chooser = Intent.createChooser(intent, "title");
                                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(chooser);
                                return super.shouldOverrideUrlLoading(webView, url);
                            }
                            return true;
                        }
                    });

                    // Cookies, including third-party ones, are accepted so the au_id cookie from
                    // the identification page is kept for the script host.
                    android.webkit.CookieManager cm = android.webkit.CookieManager.getInstance();
                    cm.setAcceptCookie(true);
                    cm.setAcceptThirdPartyCookies(mWebview, true);
                    String cookie = cm.getCookie("https://mediacategory.com");

                    // With no au_id cookie, the layout stays invisible while the identification
                    // page loads with the stored ADID; onPageFinished then makes it visible and
                    // loads the script.
                    if (TextUtils.isEmpty(cookie) || cookie == null || !cookie.contains("au_id")) {
                        mMainLayout.setVisibility(View.INVISIBLE);
                        String url = Url.API_AUID + "?adid="
                                + SpManager.getString(mContext, Key.ADID);
                        mWebview.loadUrl(url);
                    } else {
                        mMainLayout.setVisibility(View.VISIBLE);
                        loadSSPScript(mWebview);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            LogPrint.d("ERROR", "error => " + e.toString());
            // Reports NO FILL if posting the setup work throws.
            mediationAdListener.onAdFailedToLoad("NO FILL");
        }
    }

    /**
     * 지정된 크기(dp)를 반영하여 스크립트를 로드
     *
     * @param webView
     */
    private void loadSSPScript(WebView webView) {
        // Replaces the name's size values with the converted width and height, only when they were
        // given and the name has those slots. Each call converts again from viewWidth and
        // viewHeight, so repeated calls do not compound. For example, "77_300_250" with width 600
        // gives index 1 the conversion of 600 and leaves "250".
        if (viewWidth > 0 && mScriptInfo.length > 1) {
            mScriptInfo[1] = "" + Utils.convertpxTodp(mContext, viewWidth);
        }
        if (viewHeight > 0 && mScriptInfo.length > 2) {
            mScriptInfo[2] = "" + Utils.convertpxTodp(mContext, viewHeight);
        }

        // The returned HTML is built by SciptSource from the script number and the size array.
        String data = SciptSource.getMobMixerScript(mContext,mScriptNo,mScriptInfo);

        // The fixed base URL gives the inline HTML the script host's origin, so that host's
        // cookies, including au_id, and relative requests apply to it.
        webView.loadDataWithBaseURL("https://mediacategory.com", data, "text/html; charset=utf-8", "UTF-8", null);
    }


    /**
     * Creates the container sized from dimension resources, centred. "BANNER_300x250" and
     * "BANNER_320x100" get matching sizes, "INTERSTITIAL" and "ENDING" fill the parent, and any
     * other value, including null, gets the 50-high banner size.
     */
    private void setLayout(String adSize) {
        mMainLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams layoutParams = null;
        if ("BANNER_300x250".equals(adSize)) {
            layoutParams = new RelativeLayout.LayoutParams((int) mContext.getResources().getDimension(R.dimen.rect_banner_width_300),
                    (int) mContext.getResources().getDimension(R.dimen.rect_banner_height_250));
        } else if ("BANNER_320x100".equals(adSize)) {
            layoutParams = new RelativeLayout.LayoutParams((int) mContext.getResources().getDimension(R.dimen.rect_banner_width),
                    (int) mContext.getResources().getDimension(R.dimen.rect_banner_height_100));
        } else if ("INTERSTITIAL".equals(adSize) || "ENDING".equals(adSize)) {
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        } else {
            layoutParams = new RelativeLayout.LayoutParams((int) mContext.getResources().getDimension(R.dimen.rect_banner_width),
                    (int) mContext.getResources().getDimension(R.dimen.rect_banner_height_50));

        }
        mMainLayout.setLayoutParams(layoutParams);
        mMainLayout.setGravity(Gravity.CENTER);
    }

    /**
     * Destroys popup child WebViews before the main one. mMainLayout is nulled only when it still
     * had children, so a layout already emptied by a failure stays referenced.
     */
    public void destroy() {
        if(mMainLayout != null && mMainLayout.getChildCount() > 0 ) {
            mMainLayout.removeAllViews();
            mMainLayout = null;
        }
        if (mWebview != null) {
            for (int i = mWebview.getChildCount() - 1; i >= 0; i--) {
                View child = mWebview.getChildAt(i);
                if (child instanceof WebView) ((WebView) child).destroy();
            }
            mWebview.removeAllViews();
            mWebview.destroy();
            mWebview = null;
        }
    }

    @Override
    public Object getAdView() {
        // Returns null before load() and after destroy() has cleared the layout.
        return mMainLayout;
    }

    @Override
    public boolean isLoaded() {
        // True once the layout exists and no load or SSL error has been seen, even before
        // onAdLoaded fires.
        return (isFail || mMainLayout == null) ? false : true;
    }

    @Override
    public void load(String adSize) {
        setLayout(adSize);
        UpdateScriptUI();
    }

    @Override
    public void onPause() {
        // Forwards lifecycle events only once the posted setup has created the WebView.
        if (mWebview != null) {
            mWebview.onPause();
        }
    }

    @Override
    public void onResume() {
        if (mWebview != null) {
            mWebview.onResume();
        }
    }

    @Override
    public boolean show() {
        // Always returns false; the ad is displayed by placing getAdView() in the host layout.
        return false;
    }

    @Override
    public void setAdListner(MediationAdListener mediationAdListener) {
        this.mediationAdListener = mediationAdListener;
    }

}
