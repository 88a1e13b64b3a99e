package com.zenvitec.buzzad.benefit.core.auth;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import io.reactivex.Single;

/**
 * Reads the advertising id from Google Play services. The read blocks, so callers subscribe on
 * an IO scheduler.
 */
public class LoadAdIdUseCase {
    public Single<AdvertisingIdClient.Info> load(final Context context) {
        return Single.fromCallable(() -> AdvertisingIdClient.getAdvertisingIdInfo(context.getApplicationContext()));
    }
}
