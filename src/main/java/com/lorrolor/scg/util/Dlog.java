/*
 * Writes debug-only logs: each level method logs under the tag debuglog only while the
 * application's DEBUG flag is on, and prefixes the message with the calling file and method.
 */
package com.lorrolor.scg.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.lorrolor.scg.WUNDERApp;

public class Dlog {

    static final String TAG = "debuglog";

    public static final void e(String message){
        if (WUNDERApp.DEBUG) {
            Log.e(TAG, buildLogMsg(message));
        }
    }

    public static final void w(String message) {
        if (WUNDERApp.DEBUG)
            Log.w(TAG, buildLogMsg(message));
    }

    public static final void i(String message) {
        if (WUNDERApp.DEBUG)
            Log.i(TAG, buildLogMsg(message));
    }

    public static final void d(String message) {
        if (WUNDERApp.DEBUG)
            Log.d(TAG, buildLogMsg(message));
    }

    public static final void v(String message) {
        if (WUNDERApp.DEBUG)
            Log.v(TAG, buildLogMsg(message));
    }

    /**
     * Index 4 skips the stack-walking frames, this method and the level method, and lands on their
     * caller. Calling this method directly names a different frame.
     */
    public static String buildLogMsg(String message) {

        StackTraceElement ste = Thread.currentThread().getStackTrace()[4];

        StringBuilder sb = new StringBuilder();

        sb.append("[");
        // The .java suffix is stripped and the message follows the bracket with no space, for
        // example [MainActivity::onCreate]started.
        sb.append(ste.getFileName().replace(".java", ""));
        sb.append("::");
        sb.append(ste.getMethodName());
        sb.append("]");
        sb.append(message);

        return sb.toString();
    }

    public static boolean isDebuggable(Context ctx)
    {
        boolean debuggable = false;

        PackageManager pm = ctx.getPackageManager();
        try
        {
            pm.getApplicationInfo(ctx.getPackageName(), 0);
        }
        catch(PackageManager.NameNotFoundException e)
        {
            /*debuggable variable will remain false*/
        }

        return debuggable;
    }


}
