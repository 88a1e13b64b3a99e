/*
 * Builds the click URL of a video-SDK ad from the ad and the user profile held by AuthManager,
 * sends it through the VideoEventDispatcher as an SDK_COVI request, and relays the result to the
 * caller's listener. On success, reward info of the SDK type is first saved through the repository
 * under the ad's id, and only then is the caller told.
 */
package com.zenvitec.buzzad.benefit.presentation.video.domain.usecase

import android.content.Context
import com.zenvitec.buzzad.benefit.core.ad.ClickUrlBuilder
import com.zenvitec.buzzad.benefit.core.auth.AuthManager
import com.zenvitec.buzzad.benefit.core.video.VideoEventDispatcher
import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoClickError
import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoRequest
import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoRewardInfo
import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoSdkCoviRewardInfo
import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoType
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.video.data.repository.VideoRewardInfoNativeAdPoolRepository

/**
 * Sends the click of a video-SDK ad and keeps the reward info it returns on the pooled ads.
 */
internal class RequestClickAndFetchVideoSdkRewardInfoUseCase(
    private val context: Context,
    private val videoEventDispatcher: VideoEventDispatcher,
    private val authManager: AuthManager,
    private val repository: VideoRewardInfoNativeAdPoolRepository<VideoSdkCoviRewardInfo>,
) {
    fun execute(nativeAd: NativeAd, listener: VideoRequest.Listener) {
        val ad = nativeAd.ad
        // An ad without a creative or without a click URL fails at once with REQUEST_ERROR, and
        // nothing is sent.
        val clickUrl = ad.creative?.clickUrl
            ?: return listener.onFailure(VideoClickError(VideoClickError.ErrorType.REQUEST_ERROR))
        // The profile must be non-null here, as its fields are read directly below.
        val userProfile = authManager.userProfile
        val url = ClickUrlBuilder(clickUrl)
            .campaignExtra(ad.extraByJsonString)
            .campaignPayload(ad.payload)
            .packageName(context.packageName)
            .unitDeviceToken(userProfile.userId)
            .deviceId(userProfile.userDeviceId)
            .build()
        videoEventDispatcher.fetchVideo(VideoRequest(url, VideoType.SDK_COVI), object : VideoRequest.Listener {
            override fun onSuccess(videoRewardInfo: VideoRewardInfo) {
                // Other reward info types skip the repository, which only holds the SDK type, but
                // still reach the listener.
                if (videoRewardInfo is VideoSdkCoviRewardInfo) {
                    repository.save(ad.id, videoRewardInfo)
                }
                listener.onSuccess(videoRewardInfo)
            }

            override fun onFailure(videoClickError: VideoClickError) {
                listener.onFailure(videoClickError)
            }
        })
    }
}
