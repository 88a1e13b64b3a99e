package com.zenvitec.buzzad.benefit.presentation.video.data.repository

import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoRewardInfo
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdPool

/**
 * Keeps the reward info of a video ad on every live NativeAd of that ad id.
 */
class VideoRewardInfoNativeAdPoolRepository<T : VideoRewardInfo>(private val nativeAdPool: NativeAdPool) {
    fun save(adId: Int, rewardInfo: T) {
        nativeAdPool.iterateAds(adId) { nativeAd -> nativeAd.setExtra(NativeAd.EXTRA_KEY_VIDEO_REWARD_INFO, rewardInfo) }
    }
}
