/*
 * Shows one mediation banner per feed row, and keeps the row collapsed until the banner has
 * loaded. Binding goes through the overload that takes a NativeAd, an SdkBannerProvider and a
 * request listener. The holder inflates the banner layout into its FrameLayout and passes a view
 * binder to the provider. When the provider reports a load, the row expands with a fade-in, the
 * provider is resumed, and an ImpressionTracker reports the ad's impression once. When the
 * provider is missing, the load fails or the view is recycled, the holder pauses the provider,
 * empties the media container and drops its interactor and tracker.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.ad

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.zenvitec.adnadloader.AdnBannerViewBinder
import com.zenvitec.adnadloader.SdkBannerProvider
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.base.internal.bi_event.BiSessionProvider
import com.zenvitec.buzzad.benefit.presentation.Launcher
import com.zenvitec.buzzad.benefit.presentation.common.CampaignInteractor
import com.zenvitec.buzzad.benefit.presentation.common.ImpressionTracker
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzresource.R
import com.zenvitec.buzzad.benefit.presentation.feed.R as FeedR

import io.reactivex.disposables.CompositeDisposable

@Deprecated("[OUTPUT-2082] TODO Remove: Use BenefitHub instead")
internal class SdkBannerAdsAdapter : RecyclerView.Adapter<SdkBannerAdsAdapter.ViewHolder>() {
    /**
     * Disposed when the adapter leaves its RecyclerView; RxJava's CompositeDisposable disposes
     * anything added to it after that point.
     */
    private val disposables = CompositeDisposable()
    /**
     * Copied into the holder on every bind. A null launcher makes the holder fall back to the
     * shared BuzzAdBenefitBase launcher.
     */
    var biSessionProvider: BiSessionProvider? = null
    var launcher: Launcher? = null

    /**
     * With zero items, the RecyclerView itself never asks this adapter to bind a row, so rows are
     * filled only through the overload that takes a NativeAd.
     */
    override fun getItemCount(): Int {
        return 0
    }

    fun onBindViewHolder(holder: ViewHolder, nativeAd: NativeAd, bannerProvider: SdkBannerProvider?, listener: SdkBannerRequestListener?) {
        // These are assigned before binding because initInteractor reads both fields when it
        // builds the CampaignInteractor.
        holder.biSessionProvider = biSessionProvider
        holder.launcher = launcher

        // Without a provider there is nothing to load, so the row is collapsed, any earlier banner
        // state is released and the listener hears onError straight away.
        if (bannerProvider == null) {
            resetHolder(holder)
            listener?.onError()
        } else {
            holder.bindBannerView(nativeAd, bannerProvider, listener)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // NOOP
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder.from(parent)
    }

    override fun onViewRecycled(holder: ViewHolder) {
        // Pausing the provider and destroying the tracker here stops a reused holder from carrying
        // the previous banner's state.
        holder.clear()
        super.onViewRecycled(holder)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        disposables.dispose()
        super.onDetachedFromRecyclerView(recyclerView)
    }

    private fun resetHolder(holder: ViewHolder) {
        holder.hideItemView()
        holder.clear()
    }

    class ViewHolder private constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Read once per holder and applied to all four sides while the row is shown; hideItemView
         * zeroes the margins again.
         */
        private val itemMargin = itemView.context.resources.getDimensionPixelSize(R.dimen.zenvitec_phantombox_space_16)
        private var interactor: CampaignInteractor? = null
        private var impressionTracker: ImpressionTracker? = null
        private var bannerProvider: SdkBannerProvider? = null
        var biSessionProvider: BiSessionProvider? = null
        var launcher: Launcher? = null

        companion object {
            /**
             * The view is inflated with attachToRoot false so the RecyclerView attaches it itself,
             * while the inflater still produces layout params from the parent.
             */
            fun from(parent: ViewGroup): ViewHolder {
                val view = LayoutInflater.from(parent.context).inflate(
                    FeedR.layout.zenvitec_feed_view_feed_banner,
                    parent,
                    false
                )
                return ViewHolder(view)
            }
        }

        /**
         * Each view is looked up under bannerContainer after the banner layout has been inflated
         * into it. An id that is absent from that layout gives null to the builder.
         */
        private fun createBannerViewBinder(
            bannerContainer: FrameLayout,
            listener: SdkBannerProvider.BannerAdEventListener
        ): AdnBannerViewBinder {
            return AdnBannerViewBinder.Builder(
                bannerContainer,
                bannerContainer.findViewById(FeedR.id.mediaViewContainer)
            )
                .setTitleTextView(bannerContainer.findViewById(FeedR.id.textTitle))
                .setBodyTextView(bannerContainer.findViewById(FeedR.id.textDescription))
                .setIconView(bannerContainer.findViewById(FeedR.id.imageIcon))
                .setCtaView(bannerContainer.findViewById(FeedR.id.ctaTextView))
                .setBannerAdEventListener(listener)
                .build()
        }

        private fun initInteractor() {
            interactor = CampaignInteractor(
                itemView.context,
                biSessionProvider,
                BuzzAdBenefitBase.instance.core.campaignEventDispatcher,
                launcher ?: BuzzAdBenefitBase.instance.launcher
            )
        }

        private fun showItemView() {
            itemView.run {
                // The cast needs MarginLayoutParams. Views inflated against a RecyclerView get
                // RecyclerView.LayoutParams, which extends that type.
                layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                    setMargins(itemMargin, itemMargin, itemMargin, itemMargin)
                }
                visibility = View.VISIBLE
            }
        }

        fun bindBannerView(
            nativeAd: NativeAd,
            bannerProvider: SdkBannerProvider,
            listener: SdkBannerRequestListener?
        ) {
            // The root of the feed banner layout must be a FrameLayout, otherwise this cast
            // throws.
            val bannerContainer = itemView as FrameLayout
            // Removing the old banner layout first stops repeated binds from stacking inflated
            // banners in the container.
            bannerContainer.removeAllViews()

            // Because a root is given and attached, inflate returns bannerContainer itself, so
            // bannerLayout.context is the container's context.
            val bannerLayout = LayoutInflater.from(bannerContainer.context).inflate(
                FeedR.layout.zenvitec_feed_view_feed_adn_banner,
                bannerContainer
            )

            // The order matters. clear pauses the previous provider and nulls the interactor, so
            // the interactor is rebuilt afterwards. The row is then hidden until onAdLoaded.
            clear()
            initInteractor()
            hideItemView()
            // Kept so that clear can pause the provider and showWithAnimation can resume it.
            this.bannerProvider = bannerProvider
            bannerProvider.bind(
                bannerLayout.context,
                createBannerViewBinder(
                    bannerContainer,
                    object : SdkBannerProvider.BannerAdEventListener {
                        override fun onAdFailed(throwable: Throwable) {
                            hideItemView()
                            clear()
                            listener?.onError()
                        }

                        override fun onAdClicked() {
                            // If clear has already run, interactor is null and no click beacons
                            // are sent.
                            interactor?.callClickBeacons(nativeAd.ad.clickBeacons)
                        }

                        override fun onAdLoaded() {
                            // Because of the isImpressed guard, the impression URLs are sent at
                            // most once per NativeAd, even when the same ad is bound again.
                            impressionTracker = ImpressionTracker(itemView, 0.5f) {
                                if (!nativeAd.isImpressed) {
                                    nativeAd.markAsImpressed()
                                    interactor?.impress(nativeAd.ad.impressionUrls)
                                }
                            }

                            showWithAnimation()
                            listener?.onSuccess()
                        }
                    }
                )
            )
        }

        fun clear() {
            // Calling clear again does little: the provider and tracker are already null, so only
            // the media container is emptied again.
            bannerProvider?.onPause()
            bannerProvider = null

            // Before the banner layout has been inflated this lookup finds nothing, and the safe
            // call skips it.
            itemView.findViewById<View>(FeedR.id.mediaViewContainer)?.apply {
                if (this is ViewGroup) {
                    this.removeAllViews()
                }
            }

            interactor = null
            impressionTracker?.destroy()
            impressionTracker = null
        }

        fun hideItemView() {
            itemView.run {
                // Height and margins are zeroed as well as the view being set to GONE, so a
                // collapsed row leaves no gap in the feed.
                layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                    height = 0
                    setMargins(0, 0, 0, 0)
                }
                visibility = View.GONE
            }
        }

        private fun showWithAnimation() {
            showItemView()

            val fadeIn: Animation = AnimationUtils.loadAnimation(itemView.context, R.anim.zenvitec_fade_in_short)
            (itemView as FrameLayout).startAnimation(fadeIn)

            // The provider is resumed only after the row is visible and the fade-in has started.
            bannerProvider?.onResume()
        }
    }

    /**
     * onError comes from a missing provider or a failed load; onSuccess comes from a load.
     */
    interface SdkBannerRequestListener {
        fun onSuccess()
        fun onError()
    }

    companion object
}
