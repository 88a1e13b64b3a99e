// Stand-in for the ad SDK package com.kakao.adfit.ads, which no reachable registry serves: a plain
// ad service that shows no real ad. Only the members that com.lorrera.adapters.AdfitAdapter calls.
package com.kakao.adfit.ads;

public interface AdListener {
    void onAdLoaded();

    void onAdFailed(int errorCode);

    void onAdClicked();
}
