/*
 * Callbacks for the stages of a native ad's life: participation, impression, click, reward request
 * and reward result.
 */
package com.zenvitec.buzzad.benefit.presentation.nativead

import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult

interface NativeAdEventListener {
    fun onParticipated(nativeAd: NativeAd)
    fun onImpressed(nativeAd: NativeAd)
    fun onClicked(nativeAd: NativeAd)
    /**
     * The reward result may be null.
     */
    fun onRewarded(nativeAd: NativeAd, nativeAdRewardResult: RewardResult?)
    fun onRewardRequested(nativeAd: NativeAd)
}
