/*
 * Every method checks one static flag, off by default, before touching logcat, so nothing is
 * written until setEnabled(true) is called.
 */
package com.zenvitec.lib;

import android.util.Log;

/**
 * The SDK's logger: writes to logcat only while enabled.
 */
public class BuzzLog {
    /**
     * Volatile, so a change made on one thread is seen by logging calls on every other.
     */
    private static volatile boolean enabled = false;

    public static void setEnabled(boolean enabled) {
        BuzzLog.enabled = enabled;
    }

    public static void v(String tag, String message) {
        // String.valueOf turns a null message into the text null before it reaches Log.
        if (enabled) Log.v(tag, String.valueOf(message));
    }

    public static void d(String tag, String message) {
        if (enabled) Log.d(tag, String.valueOf(message));
    }

    public static void d(String tag, String message, Throwable throwable) {
        if (enabled) Log.d(tag, String.valueOf(message), throwable);
    }

    public static void i(String tag, String message) {
        if (enabled) Log.i(tag, String.valueOf(message));
    }

    public static void w(String tag, String message) {
        if (enabled) Log.w(tag, String.valueOf(message));
    }

    public static void w(String tag, String message, Throwable throwable) {
        if (enabled) Log.w(tag, String.valueOf(message), throwable);
    }

    public static void w(String tag, Throwable throwable) {
        // Unlike e(tag, throwable), this passes no message text of its own.
        if (enabled) Log.w(tag, throwable);
    }

    public static void e(String tag, String message) {
        if (enabled) Log.e(tag, String.valueOf(message));
    }

    public static void e(String tag, String message, Throwable throwable) {
        if (enabled) Log.e(tag, String.valueOf(message), throwable);
    }

    public static void e(String tag, Throwable throwable) {
        // The throwable's toString becomes the message, e.g. "java.io.IOException: timeout", so
        // the entry has a text line.
        if (enabled) Log.e(tag, String.valueOf(throwable), throwable);
    }
}
