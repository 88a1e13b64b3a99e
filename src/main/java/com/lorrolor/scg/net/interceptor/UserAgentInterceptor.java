/*
 * Sets the User-Agent of each request to the app name and version followed by the device model and
 * Android release. header() replaces any User-Agent already present instead of adding a second
 * one.
 */
package com.lorrolor.scg.net.interceptor;

import android.os.Build;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class UserAgentInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        String model = "";
        try {
            // Removes every character outside printable ASCII from the model and release text. If
            // this throws, model stays empty and the agent ends in " ()".
            model = (Build.MODEL + "; " + Build.VERSION.RELEASE).replaceAll("[^\\x20-\\x7E]", "");
        } catch (Exception ignore) {}
        Request.Builder builder = chain.request().newBuilder();
        builder.header("User-Agent","GasApp/11.5.1209" + " (" + model + ")");
        return chain.proceed(builder.build());
    }
}
