/*
 * Bridges a WebView page and the native SDK: methods marked @JavascriptInterface are callable from
 * page script, and replies go back as calls on window.BuzzAdBenefitWeb evaluated on the main
 * thread. The page can open URLs in another app, request device context, the interface version and
 * the user profile, and push a profile back to be stored in the core. When the profile lacks an ad
 * id or session key, a broadcast receiver is registered so the profile is resent once the session
 * becomes ready.
 */
package com.zenvitec.buzzad.benefit.core.js;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase;
import com.zenvitec.buzzad.benefit.core.models.DeviceContext;
import com.zenvitec.buzzad.benefit.core.models.UserProfile;
import com.zenvitec.buzzad.benefit.util.SessionEventBroadcastManager;
import com.zenvitec.buzzad.browser.BuzzAdJavascriptInterface;
import com.zenvitec.buzzad.browser.R;
import com.zenvitec.lib.BuzzLog;
import com.google.gson.Gson;

@SuppressWarnings("unused")
public class BuzzAdBenefitJavascriptInterface extends BuzzAdJavascriptInterface {
    public static final String INTERFACE_NAME = "BuzzAdBenefitNative";
    private static final String logTag = BuzzAdBenefitJavascriptInterface.class.getSimpleName();
    private final Context context;
    private final Gson gson;

    public BuzzAdBenefitJavascriptInterface(WebView webView) {
        super(webView);
        context = webView.getContext();
        gson = new Gson();
    }

    @Override
    public String getInterfaceName() {
        return INTERFACE_NAME;
    }

    @JavascriptInterface
    public void open(String url) {
        BuzzLog.d(logTag, "open:" + url);

        // ACTION_VIEW lets the system choose an app for the URL, and if none can handle it a short
        // error toast is shown instead of crashing.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        final Context context = this.context;
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            BuzzLog.e(logTag, "open", e);
            Toast.makeText(context, context.getString(R.string.bz_browser_error_browser), Toast.LENGTH_SHORT).show();
        }
    }

    @JavascriptInterface
    public void requestDeviceContext() {
        final DeviceContext deviceContext = DeviceContext.build(context);
        sendDeviceContext(toQuotedJson(deviceContext));
    }

    @JavascriptInterface
    public void requestInterfaceVersion() {
        BuzzLog.d(logTag, "requestInterfaceVersion");
        sendNativeInterfaceVersion();
    }

    @JavascriptInterface
    public void requestProfileContext() {
        final UserProfile userProfile = BuzzAdBenefitBase.getInstance().getCore().getUserProfile();
        // An incomplete profile is still sent right away, and the receiver later delivers a
        // refreshed one. A null profile is sent as the quoted text 'null'.
        if (userProfile == null || userProfile.getAdId() == null || TextUtils.isEmpty(userProfile.getSessionKey())) {
            SessionEventBroadcastManager.registerSessionReadyBroadcastReceiver(context, sessionReadyReceiver, userProfile);
        }

        sendProfileContext(toQuotedJson(userProfile));
    }

    public void sendDeviceContext(String deviceContext) {
        runJavascript("setDeviceContext(" + deviceContext + ")");
    }

    public void sendProfileContext(String profileContext) {
        runJavascript("setProfileContext(" + profileContext + ")");
    }

    public void sendProfileContextRequest() {
        runJavascript("requestProfileContext()");
    }

    @JavascriptInterface
    public void setProfileContext(String userProfile) {
        BuzzLog.d(logTag, "setProfileContext:" + userProfile);

        UserProfile profile = gson.fromJson(userProfile, UserProfile.class);

        // Once the page supplies a session key, waiting for the session-ready broadcast is no
        // longer needed, so the receiver is dropped before the profile is stored.
        if (!TextUtils.isEmpty(profile.getSessionKey())) {
            SessionEventBroadcastManager.unregisterSessionReadyBroadcastReceiver(sessionReadyReceiver);
        }

        BuzzAdBenefitBase.getInstance().getCore().setUserProfile(profile);
    }

    private final BroadcastReceiver sessionReadyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregistering first makes the receiver one-shot, so later session broadcasts do not
            // resend the profile.
            SessionEventBroadcastManager.unregisterSessionReadyBroadcastReceiver(sessionReadyReceiver);

            UserProfile userProfile = BuzzAdBenefitBase.getInstance().getCore().getUserProfile();
            if (userProfile != null) {
                sendProfileContext(toQuotedJson(userProfile));
            }
        }
    };

    private String toQuotedJson(Object object) {
        // Single quotes pass the JSON to the page as a string literal, so {"a":1} becomes
        // '{"a":1}' and the page evaluates setProfileContext('{"a":1}').
        return "'" + gson.toJson(object) + "'";
    }

    private void runJavascript(final String script) {
        BuzzLog.d(logTag, "runJavascript:" + script);

        // JavascriptInterface methods run on a WebView background thread, but evaluateJavascript
        // must be called on the main thread, so each call is posted to the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript("window.BuzzAdBenefitWeb." + script, null);
            }
        });
    }

    private void sendNativeInterfaceVersion() {
        runJavascript("setNativeInterfaceVersion(2)");
    }
}
