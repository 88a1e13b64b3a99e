/*
 * Turns clicks on a video-SDK ad into a server click request and reports the outcome to the
 * VideoEventListener. updateNativeCampaign has to run before onClicked, since without a NativeAd
 * campaign no request is sent; the reward listener, set separately, hears every click either way.
 * updateCreative only stores the new creative, and the remaining setters of the media-view
 * contract do nothing here.
 */
package com.zenvitec.buzzad.benefit.presentation.video

import android.content.Context
import android.widget.FrameLayout
import com.zenvitec.buzzad.benefit.core.models.Creative
import com.zenvitec.buzzad.benefit.core.models.CreativeVideo
import com.zenvitec.buzzad.benefit.core.models.CreativeVideoSdkCovi
import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoClickError
import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoRequest
import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoRewardInfo
import com.zenvitec.buzzad.benefit.presentation.NativeCampaign
import com.zenvitec.buzzad.benefit.presentation.common.CampaignInteractor
import com.zenvitec.buzzad.benefit.presentation.media.MediaViewComponent
import com.zenvitec.buzzad.benefit.presentation.media.VideoMediaViewComponent
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.reward.RewardEventListener
import com.zenvitec.buzzad.benefit.presentation.video.domain.usecase.RequestClickAndFetchVideoSdkRewardInfoUseCase
import com.zenvitec.buzzad.benefit.presentation.video.domain.usecase.RequestRewardPostbackUseCase

/**
 * Media component of a video-SDK creative. The player comes from the video SDK; MediaView builds
 * this component only when that SDK is integrated. A click is sent to the server before landing.
 */
internal class VideoSdkCoviMediaViewComponent(
    context: Context,
    private var creative: CreativeVideoSdkCovi,
    private val requestClickAndFetchVideoSdkRewardInfoUseCase: RequestClickAndFetchVideoSdkRewardInfoUseCase,
    requestRewardPostbackUseCase: RequestRewardPostbackUseCase,
    private val videoEventListener: VideoEventListener,
) : FrameLayout(context), VideoMediaViewComponent {
    /**
     * Kept from updateNativeCampaign; onClicked sends a click only when this is a NativeAd, and
     * stops for null or any other campaign.
     */
    private var nativeCampaign: NativeCampaign? = null
    private var rewardEventListener: RewardEventListener? = null

    override fun updateCreative(creative: CreativeVideo) {
        // Callers must pass a CreativeVideoSdkCovi; any other CreativeVideo makes this cast throw
        // ClassCastException.
        this.creative = creative as CreativeVideoSdkCovi
    }

    /**
     * The reward listener is told first, on every click. Landing is reported only after the click
     * request succeeds; a failure is reported as CLICK_FAILED instead, and landingRequired false
     * sends no request at all.
     */
    override fun onClicked(landingRequired: Boolean) {
        rewardEventListener?.onClicked()
        val nativeAd = nativeCampaign as? NativeAd ?: return
        if (!landingRequired) {
            return
        }
        requestClickAndFetchVideoSdkRewardInfoUseCase.execute(nativeAd, object : VideoRequest.Listener {
            override fun onSuccess(videoRewardInfo: VideoRewardInfo) {
                videoEventListener.onLanding()
            }

            override fun onFailure(videoClickError: VideoClickError) {
                // The failure's error type name becomes the message, e.g. REQUEST_ERROR when the
                // ad's creative has no click URL.
                videoEventListener.onError(VideoErrorStatus.CLICK_FAILED, videoClickError.errorType.name)
            }
        })
    }

    override fun updateNativeCampaign(nativeCampaign: NativeCampaign?) {
        this.nativeCampaign = nativeCampaign
    }

    override fun updateRewardEventListener(rewardEventListener: RewardEventListener?) {
        this.rewardEventListener = rewardEventListener
    }

    // A video has no still image, ratio or autoplay switch of its own here; the SDK player keeps them.
    override fun loadMediaImage(contentImageUrl: String?) {}

    override fun setAspectRatioType(aspectRatioType: MediaViewComponent.AspectRatioType?) {}

    override fun setAspectRatio(aspectRatio: Double) {}

    override fun setCreativeType(creativeType: Creative.Type?) {}

    override fun setAutoPlayEnabled(autoPlayEnabled: Boolean) {}

    override fun updateCampaignInteractor(campaignInteractor: CampaignInteractor?) {}

    override fun updateVideoUiConfig(videoUIConfig: VideoUIConfig) {}

    override fun setScaleValue(scaleX: Float, scaleY: Float) {}
}
