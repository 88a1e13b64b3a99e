package com.lorrera.manager;

import android.content.Context;
import android.text.TextUtils;

import com.lorrera.httpmodule.Call;
import com.lorrera.sdk.Key;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * HTTP calls of the SDK. get sends the map as query parameters; put sends it, with the session id
 * of the sort list, as a form body. Null values are left out.
 */
public class MobonHttpService {
    private static OkHttpClient client;

    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    public static Call get(Context context, String url, Map<String, String> query) {
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> entry : query.entrySet()) {
            if (entry.getValue() != null) urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        Request request = newRequest(context).url(urlBuilder.build()).get().build();
        return new Call(getClient().newCall(request));
    }

    public static Call put(Context context, String url, Map<String, String> params, String sessionId) {
        FormBody.Builder formBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) formBuilder.add(entry.getKey(), entry.getValue());
        }
        if (sessionId != null) formBuilder.add("sessionId", sessionId);
        Request request = newRequest(context).url(url).put(formBuilder.build()).build();
        return new Call(getClient().newCall(request));
    }

    // The user agent that LorreraSDK.initSDK stores is sent with every request.
    private static Request.Builder newRequest(Context context) {
        Request.Builder builder = new Request.Builder();
        String userAgent = SpManager.getString(context, Key.USER_AGENT);
        if (!TextUtils.isEmpty(userAgent)) builder.header("User-Agent", userAgent);
        return builder;
    }
}
