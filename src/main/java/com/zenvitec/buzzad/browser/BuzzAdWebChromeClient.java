/*
 * Forwards page-load progress to an optional listener and handles requests for new windows. A
 * popup gets a child WebView that never loads anything itself. Each URL the popup navigates to is
 * handed to another app through an ACTION_VIEW intent.
 */
package com.zenvitec.buzzad.browser;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.zenvitec.lib.BuzzLog;

public class BuzzAdWebChromeClient extends WebChromeClient {
    private static final String TAG = "BuzzAdWebChromeClient";

    @Nullable
    private BuzzAdWebChromeProgressListener progressListener;

    public BuzzAdWebChromeClient() {
    }

    public void setProgressListener(@Nullable BuzzAdWebChromeProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public void onProgressChanged(final WebView view, final int newProgress) {
        // With no listener set, progress updates are dropped.
        if (progressListener != null) {
            progressListener.onProgressChanged(newProgress);
        }
    }

    @Override
    public boolean onCreateWindow(final WebView view,
                                  final boolean isDialog,
                                  final boolean isUserGesture,
                                  final Message resultMsg) {
        // The child view is attached inside the opener and handed back through WebViewTransport.
        // sendToTarget then completes the handshake, so WebView loads the popup into it.
        final WebView newWebView = new WebView(view.getContext());
        view.addView(newWebView);
        ((WebView.WebViewTransport)resultMsg.obj).setWebView(newWebView);
        resultMsg.sendToTarget();
        newWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                Context context = view.getContext();
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    BuzzLog.e(TAG, "newWebView.setWebViewClient", e);
                    Toast.makeText(context, context.getString(R.string.bz_browser_error_browser), Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        });
        // True tells WebView that a window was created for the request.
        return true;
    }

    public interface BuzzAdWebChromeProgressListener {
        void onProgressChanged(int newProgress);
    }
}
