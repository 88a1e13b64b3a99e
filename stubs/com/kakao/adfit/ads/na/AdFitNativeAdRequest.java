// Stand-in for the ad SDK package com.kakao.adfit.ads, which no reachable registry serves: a plain
// ad service that shows no real ad. Only the members that com.lorrera.adapters.AdfitAdapter calls.
package com.kakao.adfit.ads.na;

public class AdFitNativeAdRequest {
    private final AdFitAdInfoIconPosition adInfoIconPosition;

    private AdFitNativeAdRequest(AdFitAdInfoIconPosition adInfoIconPosition) {
        this.adInfoIconPosition = adInfoIconPosition;
    }

    public static class Builder {
        private AdFitAdInfoIconPosition adInfoIconPosition = AdFitAdInfoIconPosition.RIGHT_TOP;

        public Builder setAdInfoIconPosition(AdFitAdInfoIconPosition position) {
            adInfoIconPosition = position;
            return this;
        }

        public AdFitNativeAdRequest build() {
            return new AdFitNativeAdRequest(adInfoIconPosition);
        }
    }
}
