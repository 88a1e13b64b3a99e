/*
 * Connects one NativeAd at a time to the views of a NativeAdView built through Builder. bind first
 * unbinds, then creates a CampaignInteractor and a NativeAdPresenter and fills the optional texts
 * and icon. It then gives the creative, interactor and reward listener to the media view along
 * with a new MediaPresenter, and points every clickable view at mediaView.onClicked. Reward and
 * conversion outcomes are published through NativeAdEventManager by ad id, and the registered
 * adDataChangedListener turns them into CTA refreshes. unbind undoes the registration, the
 * impression tracker and the click listeners, and it does nothing when no ad is bound.
 */
package com.zenvitec.buzzad.benefit.presentation.nativead;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase;
import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore;
import com.zenvitec.buzzad.benefit.presentation.BuzzImageLoader;
import com.zenvitec.buzzad.benefit.presentation.common.CampaignInteractor;
import com.zenvitec.buzzad.benefit.presentation.common.ConversionTracker;
import com.zenvitec.buzzad.benefit.presentation.common.ImpressionTracker;
import com.zenvitec.buzzad.benefit.presentation.media.CtaPresenter;
import com.zenvitec.buzzad.benefit.presentation.media.CtaView;
import com.zenvitec.buzzad.benefit.presentation.media.MediaPresenter;
import com.zenvitec.buzzad.benefit.presentation.media.MediaView;
import com.zenvitec.buzzad.benefit.presentation.reward.RewardEventListener;
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds one NativeAd to the views of a NativeAdView: texts, icon, media, CTA, clicks and
 * impression. A click on any clickable view goes through the media view's presenter.
 */
public class NativeAdViewBinder {
    /**
     * Supplies the context, the BI session provider and the launcher for each bind, and it is the
     * view whose impression is tracked.
     */
    private final NativeAdView nativeAdView;
    private final MediaView mediaView;
    private final TextView titleTextView;
    private final TextView descriptionTextView;
    private final ImageView iconImageView;
    private final CtaView ctaView;
    /**
     * Holds the builder's extra views, then the media view, then whichever of title, description,
     * icon and CTA were set. The list is fixed at construction.
     */
    private final List<View> clickableViews;

    /**
     * Null whenever nothing is bound. unbind, updateCta and the data-change listener all test it.
     */
    private NativeAd nativeAd;
    private NativeAdPresenter nativeAdPresenter;
    private CtaPresenter ctaPresenter;
    private ImpressionTracker impressionTracker;

    /**
     * Reward and participation changes of the bound ad, from this binder or any other showing the
     * same ad, refresh the CTA.
     */
    private final NativeAdInternalEventListener adDataChangedListener = new NativeAdInternalEventListener() {
        @Override
        public void onAdDataChanged(int adId) {
            // Every binder publishes by ad id, so events for other ads are ignored here.
            if (nativeAd != null && nativeAd.getAd().getId() == adId) {
                updateCta();
            }
        }
    };

    private NativeAdViewBinder(Builder builder) {
        this.nativeAdView = builder.nativeAdView;
        this.mediaView = builder.mediaView;
        this.titleTextView = builder.titleTextView;
        this.descriptionTextView = builder.descriptionTextView;
        this.iconImageView = builder.iconImageView;
        this.ctaView = builder.ctaView;
        // The builder's list is copied, so later addClickableView calls on the builder do not
        // change this binder.
        this.clickableViews = new ArrayList<>(builder.clickableViews);
        // The media view is always clickable. The optional views are added only when set, because
        // the builder leaves them null otherwise.
        this.clickableViews.add(mediaView);
        for (View view : new View[]{titleTextView, descriptionTextView, iconImageView, ctaView}) {
            if (view != null) {
                clickableViews.add(view);
            }
        }
    }

