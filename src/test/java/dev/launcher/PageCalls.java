package dev.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** The launcher's WebView: prints each page that the app loads and each call that it makes into a page, as it comes. */
@Implements(WebView.class)
public class PageCalls extends ShadowWebView {
    /** The URL of the page that the WebView loaded last (not a javascript: call). */
    String page;

    @Override
    @Implementation
    protected void loadUrl(String url, Map<String, String> headers) {
        super.loadUrl(url, headers);
        if (!url.startsWith("javascript:")) page = url;
        print(url);
    }

    @Override
    @Implementation
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        super.evaluateJavascript(script, callback);
        print(script);
    }

    private void print(String call) {
        Context c = realView.getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        String screen = c instanceof Activity ? c.getClass().getSimpleName() : "?";
        if (call.length() > 300) call = call.substring(0, 300) + "…(" + call.length() + " chars)";
        System.out.println("page " + screen + ": " + call);
    }
}
