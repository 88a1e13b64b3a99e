/*
 * Decides where each link the embedded WebView tries to open should go. Payment and card-security
 * schemes, store links, tel, sms, mailto and the app's own scheme are sent to other activities as
 * intents, while plain http and https loads stay in the WebView. callApp is the shared fallback:
 * it turns a URL into an intent and, when no app can take it, opens a store page instead. A
 * five-second check on the identity-verification host shares two flags between
 * shouldOverrideUrlLoading, which starts the timer, and onPageFinished, which marks success. A
 * progress dialog is shown for one host when a page starts, and closed when a page finishes or a
 * load error arrives.
 */
package com.lorrolor.scg.hybrid;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.provider.Browser;
import android.provider.Telephony;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.lorrolor.scg.R;
import com.lorrolor.scg.data.Urls;
import com.lorrolor.scg.util.AlertHelper;
import com.lorrolor.scg.util.MessageHelper;
import com.lorrolor.scg.util.ResponseCodeHelper;
import com.lorrolor.scg.util.TrackerHelper;

import java.net.URISyntaxException;

public class PaasWebViewClient extends WebViewClient {
    private final Activity ACTIVITY;
    /**
     * Defaults to "N". Only the exact value "N" makes a link that leaves an API host open in an
     * outside app; any other value keeps that link in the WebView.
     */
    private String isInAppOpen = "N";

    public PaasWebViewClient(Activity activity) {
        ACTIVITY = activity;
    }

    public PaasWebViewClient(Activity activity, String isInAppOpen) {
        ACTIVITY = activity;
        this.isInAppOpen = isInAppOpen;
    }

    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {

        // The alert's only button closes the dialog; it does not accept or reject the certificate.
        AlertHelper.showMessage(ACTIVITY, ACTIVITY.getString(R.string.auth_error),
                new AlertHelper.Button(ContextCompat.getColor(ACTIVITY, R.color.pColorGreen), ACTIVITY.getString(R.string.label_enter), new AlertHelper.OnClickListener() {
                    @Override
                    public void onClick(AlertDialog alertDialog) {
                        alertDialog.cancel();
                    }
                })
        );
        // The base WebViewClient cancels the request here, so a page with a certificate error is
        // never shown, whatever the user taps.
        super.onReceivedSslError(view, handler, error);
    }



    private Handler handler;
    private Runnable mRunnable;
    /**
     * Set by onPageFinished when the verification main page has loaded; the delayed task reads it
     * and then resets it.
     */
    private boolean isSuccessNice = false;
    /**
     * Keeps a second timer from starting while one is still pending, so repeated loads of the
     * verification host give at most one alert.
     */
    private boolean isNiceRunIng = false;

