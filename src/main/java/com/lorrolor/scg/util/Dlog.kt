/*
 * Writes log lines under the one "DevLog" tag only while WUNDERApp.DEBUG is true, and prefixes
 * each message with the calling file and method.
 */
package com.lorrolor.scg.util

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import com.lorrolor.scg.WUNDERApp

object Dlog {

    const val TAG = "DevLog"

    @JvmStatic
    fun e(message: String?) {
        // When DEBUG is false, buildLogMsg is never called, so the stack walk is skipped.
        if (WUNDERApp.DEBUG)
            Log.e(TAG, buildLogMsg(message))
    }

    @JvmStatic
    fun w(message: String?) {
        if (WUNDERApp.DEBUG)
            Log.w(TAG, buildLogMsg(message))
    }

    @JvmStatic
    fun i(message: String?) {
        if (WUNDERApp.DEBUG)
            Log.i(TAG, buildLogMsg(message))
    }

    @JvmStatic
    fun d(message: String?) {
        if (WUNDERApp.DEBUG)
            Log.d(TAG, buildLogMsg(message))
    }

    @JvmStatic
    fun v(message: String?) {
        if (WUNDERApp.DEBUG)
            Log.v(TAG, buildLogMsg(message))
    }

    /**
     * The fixed index assumes the caller went through one of the five logging methods directly.
     * The output looks like "[MainActivity::onCreate]text". Only a ".java" suffix is stripped, and
     * a null message prints as "null".
     */
    private fun buildLogMsg(message: String?): String =
// Stack frame of the code that called the Dlog method
        Thread.currentThread().stackTrace[4].let {
            "[${it.fileName.replace(".java", "")}::${it.methodName}]${message}"
        }


    @JvmStatic
    fun isDebuggable(context: Context): Boolean {
        val pm = context.packageManager
        try {
            pm.getApplicationInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
        }

        return false
    }
}
