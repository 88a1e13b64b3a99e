package com.lorrolor.scg.net.interceptor;

import android.content.Context;

import com.lorrolor.scg.data.UserData;

import java.io.IOException;
import java.util.HashSet;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Keeps the Set-Cookie values of a response in UserData, where getCookie and getUserToken read
 * them back. A response without Set-Cookie leaves the stored cookies as they are.
 */
public class ReceivedCookiesInterceptor implements Interceptor {

    private Context context;

    public ReceivedCookiesInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response originalResponse = chain.proceed(chain.request());

        if (!originalResponse.headers("Set-Cookie").isEmpty()) {
            HashSet<String> cookies = new HashSet<>(originalResponse.headers("Set-Cookie"));
            UserData.setCookie(context, cookies);
        }

        return originalResponse;
    }
}
