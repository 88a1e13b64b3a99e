package com.lorrera.httpmodule;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One HTTP request, sent by enqueue. The body is read in full on the worker thread before
 * onResponse, so MobonResponse.body().string() never blocks or throws.
 */
public class Call {
    private final okhttp3.Call mCall;

    public Call(okhttp3.Call call) {
        mCall = call;
    }

    public void enqueue(final Callback callback) {
        mCall.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                callback.onFailure(Call.this, e);
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) {
                MobonResponse mobonResponse;
                try (ResponseBody body = response.body()) {
                    mobonResponse = new MobonResponse(response.code(), body != null ? body.string() : null);
                } catch (IOException e) {
                    callback.onFailure(Call.this, e);
                    return;
                }
                callback.onResponse(Call.this, mobonResponse);
            }
        });
    }
}