    /**
     * Binding another ad first unbinds the current one.
     */
    public void bind(@NonNull final NativeAd nativeAd) {
        // Unbinding first destroys the previous ad's impression tracker, removes its registration
        // and clears its click handlers before new ones are made.
        unbind();
        this.nativeAd = nativeAd;

        Context context = nativeAdView.getContext();
        BuzzAdBenefitCore core = BuzzAdBenefitBase.getInstance().getCore();
        CampaignInteractor interactor = new CampaignInteractor(context,
                nativeAdView.getBiSessionProvider(),
                core.getCampaignEventDispatcher(),
                nativeAdView.getLauncher());
        // A new presenter is made on each bind. The reward and conversion listeners below capture
        // this one as a parameter.
        nativeAdPresenter = new NativeAdPresenter(nativeAd, interactor);

        if (titleTextView != null) {
            titleTextView.setText(nativeAd.getTitle());
        }
        if (descriptionTextView != null) {
            descriptionTextView.setText(nativeAd.getDescription());
        }
        if (iconImageView != null) {
            new BuzzImageLoader(context).displayImage(nativeAd.getAd().getIconUrl(), iconImageView);
        }

        // This one listener is given to both the media view and its presenter, so both report
        // through the same callbacks.
        RewardEventListener rewardEventListener = createRewardEventListener(nativeAd, nativeAdPresenter);
        mediaView.setCreative(nativeAd.getAd().getCreative());
        mediaView.updateNativeCampaign(nativeAd);
        mediaView.updateCampaignInteractor(interactor);
        mediaView.updateRewardEventListener(rewardEventListener);
        MediaPresenter mediaPresenter = new MediaPresenter(mediaView, nativeAd, interactor,
                core.getAuthManager(), context.getPackageName(), rewardEventListener,
                createConversionEventListener(nativeAd, nativeAdPresenter), nativeAdView.getBiSessionProvider());
        mediaView.setPresenter(mediaPresenter);

        // Without a CTA view, ctaPresenter stays null and updateCta does nothing.
        if (ctaView != null) {
            ctaPresenter = new CtaPresenter(ctaView);
        }
        // Draws the CTA for the new ad now; later refreshes come from adDataChangedListener.
        updateCta();

        for (View view : clickableViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mediaView.onClicked(true);
                }
            });
        }

        // This registration is paired with the unregister call in unbind.
        NativeAdEventManager.register(adDataChangedListener);
        mediaPresenter.onBind();
        // Tracks impressions on the whole NativeAdView. onImpress reads the nativeAdPresenter
        // field when it fires, and unbind destroys the tracker before clearing that field.
        impressionTracker = new ImpressionTracker(nativeAdView, new ImpressionTracker.OnImpressListener() {
            @Override
            public void onImpress(View view) {
                nativeAdPresenter.onImpressed();
            }
        });
    }

    public void unbind() {
        // On the first bind, or on a second unbind, nothing is bound and impressionTracker would
        // be null, so the method returns here.
        if (nativeAd == null) {
            return;
        }
        NativeAdEventManager.unregister(adDataChangedListener);
        impressionTracker.destroy();
        impressionTracker = null;
        for (View view : clickableViews) {
            view.setOnClickListener(null);
        }
        // Clearing nativeAd marks the binder as unbound. The media view keeps its presenter and
        // creative until the next bind.
        nativeAd = null;
        nativeAdPresenter = null;
        ctaPresenter = null;
    }

    private void updateCta() {
        // ctaPresenter is null without a CTA view or after unbind, and nativeAd is null after
        // unbind.
        if (ctaPresenter != null && nativeAd != null) {
            ctaPresenter.bind(nativeAd);
        }
    }

    /**
     * The ad and presenter come in as parameters, so each listener stays tied to the bind that
     * made it even after a later bind replaces the fields.
     */
    private RewardEventListener createRewardEventListener(final NativeAd nativeAd, final NativeAdPresenter presenter) {
        return new RewardEventListener() {
            @Override
            public void onRequested() {
                nativeAd.notifyRewardRequested();
            }

            @Override
            public void onClicked() {
                nativeAd.notifyClicked();
                // Each outcome is published by ad id, so every binder showing this ad, this one
                // included, refreshes its CTA.
                NativeAdEventManager.publish(nativeAd.getAd().getId());
            }

            @Override
            public void onSuccess() {
                presenter.onParticipated();
                nativeAd.notifyRewarded(RewardResult.SUCCESS);
                NativeAdEventManager.publish(nativeAd.getAd().getId());
            }

            @Override
            public void onFailure(RewardResult rewardResult) {
                // A failure reports its RewardResult but does not mark the ad as participated.
                nativeAd.notifyRewarded(rewardResult);
                NativeAdEventManager.publish(nativeAd.getAd().getId());
            }
        };
    }

    private ConversionTracker.OnConversionEventListener createConversionEventListener(final NativeAd nativeAd, final NativeAdPresenter presenter) {
        return new ConversionTracker.OnConversionEventListener() {
            @Override
            public void onConversionEvent(ConversionTracker.ConversionEvent event) {
                // Only a Success conversion marks participation, but every conversion event is
                // published so the CTA refreshes.
                if (event == ConversionTracker.ConversionEvent.Success) {
                    presenter.onParticipated();
                }
                NativeAdEventManager.publish(nativeAd.getAd().getId());
            }
        };
    }

    /**
     * The root view and the media view are required through the constructor. The other views are
     * optional and stay null if never set.
     */
    public static class Builder {
        private final NativeAdView nativeAdView;
        private final MediaView mediaView;
        private TextView titleTextView;
        private TextView descriptionTextView;
        private ImageView iconImageView;
        private CtaView ctaView;
        private final List<View> clickableViews = new ArrayList<>();

        public Builder(NativeAdView nativeAdView, MediaView mediaView) {
            this.nativeAdView = nativeAdView;
            this.mediaView = mediaView;
        }

        public Builder titleTextView(TextView titleTextView) {
            this.titleTextView = titleTextView;
            return this;
        }

        public Builder descriptionTextView(TextView descriptionTextView) {
            this.descriptionTextView = descriptionTextView;
            return this;
        }

        public Builder iconImageView(ImageView iconImageView) {
            this.iconImageView = iconImageView;
            return this;
        }

        public Builder ctaView(CtaView ctaView) {
            this.ctaView = ctaView;
            return this;
        }

        /**
         * The view opens the ad like the media view does.
         */
        public Builder addClickableView(View view) {
            // Duplicates are not filtered. A view added twice, or one also set as the title, just
            // gets the same click listener set again.
            clickableViews.add(view);
            return this;
        }

        /**
         * Each build copies the current views, so one builder can produce several binders.
         */
        public NativeAdViewBinder build() {
            return new NativeAdViewBinder(this);
        }
    }
}
