/*
 * Abstract base for JavaScript bridge objects: it keeps the WebView the bridge belongs to and
 * requires each subclass to supply an interface name.
 */
package com.zenvitec.buzzad.browser;

import android.webkit.WebView;

public abstract class BuzzAdJavascriptInterface {
    protected final WebView webView;

    public BuzzAdJavascriptInterface(WebView webView) {
        this.webView = webView;
    }

    public abstract String getInterfaceName();
}
