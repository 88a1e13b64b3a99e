/*
 * Connects a NativeAd to a CampaignInteractor. The first impression marks the ad and sends its
 * impression URLs through the interactor. Participation goes through NativeAdPool so that every
 * live wrapper of the same ad id is marked rewarded.
 */
package com.zenvitec.buzzad.benefit.presentation.nativead;

import com.zenvitec.buzzad.benefit.presentation.common.CampaignInteractor;

public class NativeAdPresenter implements NativeAdContract.Presenter {
    private final NativeAd nativeAd;
    private final CampaignInteractor campaignInteractor;

    public NativeAdPresenter(NativeAd nativeAd, CampaignInteractor campaignInteractor) {
        this.nativeAd = nativeAd;
        this.campaignInteractor = campaignInteractor;
    }

    @Override
    public void onImpressed() {
        if (!this.nativeAd.isImpressed()) {
            this.nativeAd.markAsImpressed();
            this.campaignInteractor.impress(this.nativeAd.getAd().getImpressionUrls());
        }
    }

    @Override
    public void onParticipated() {
        NativeAdPool.getInstance().setParticipated(this.nativeAd.getAd().getId());
    }
}
