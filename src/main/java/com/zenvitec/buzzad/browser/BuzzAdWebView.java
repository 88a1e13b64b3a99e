/*
 * A WebView that every constructor configures the same way. Each constructor turns on JavaScript,
 * DOM storage, wide viewport and popup support, and installs BuzzAdWebViewClient as the only
 * client. setWebViewClient is overridden to do nothing, so later calls cannot replace that client.
 * Scroll changes are passed to one optional listener. getContentHeight reports the scroll range in
 * view pixels.
 */
package com.zenvitec.buzzad.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

/**
 * Extends {@link WebView} to provide additional functionalities.
 */
public class BuzzAdWebView extends WebView {

    @Nullable
    private OnScrollChangedListener onScrollChangedListener;

    public BuzzAdWebView(Context context) {
        super(context);
        init();
    }

    public BuzzAdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BuzzAdWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public BuzzAdWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        setScrollbarFadingEnabled(true);
        // Clears the resource cache, including disk files, each time a view is built, so a new
        // view starts without cached resources.
        clearCache(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setUseWideViewPort(true);
        // Together with the next setting, window.open and target-blank links go to
        // WebChromeClient.onCreateWindow instead of loading in this view.
        getSettings().setSupportMultipleWindows(true);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        getSettings().setJavaScriptEnabled(true);
        // Compatibility mode lets some insecure content load on HTTPS pages.
        getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Calls super because this class's own setWebViewClient ignores its argument.
        super.setWebViewClient(new BuzzAdWebViewClient());
    }

    @Override
    public void setWebViewClient(final WebViewClient client) {
        // prevent to set custom WebViewClient
    }

    /**
     * Return the bottom y coordinate of content.
     *
     * @return The bottom y coordinate of content.
     */
    @Override
    public int getContentHeight() {
        // computeVerticalScrollRange is measured in view pixels, while WebView's own
        // getContentHeight is in CSS pixels.
        return computeVerticalScrollRange();
    }

    @Override
    protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
        // Calls super first to keep WebView's scroll handling, then passes the new (l, t) and old
        // offsets on.
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public void setOnScrollChangedListener(@Nullable final OnScrollChangedListener onScrollChangedListener) {
        this.onScrollChangedListener = onScrollChangedListener;
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
