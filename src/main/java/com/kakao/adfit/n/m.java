/*
 * Builds an f from a d and an HTTP stack, then calls b() on it before returning it. The d is given
 * a lazily resolved cache directory, and the stack is g when no config is passed and b otherwise.
 */
package com.kakao.adfit.n;

import android.content.Context;

import java.io.File;

public class m {

    public static com.kakao.adfit.common.volley.f a(Context context, a httpStackConfig) {
        if (httpStackConfig == null) {
            return a(context, new g());
        } else {
            return a(context, new b(context, httpStackConfig));
        }
    }

    private static com.kakao.adfit.common.volley.f a(Context context, com.kakao.adfit.m.c httpStack) {
        // The provider captures only the application context, not the passed context.
        final Context appContext = context.getApplicationContext();

        d.c fileProvider = new d.c() {

            private File cacheDir = null;

            @Override
            public File get() {
                // The directory under the app cache dir is built on the first get and reused
                // afterwards.
                if (cacheDir == null) {
                    cacheDir = new File(appContext.getCacheDir(), "com.kakao.adfit.cache");
                }
                return cacheDir;
            }
        };

        com.kakao.adfit.common.volley.f queue = new com.kakao.adfit.common.volley.f(new d(fileProvider), httpStack);
        queue.b();
        return queue;
    }

    public static com.kakao.adfit.common.volley.f a(Context context) {
        return a(context, (a) null);
    }
}
