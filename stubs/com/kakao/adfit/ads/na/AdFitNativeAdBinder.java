// Stand-in for the ad SDK package com.kakao.adfit.ads, which no reachable registry serves: a plain
// ad service that shows no real ad. Only the members that com.lorrera.adapters.AdfitAdapter calls.
package com.kakao.adfit.ads.na;

/**
 * A loaded ad; bind attaches it to one layout at a time.
 */
public class AdFitNativeAdBinder {
    private AdFitBizBoardAdTemplateLayout layout;

    public void bind(AdFitBizBoardAdTemplateLayout layout) {
        this.layout = layout;
    }

    public void unbind() {
        layout = null;
    }
}