    /**
     * 페이지 열릴때 관리
     * */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);

        // Closes the activity on this login page; returning false still lets the WebView start the
        // load.
        if(url.contains("hanbill.com/mobile/login/login.do")){
            ACTIVITY.finish();
            return false;
        }else if (url.startsWith("ispmobile")) {
            // If no app handles this scheme, a download page opens in the browser instead.
            Uri uriLink = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uriLink);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.putExtra(Browser.EXTRA_APPLICATION_ID, ACTIVITY.getPackageName());

            try {
                ACTIVITY.startActivityForResult(intent, 0);
            } catch (ActivityNotFoundException e) {
                // application is not installed. show download page.
                Intent installIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://mobile.vpay.co.kr/jsp/MISP/andown.jsp"));
                ACTIVITY.startActivity(installIntent);
            }

            // Returning true stops the WebView from loading this URL itself.
            return true;

        } else if (url.contains("market://") || url.endsWith(".apk") || url.contains("http://market.android.com")) {
            // support for exception scheme of webview.
            return callApp(url);

        }
        // 현대 안심클릭
        else if (url.contains("vguard") || url.contains("v3mobile") || url.contains("ansimclick") || url.contains("smhyundaiansimclick://")) {

            // Branches are tested in order and the first match wins, so a URL containing
            // "v3mobile" is always taken by the branch above.
            return callApp(url);

            // 신한카드 안심클릭
        } else if (url.contains("smshinhanansimclick://") || url.contains("smshinhancardusim://") || url.contains("hanaansim://") ||
                url.contains("citiansimmobilevaccine://") || url.contains("droidxantivirus") || url.contains("market://details?id=com.shcard.smartpay")
                || url.contains("shinhan-sr-ansimclick://")) {

            return callApp(url);

            // 롯데 안심클릭
        } else if (url.contains("lottesmartpay") || url.contains("com.ahnlab.v3mobileplus") || url.contains("v3mobile")
                || url.contains("mvaccine") || url.contains("http://m.ahnlab.com/kr/site/download") || url.contains("com.lotte.lottesmartpay")) {

            return callApp(url);

        } else if (url.contains("com.lcacApp") || url.contains("lotteappcard://") || url.contains("eftpay") || url.contains("cloudpay")) {

            return callApp(url);

        } else if (url.startsWith("smartxpay-transfer://")) {

            // Like the branch above, but when the app is missing it opens a store details page.
            Uri uriLink = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uriLink);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);

            intent.putExtra(Browser.EXTRA_APPLICATION_ID, ACTIVITY.getPackageName());
            try {
                ACTIVITY.startActivityForResult(intent, 0);
            } catch (ActivityNotFoundException e) {
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=kr.co.uplus.ecredit"));
                ACTIVITY.startActivity(marketIntent);
            }
            return true;

        } else if (url.startsWith("lguthepay")) {

            // Unlike the branches above, this intent has no BROWSABLE category and no
            // application-id extra.
            Uri uriLink = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uriLink);
            try {
                ACTIVITY.startActivityForResult(intent, 0);

            } catch (ActivityNotFoundException e) {

                Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.lguplus.paynow"));
                ACTIVITY.startActivity(marketIntent);
            }

            return true;

        } else if (url.startsWith("https://play.google.com/store/apps/details?id=") || url.startsWith("market://details?id=")) {
            String id = uri.getQueryParameter("id");
            if ((null != id) && (!id.equals(""))) {
                Uri googleMarketUri = Uri.parse("market://details?id=" + id);
                Intent intent = new Intent(Intent.ACTION_VIEW, googleMarketUri);
                ACTIVITY.startActivity(intent);
            }
            return true;
        } else if (uri.getScheme().equals("tel")) {
            // ACTION_DIAL only fills in the number in the dialer; it does not place the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            ACTIVITY.startActivity(intent);
            return true;
        } else if (uri.getScheme().equals("sms")) {
            // Keeps only the number before any query, e.g. "sms:12345?body=hi" gives "12345", so
            // the body is dropped.
            String address = uri.getSchemeSpecificPart().split("\\?")[0];
            // On API 19 and later, the text is sent to the default SMS app when one is set; if
            // not, the system chooses the handler. Older versions use the legacy mms-sms type.
            if (Build.VERSION.SDK_INT >= 19) {
                String defaultPackage = Telephony.Sms.getDefaultSmsPackage(ACTIVITY);
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra("address", address);
                if (defaultPackage != null)
                    sendIntent.setPackage(defaultPackage);
                ACTIVITY.startActivity(sendIntent);
            } else {
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                sendIntent.putExtra("address", address);
                sendIntent.setType("vnd.android-dir/mms-sms");
                ACTIVITY.startActivity(sendIntent);
            }
            return true;
        } else if (uri.getScheme().equals(ACTIVITY.getString(R.string.app_scheme))) {
            // The host is dropped and only the path and query are kept, e.g.
            // "<app_scheme>://x/notice?id=3" gives "/notice?id=3".
            String path;
            if (uri.getQuery() != null) {
                path = uri.getPath() + "?" + uri.getQuery();
            } else {
                path = uri.getPath();
            }
            Intent linkInent = new Intent("gasLockLink");
            linkInent.putExtra("pushLink", path);
            // Limiting the broadcast to this package means only this app's receivers get the link.
            ACTIVITY.sendBroadcast(linkInent.setPackage(ACTIVITY.getPackageName()));

            // A query that contains "subClose" anywhere also closes this screen once the broadcast
            // has been sent.
            if (uri.getQuery() != null && uri.getQuery().contains("subClose")) {
                ACTIVITY.finish();
            }
            return true;

        } else if (url.startsWith("mailto:")) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
            ACTIVITY.startActivity(intent);
            return true;
        } else if (view.getOriginalUrl() != null) {
            Uri prevUri = Uri.parse(view.getOriginalUrl());

            // A missing host is only reported; the code then goes on to the checks below.
            if(prevUri.getHost() == null || uri.getHost() == null){
                //오류 -> 호스트를 가져오지 못함
                TrackerHelper.getInstance().sendError(ACTIVITY, "오류 prevUri.getHost() : " + prevUri + " / uri.getHost() : " + uri);
            }

            // In outside-app mode, leaving a host listed in Urls.API for a host not listed there
            // opens the link outside the WebView.
            if (isInAppOpen.equals("N") && prevUri.getHost() != null && uri.getHost() != null && Urls.API.contains(prevUri.getHost()) && !Urls.API.contains(uri.getHost())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                ACTIVITY.startActivity(intent);
                return true;
            }

        }

        // 니스 본인인증 딜레이 확인
        if (url.contains("nice.checkplus.co.kr") && !isNiceRunIng) {
            // Only URLs that no branch above has consumed reach this point.
            isNiceRunIng = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs after 5000 ms. If onPageFinished has not seen the verification main
                    // page by then, an error alert is shown.
                    if (!isSuccessNice) {
                        AlertHelper.showMessage(ACTIVITY, ACTIVITY.getString(R.string.nice_error),
                                new AlertHelper.Button(ContextCompat.getColor(ACTIVITY, R.color.pColorGreen), ACTIVITY.getString(R.string.label_enter), new AlertHelper.OnClickListener() {
                                    @Override
                                    public void onClick(AlertDialog alertDialog) {
                                        alertDialog.cancel();
                                    }
                                })
                        );
                    }
                    // Both flags are reset, so the next visit to the host starts a new check.
                    isSuccessNice = false;
                    isNiceRunIng = false;
                }
            }, 5000);
        }

        // http and https stay in the WebView; every other scheme goes through callApp, and its
        // result decides whether the WebView tries the URL.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        } else {
            return callApp(url);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

        // Progress is shown only for this host; it is closed in onPageFinished or in the error
        // callbacks.
        if (url != null && url.contains("greentogether.go.kr")) {
            MessageHelper.showProgress(ACTIVITY);
        }
        super.onPageStarted(view, url, favicon);
    }

    /**
     * 웹페이지 로딩 끝난 후
     * */
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        try{
            // Success needs the verification host and either spelling of the main page name. A
            // null url throws inside the try and is swallowed, which also skips closeProgress.
            if (!isSuccessNice && url.contains("nice.checkplus.co.kr") && (url.contains("auth_mobile_main") || url.contains("authMobileMain"))) {
                isSuccessNice = true;
            }
            MessageHelper.closeProgress();
        }catch (Exception e){}
    }



    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // The base implementation passes main-frame errors on to the older overload below, which
        // does the error handling.
        super.onReceivedError(view, request, error);
    }

    /**
     * 웹페이지 로딩 실패
     * */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);

        // The network-error notice comes first, then the progress dialog is closed.
        ResponseCodeHelper.networkError(ACTIVITY);
        MessageHelper.closeProgress();
    }

    /**
     * 웹서버 상태 에러 (500 Internal Server Error 및 404 Not Found 에러)
     * */
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);

        // HTTP error statuses only close the progress dialog; the error page's content stays on
        // screen.
        MessageHelper.closeProgress();
    }

    /**
     * Returns true when the URL was handled or deliberately dropped. It returns false when the URL
     * cannot be parsed, or when the launch fails and the caller should let the WebView try the
     * URL.
     */
    public boolean callApp(String url) {
        Intent intent = null;

        try {
            // URI_INTENT_SCHEME reads "intent:" URIs into package, action and extras; other
            // strings become a VIEW intent with the URL as its data.
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException ex) {
            return false;
        }

        if (!url.contains("kb-acp")) {
            try{
                if (url.startsWith("intent")){
                    if (ACTIVITY.getPackageManager().resolveActivity(intent, 0) == null) {
                        String packageName = intent.getPackage();
                        if (packageName != null) {
                            TrackerHelper.getInstance().sendError(ACTIVITY, "결제 외부앱 체크_" + packageName);

                            Uri uri = Uri.parse("market://search?q=pname:" + packageName);
                            intent = new Intent(Intent.ACTION_VIEW, uri);
                            ACTIVITY.startActivity(intent);
                            return true;
                        }
                        return true;
                    }
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // Clearing the component and selector makes the system choose the target by
                    // action, data and category, not by a component named in the URL.
                    intent.setComponent(null);
                    intent.setSelector(null);
                    try {
                        // With request code -1, startActivityIfNeeded does not relaunch when this
                        // activity is already the best match.
                        ACTIVITY.startActivityIfNeeded(intent, -1);
                        return true;
                    } catch (ActivityNotFoundException ex) {
                        return false;
                    }
                } else{
                    try{
                        // Other schemes get a plain VIEW intent. On failure, only the one prefix
                        // checked below gets a store page; the method returns true even when
                        // nothing was launched.
                        Uri uri = Uri.parse(url);
                        intent = new Intent(Intent.ACTION_VIEW, uri);
                        ACTIVITY.startActivity(intent);
                    }catch(Exception e){
                        try{
                            if(url.startsWith("kakaotalk")){
                                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.kakao.talk"));
                                ACTIVITY.startActivity(intent);
                            }
                        }catch(Exception e1){
                        }
                    }

                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        // kb-acp 호출, 실패 시 앱카드 마켓 페이지로 이동
        try {
            String approvalCode = Uri.parse(url).getQueryParameter("srCode");

            Intent callintent = new Intent(Intent.ACTION_VIEW);
            callintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            callintent.setData(Uri.parse("kb-acp://pay?srCode=" + approvalCode + "&kb-acp://"));
            ACTIVITY.startActivity(callintent);
        } catch (Exception e1) {
            try {
                e1.printStackTrace();

                try {
                    // Here the parsed intent is used only to report a missing package; the store
                    // page below opens in either case.
                    if (ACTIVITY.getPackageManager().resolveActivity(intent, 0) == null) {
                        String packageName = intent.getPackage();
                        if (packageName != null) {

                            TrackerHelper.getInstance().sendError(ACTIVITY, "결제 외부앱 체크_" + packageName);
                        }
                    }
                    Intent callintent = new Intent(Intent.ACTION_VIEW);
                    callintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    callintent.setData(Uri.parse("market://details?id=com.kbcard.cxh.appcard"));
                    ACTIVITY.startActivity(callintent);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }

            } catch (Exception e2) {
                e2.printStackTrace();
                return false;
            }
        }
        // Every kb-acp path that gets this far returns true, whether the app or the store page was
        // opened.
        return true;
    }
}
