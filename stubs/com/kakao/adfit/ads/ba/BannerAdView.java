// Stand-in for the ad SDK package com.kakao.adfit.ads, which no reachable registry serves: a plain
// ad service that shows no real ad. Only the members that com.lorrera.adapters.AdfitAdapter calls.
package com.kakao.adfit.ads.ba;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.kakao.adfit.ads.AdListener;

/**
 * An empty banner view. loadAd reports on the main thread, so a listener set right after loadAd
 * still hears the result: loaded when a client id is set, else failed.
 */
public class BannerAdView extends FrameLayout {
    static final int ERROR_NO_CLIENT_ID = 1;

    private String clientId;
    private AdListener adListener;

    public BannerAdView(Context context) {
        super(context);
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener == null) return;
            if (TextUtils.isEmpty(clientId)) {
                adListener.onAdFailed(ERROR_NO_CLIENT_ID);
            } else {
                adListener.onAdLoaded();
            }
        });
    }

    /** A destroyed view reports no more results. */
    public void destroy() {
        adListener = null;
    }
}
