/*
 * Holds process-wide SDK flags in a lazily created single instance. The static initSDK fills in
 * the ad ID and user agent only when SpManager has no stored value for them. setLogPrint also
 * forwards the flag to LogPrint, while setTestMode only stores it.
 */
package com.lorrera;

import android.content.Context;
import android.text.TextUtils;

import com.lorrera.manager.LogPrint;
import com.lorrera.manager.SpManager;
import com.lorrera.sdk.CommonUtils;
import com.lorrera.sdk.Key;

public class LorreraSDK {

    private static LorreraSDK instance;
    protected boolean isTestMode = false;
    protected boolean isLogPrint = false;

    public static LorreraSDK getInstance() {
        if (instance == null) instance = new LorreraSDK();
        return instance;
    }

    public static void initSDK(Context context) {
        // adid
        String adid = SpManager.getString(context, Key.ADID);
        // Stored values are reused, so CommonUtils is asked again only while the string is null or
        // empty.
        if (TextUtils.isEmpty(adid)) {
            CommonUtils.getAdId(context);
        }
        // user Agent
        String userAgent = SpManager.getString(context, Key.USER_AGENT);
        if (TextUtils.isEmpty(userAgent)) {
            CommonUtils.setUserAgent(context);
        }
    }

    public boolean isShowLog() {
        return isLogPrint;
    }

    public boolean isTestMode() {
        return isTestMode;
    }

    public void setLogPrint(boolean isLogPrint) {
        LogPrint.setLogPrint(isLogPrint);
        this.isLogPrint = isLogPrint;
    }

    public void setTestMode(boolean testMode) {
        this.isTestMode = testMode;
    }
}
