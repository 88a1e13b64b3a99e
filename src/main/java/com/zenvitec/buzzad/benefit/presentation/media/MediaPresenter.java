/*
 * Handles binding and clicks for one native ad's media area. A click first goes through the
 * campaign interactor's click step, which calls back once the user is logged in. Only then does
 * handleClick notify the reward listener and, when autoScroll is set, either fire click beacons
 * for SDK creatives or open a click URL built from the creative, the user profile and session
 * data. On bind, an ad still being participated in has its conversion checked, with the nearest
 * enclosing NativeAdView handed to the interactor.
 */
package com.zenvitec.buzzad.benefit.presentation.media;

import android.view.View;
import android.view.ViewParent;

import com.zenvitec.buzzad.benefit.base.internal.bi_event.BiSessionProvider;
import com.zenvitec.buzzad.benefit.core.ad.ClickUrlBuilder;
import com.zenvitec.buzzad.benefit.core.auth.BuzzAdSessionRepository;
import com.zenvitec.buzzad.benefit.core.models.Ad;
import com.zenvitec.buzzad.benefit.core.models.Creative;
import com.zenvitec.buzzad.benefit.core.models.UserProfile;
import com.zenvitec.buzzad.benefit.presentation.common.CampaignInteractor;
import com.zenvitec.buzzad.benefit.presentation.common.ConversionTracker;
import com.zenvitec.buzzad.benefit.presentation.login.OnLoggedInListener;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView;
import com.zenvitec.buzzad.benefit.presentation.reward.RewardEventListener;
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult;

public class MediaPresenter implements MediaContract.Presenter {
    private final MediaContract.View view;
    private final NativeAd nativeAd;
    private final CampaignInteractor campaignInteractor;
    private final BuzzAdSessionRepository sessionRepository;
    private final String packageName;
    private final RewardEventListener rewardEventListener;
    private final ConversionTracker.OnConversionEventListener conversionEventListener;
    private BiSessionProvider biSessionProvider;

    public MediaPresenter(MediaContract.View view, NativeAd nativeAd, CampaignInteractor campaignInteractor, BuzzAdSessionRepository sessionRepository, String packageName, RewardEventListener rewardEventListener, ConversionTracker.OnConversionEventListener conversionEventListener, BiSessionProvider biSessionProvider) {
        this.view = view;
        this.nativeAd = nativeAd;
        this.campaignInteractor = campaignInteractor;
        this.sessionRepository = sessionRepository;
        this.packageName = packageName;
        this.rewardEventListener = rewardEventListener;
        this.conversionEventListener = conversionEventListener;
        this.biSessionProvider = biSessionProvider;
    }

    @Override
    public void onBind() {
        // Only an ad still being participated in needs a conversion check on bind.
        if (nativeAd.isParticipating()) {
            campaignInteractor.checkConversion(nativeAd, findNativeAdView(view.getMediaView()), conversionEventListener);
        }
    }

    void handleClick(boolean autoScroll) {
        // The reward listener hears about every click, even when nothing is opened afterwards.
        if (rewardEventListener != null) {
            rewardEventListener.onClicked();
        }
        // Without autoScroll the click is only reported: no beacons fire and no URL opens.
        if (!autoScroll) {
            return;
        }

        // SDK creatives only fire their click beacons; every other case, including a null
        // creative, opens a click URL through the interactor.
        if (nativeAd.getAd().getCreative() != null && nativeAd.getAd().getCreative().type == Creative.Type.SDK) {
            campaignInteractor.callClickBeacons(nativeAd.getAd().getClickBeacons());
        } else {
            // buildClickUrl returns null when the creative is null, so open can receive a null URL
            // here.
            String clickUrl = buildClickUrl(nativeAd.getAd());
            campaignInteractor.open(clickUrl, nativeAd, findNativeAdView(view.getMediaView()), nativeAd.getAd().getClickBeacons(), rewardEventListener, conversionEventListener);
            // An ad already participated in is still opened, and the listener then also gets
            // ALREADY_PARTICIPATED.
            if (nativeAd.isParticipated()) {
                if (rewardEventListener != null) {
                    rewardEventListener.onFailure(RewardResult.ALREADY_PARTICIPATED);
                }
            }
        }
    }

    @Override
    public void onClicked(boolean autoScroll) {
        // The click work runs from the login callback, so the interactor decides when, or whether,
        // it happens.
        campaignInteractor.click(nativeAd, new OnLoggedInListener() {
            @Override
            public void onLoggedIn() {
                handleClick(autoScroll);
            }
        });
    }

    /**
     * Walks parent links upward and returns the first NativeAdView ancestor. If the chain ends or
     * reaches a non-View parent such as the view root, it returns the topmost view reached rather
     * than null.
     */
    private View findNativeAdView(View startView) {
        View target = startView;
        final ViewParent parent = target.getParent();

        if (parent == null) {
            return target;
        } else if (parent instanceof NativeAdView) {
            return (View) parent;
        } else if (parent instanceof View) {
            return findNativeAdView((View) parent);
        } else {
            return target;
        }
    }

    String buildClickUrl(final Ad ad) {
        Creative creative = ad.getCreative();
        if (creative == null) {
            return null;
        }

        String clickUrl = creative.getClickUrl();
        UserProfile userProfile = sessionRepository.getUserProfile();
        // Without a user profile the token is null and the device id is 0; both still go to the
        // builder.
        String deviceId = userProfile != null ? userProfile.getUserId() : null;
        int userDeviceId = userProfile == null ? 0 : userProfile.getUserDeviceId();

        ClickUrlBuilder clickUrlBuilder = new ClickUrlBuilder(clickUrl)
                .campaignExtra(ad.getExtraByJsonString())
                .campaignPayload(ad.getPayload())
                .packageName(packageName)
                .unitDeviceToken(deviceId)
                .deviceId(userDeviceId);
        clickUrlBuilder.biSessionProvider(biSessionProvider);
        return clickUrlBuilder.build();
    }
}
