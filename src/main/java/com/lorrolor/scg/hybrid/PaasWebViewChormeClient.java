/*
 * Handles browser-level events for a WebView inside one activity: new windows, JavaScript alerts,
 * camera permission requests and fullscreen custom views such as video. onShowCustomView covers
 * the window with the supplied view and hides the system bars. Before doing so it saves the
 * previous UI visibility and orientation in fields that onHideCustomView restores. Those fields
 * are the state shared between the two calls, so a hide must follow a show.
 */
package com.lorrolor.scg.hybrid;

import android.Manifest;
import android.app.Activity;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.lorrolor.scg.BaseActivity;
import com.lorrolor.scg.R;
import com.lorrolor.scg.util.AlertHelper;
import com.lorrolor.scg.util.PermissionHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PaasWebViewChormeClient extends WebChromeClient {
    /**
     * Makes the fullscreen view fill the whole decor view.
     */
    private static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS =
            new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);

    private final Activity  ACTIVITY;


    /**
     * Non-null only while a custom view is showing; it also serves as the flag that a second show
     * request checks.
     */
    private View mCustomView;

    private int mOriginalOrientation;

    private int mOriginalSystemUiVisibility;

    private WebChromeClient.CustomViewCallback mCustomViewCallback;

    public PaasWebViewChormeClient(Activity activity) {
        ACTIVITY = activity;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // The new window's WebView is passed back through the message's transport, and returning
        // true tells WebView that a window was supplied.
        WebView newWebView = new WebView(ACTIVITY);
        ((WebView.WebViewTransport) resultMsg.obj).setWebView(newWebView);
        resultMsg.sendToTarget();
        return true;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        // The page's alert() stays blocked until result.confirm() is called from the button.
        // Returning true stops WebView from showing its own dialog.
        AlertHelper.showMessage(ACTIVITY, message, new AlertHelper.Button(ContextCompat.getColor(ACTIVITY, R.color.pColorBlue), ACTIVITY.getString(R.string.label_enter), new AlertHelper.OnClickListener() {
            @Override
            public void onClick(AlertDialog alertDialog) {
                result.confirm();
                alertDialog.cancel();
            }
        }));

        return true;
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        // The prompt runs on the UI thread and needs a BaseActivity. It always asks for CAMERA,
        // then grants only video capture if the page requested it.
        ACTIVITY.runOnUiThread(() -> {
            List<String> permissionList = Collections.singletonList(Manifest.permission.CAMERA);
            ((BaseActivity) ACTIVITY).checkPermission(new PermissionHelper.onPermissionListener() {
                @Override
                public void onPermission(String... permission) {
                    // Camera permission alone is not enough: a request without video capture, such
                    // as audio only, is denied as a whole.
                    if (Arrays.asList(request.getResources()).contains(PermissionRequest.RESOURCE_VIDEO_CAPTURE)) {
                        request.grant(new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE});
                    } else {
                        request.deny();
                    }
                }

                @Override
                public void onPermissionReject(String... permission) { //실패시 처리
                    request.deny();
                    // A rejection also shows the app's popup about the camera permission.
                    PermissionHelper.reJectPopup(ACTIVITY, "카메라", true);
                }

                @Override
                public void onPermissionDenied(String... permission) { //단계적 실패 시 처리
                    request.deny();
                }
            }, permissionList.toArray(new String[0]));
        });
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // 이미 표시 중인 뷰가 있으면 숨기고 종료
        if (mCustomView != null) {
            // A show request while a view is already displayed hides the current view and at once
            // tells the new callback it was hidden. It therefore toggles the view off rather than
            // replacing it.
            onHideCustomView();
            callback.onCustomViewHidden();
            return;
        }

        mCustomView = view;
        // The system UI flags and orientation are saved before anything changes, so
        // onHideCustomView can put them back.
        mOriginalSystemUiVisibility = ACTIVITY.getWindow().getDecorView().getSystemUiVisibility();
        mOriginalOrientation = ACTIVITY.getRequestedOrientation();
        mCustomViewCallback = callback;

        FrameLayout decor = (FrameLayout) ACTIVITY.getWindow().getDecorView();
        // Because the view is added to the decor view, it is layered above the whole activity
        // layout, not just the WebView.
        decor.addView(mCustomView, COVER_SCREEN_PARAMS);

        // Immersive fullscreen: the status and navigation bars are both hidden, and the layout is
        // kept stable while they come and go.
        ACTIVITY.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        // This overload is passed straight to WebChromeClient and does not go through the
        // fullscreen handling above.
        super.onShowCustomView(view, requestedOrientation, callback);
    }


    @Override
    public void onHideCustomView() {
        FrameLayout decor = (FrameLayout) ACTIVITY.getWindow().getDecorView();
        decor.removeView(mCustomView);

        mCustomView = null;
        ACTIVITY.getWindow().getDecorView().setSystemUiVisibility(mOriginalSystemUiVisibility);
        ACTIVITY.setRequestedOrientation(mOriginalOrientation);
        // The saved callback tells WebView the view is gone. It is cleared afterwards so the old
        // callback is not reused.
        mCustomViewCallback.onCustomViewHidden();
        mCustomViewCallback = null;
    }
}
