/*
 * Debug logging through android.util.Log, gated by one static flag.
 */
package com.lorrera.manager;

import android.util.Log;

/**
 * Debug log of the SDK, silent until setLogPrint(true).
 */
public class LogPrint {
    private static final String TAG = "LorreraSDK";
    /**
     * Static, so one setLogPrint call affects every later d call in the process.
     */
    private static boolean isLogPrint = false;

    public static void setLogPrint(boolean logPrint) {
        isLogPrint = logPrint;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (isLogPrint) {
            // valueOf turns a null message into "null".
            Log.d(tag, String.valueOf(msg));
        }
    }
}
