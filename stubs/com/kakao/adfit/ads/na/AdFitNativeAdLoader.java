// Stand-in for the ad SDK package com.kakao.adfit.ads, which no reachable registry serves: a plain
// ad service that shows no real ad. Only the members that com.lorrera.adapters.AdfitAdapter calls.
package com.kakao.adfit.ads.na;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Loads one ad per loadAd and reports on the main thread: a binder when a client id is set, else
 * an error.
 */
public class AdFitNativeAdLoader {
    static final int ERROR_NO_CLIENT_ID = 1;

    private final String clientId;

    private AdFitNativeAdLoader(String clientId) {
        this.clientId = clientId;
    }

    public static AdFitNativeAdLoader create(Context context, String clientId) {
        return new AdFitNativeAdLoader(clientId);
    }

    public void loadAd(AdFitNativeAdRequest request, AdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(clientId)) {
                listener.onAdLoadError(ERROR_NO_CLIENT_ID);
            } else {
                listener.onAdLoaded(new AdFitNativeAdBinder());
            }
        });
    }

    public interface AdLoadListener {
        void onAdLoaded(AdFitNativeAdBinder binder);

        void onAdLoadError(int errorCode);
    }
}
