/*
 * Picks one of four call-to-action states for a native ad and has the CtaView render it. The
 * checks run in a fixed order: an ad still being participated in wins, then a finished
 * participation (only when the ad's total reward is positive), then a positive available reward,
 * and otherwise the not-available state.
 */
package com.zenvitec.buzzad.benefit.presentation.media;

import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd;
import com.zenvitec.lib.BuzzLog;

public class CtaPresenter {
    private final CtaView ctaView;

    public CtaPresenter(CtaView ctaView) {
        this.ctaView = ctaView;
    }

    void updateCtaStatus(NativeAd nativeAd) {
        if (nativeAd.isParticipating()) {
            ctaView.renderViewParticipatingState(nativeAd.getCallToAction());
        } else {
            int reward = nativeAd.getAvailableReward();
            int totalReward = nativeAd.getAd().getReward();
            // The done state needs a positive total reward. For example, a total of 0 with
            // isParticipated true falls through to the available-reward check.
            if (totalReward > 0 && nativeAd.isParticipated()) {
                ctaView.renderViewParticipatedState(nativeAd.getCallToAction());
            } else {
                if (reward > 0) {
                    ctaView.renderViewRewardAvailableState(nativeAd.getCallToAction(), reward);
                } else {
                    BuzzLog.v("CtaPresenter", "updateCtaStatus: reward is not available. totalReward: " + totalReward + ", reward: " + reward);
                    ctaView.renderViewRewardNotAvailableState(nativeAd.getCallToAction());
                }
            }
        }
    }

    public void bind(NativeAd nativeAd) {
        updateCtaStatus(nativeAd);
    }
}
