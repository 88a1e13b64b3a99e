/*
 * Exposes one JavaScript method, under the name BuzzAdInstallCheck, that answers by asking the
 * WebView's PackageManager for the package.
 */
package com.zenvitec.buzzad.browser.js;

import android.content.pm.PackageManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.zenvitec.buzzad.browser.BuzzAdJavascriptInterface;

/**
 * Lets a landing page ask whether an app is installed on the device.
 */
public class InstallCheckJavascriptInterface extends BuzzAdJavascriptInterface {
    public static final String INTERFACE_NAME = "BuzzAdInstallCheck";

    public InstallCheckJavascriptInterface(WebView webView) {
        super(webView);
    }

    @Override
    public String getInterfaceName() {
        return INTERFACE_NAME;
    }

    /**
     * Runs on a WebView background thread; any package the lookup cannot see, including one hidden
     * by package visibility rules, reads as false.
     */
    @JavascriptInterface
    public boolean isInstalled(String packageName) {
        try {
            webView.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
