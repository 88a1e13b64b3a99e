/*
 * Adds the stored cookies to each outgoing request as Cookie headers, one header per stored
 * string. When UserData holds no cookie set, the request goes out unchanged.
 */
package com.lorrolor.scg.net.interceptor;

import android.content.Context;

import com.lorrolor.scg.data.UserData;

import java.io.IOException;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class InsertCookiesInterceptor implements Interceptor {

    private Context context;

    public InsertCookiesInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Read again on each request, so cookies saved after a response apply to the next call.
        Set<String> preferences = UserData.getCookie(context);
        if (preferences != null) {
            Request.Builder builder = chain.request().newBuilder();
            for (String cookie : preferences) {
                builder.addHeader("Cookie", cookie);
            }
            return chain.proceed(builder.build());
        }
        return chain.proceed(chain.request());
    }
}
