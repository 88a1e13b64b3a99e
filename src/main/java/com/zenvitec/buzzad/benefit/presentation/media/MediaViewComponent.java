/*
 * Defines what a media component in an ad view must support: setting its visibility, loading a
 * content image from a URL, and receiving its ad settings (aspect ratio and which side is fixed,
 * creative type, autoplay) along with the campaign, reward event listener and campaign interactor
 * it is updated with.
 */
package com.zenvitec.buzzad.benefit.presentation.media;

import com.zenvitec.buzzad.benefit.core.models.Creative;
import com.zenvitec.buzzad.benefit.presentation.NativeCampaign;
import com.zenvitec.buzzad.benefit.presentation.common.CampaignInteractor;
import com.zenvitec.buzzad.benefit.presentation.reward.RewardEventListener;

public interface MediaViewComponent {

    enum AspectRatioType {
        HEIGHT_FIXED, WIDTH_FIXED
    }
    float ASPECT_RATIO_NONE = 0f;

    // View related
    void setVisibility(int visibility);
    void loadMediaImage(String contentImageUrl);

    // Ad setting related
    void setAspectRatioType(AspectRatioType aspectRatioType);
    void setAspectRatio(double aspectRatio);
    void setCreativeType(Creative.Type creativeType);
    void setAutoPlayEnabled(boolean autoPlayEnabled);
    void updateNativeCampaign(NativeCampaign nativeCampaign);
    void updateRewardEventListener(RewardEventListener rewardEventListener);
    void updateCampaignInteractor(CampaignInteractor campaignInteractor);
}
