/*
 * Keeps the Activity passed at construction in a final field; the two static fields are shared by
 * every instance.
 */
package com.lorrolor.scg.util;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

public class BroadcastReceiverHelper
{
    private final Activity ACTIVITY;
    private static WebView webview;
    private static Intent LINK_INTENT;

    public BroadcastReceiverHelper(Activity activity)
    {
        ACTIVITY = activity;
    }
}
