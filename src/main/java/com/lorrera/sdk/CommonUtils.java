/*
 * Static device and formatting helpers. getAdId and setUserAgent write into the SDK preferences,
 * which getAdid and MobonHttpService's request builder read back. Since getAdId stores from a
 * background thread, getAdid returns "" until the lookup has finished, or for good when it fails.
 */
package com.lorrera.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebSettings;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.lorrera.manager.LogPrint;
import com.lorrera.manager.SpManager;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class CommonUtils {

    /**
     * Fetches the advertising id on a worker thread and stores it under Key.ADID. Without Play
     * services nothing is stored.
     */
    public static void getAdId(Context context) {
        // The application context, not the caller's, is captured by the thread, so no activity is
        // held while the lookup blocks.
        final Context appContext = context.getApplicationContext();
        new Thread(() -> {
            try {
                // A blocking call that must not run on the main thread, hence the thread.
                AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(appContext);
                if (info != null && info.getId() != null) {
                    SpManager.setString(appContext, Key.ADID, info.getId());
                }
            } catch (Exception e) {
                LogPrint.d("getAdId error : " + e.getLocalizedMessage());
            }
        }).start();
    }

    public static String getAdid(Context context) {
        return SpManager.getString(context, Key.ADID);
    }

    public static void setUserAgent(Context context) {
        try {
            // On failure this only logs, so any user agent stored earlier stays in place.
            SpManager.setString(context, Key.USER_AGENT, WebSettings.getDefaultUserAgent(context));
        } catch (Exception e) {
            LogPrint.d("setUserAgent error : " + e.getLocalizedMessage());
        }
    }

    public static String getAppVersion(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName != null ? versionName : "";
        } catch (Exception e) {
            // An unknown package name or other failure gives "".
            return "";
        }
    }

    /**
     * "12000" gives "12,000". A value that is not a number is returned as it is, and null as "".
     */
    public static String getCommaNumeric(String value) {
        if (TextUtils.isEmpty(value)) return "";
        try {
            // The pattern keeps at most two decimals and trim accepts padded input: " 1234.567"
            // gives "1,234.57".
            return new DecimalFormat("#,###.##").format(new BigDecimal(value.trim()));
        } catch (NumberFormatException e) {
            // BigDecimal throws this for text that is not a number.
            return value;
        }
    }

    /**
     * True for an activity that is at least started and not finishing.
     */
    public static boolean isActivityVisible(Context context) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) return false;
        // An activity that is not a LifecycleOwner counts as visible once it is not finishing.
        if (context instanceof LifecycleOwner) {
            return ((LifecycleOwner) context).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
        }
        return true;
    }
}
