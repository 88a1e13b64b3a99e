/*
 * Shows a list of native ads in a RecyclerView and passes the ads' events on to one outside
 * listener. Binding a row stores its ad in the view holder and registers the adapter as that ad's
 * event listener. Recycling the row removes that registration and unbinds the holder's view
 * binder. Detaching from the RecyclerView removes the adapter from every ad in the current list.
 * Subclasses supply onCreateViewHolder and can extend the ad-level onBindViewHolder, which the
 * position-based overload calls.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.ad

import androidx.recyclerview.widget.RecyclerView

import com.zenvitec.buzzad.benefit.base.internal.bi_event.BiSessionProvider
import com.zenvitec.buzzad.benefit.presentation.Launcher
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdEventListener
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdViewBinder
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult

@Deprecated("[OUTPUT-2082] TODO Remove: Use BenefitHub instead")
abstract class AdsAdapter : RecyclerView.Adapter<AdsAdapter.NativeAdViewHolder>(),
    NativeAdEventListener {

    private var launcher: Launcher? = null
    private var listener: NativeAdEventListener? = null
    /**
     * Starts empty, so the adapter shows no rows until setAds is called.
     */
    private var ads: List<NativeAd> = listOf()
    var biSessionProvider: BiSessionProvider? = null

    override fun getItemCount(): Int {
        return ads.size
    }

    /**
     * position must lie in 0 until ads.size; any other value makes the list lookup throw.
     */
    fun getNativeAd(position: Int): NativeAd {
        return ads[position]
    }

    /**
     *  NativeAdEventListener methods
     */
    override fun onClicked(nativeAd: NativeAd) {
        // Each event callback drops the event when no outside listener is set.
        if (listener == null) {
            return
        }
        listener?.onClicked(nativeAd)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        ads.forEach {
            it.removeNativeAdEventListener(this)
        }
    }

    override fun onImpressed(nativeAd: NativeAd) {
        if (listener == null) {
            return
        }
        listener?.onImpressed(nativeAd)
    }

    override fun onParticipated(nativeAd: NativeAd) {
        if (listener == null) {
            return
        }
        listener?.onParticipated(nativeAd)
    }

    override fun onRewardRequested(nativeAd: NativeAd) {
        if (listener == null) {
            return
        }
        listener?.onRewardRequested(nativeAd)
    }

    override fun onRewarded(nativeAd: NativeAd, rewardResult: RewardResult?) {
        if (listener == null) {
            return
        }
        listener?.onRewarded(nativeAd, rewardResult)
    }

    fun setAds(ads: List<NativeAd>) {
        this.ads = ads
        // Redraws all rows, because no per-item changes are worked out for the new list.
        notifyDataSetChanged()
    }

    fun setLauncher(launcher: Launcher?) {
        this.launcher = launcher
    }

    fun setOnNativeAdEventListener(listener: NativeAdEventListener?) {
        this.listener = listener
    }

    open fun onBindViewHolder(holder: NativeAdViewHolder, nativeAd: NativeAd) {
        val nativeAdView = (holder.itemView as NativeAdView)
        // The session provider and launcher are pushed into the view on every bind, so values set
        // on the adapter later reach rows when they are rebound.
        nativeAdView.setBiSessionProvider(biSessionProvider)
        nativeAdView.setLauncher(launcher)
        holder.nativeAd = nativeAd
        holder.nativeAd!!.addNativeAdEventListener(this)
    }

    override fun onViewRecycled(holder: NativeAdViewHolder) {
        super.onViewRecycled(holder)
        // Runs only for holders bound to an ad; clearing nativeAd stops a later recycle from
        // removing the listener again.
        holder.nativeAd?.let {
            it.removeNativeAdEventListener(this)
            holder.nativeAd = null
        }
        holder.unbind()
    }

    override fun onBindViewHolder(holder: NativeAdViewHolder, position: Int) {
        onBindViewHolder(holder, getNativeAd(position))
    }

    class NativeAdViewHolder(nativeAdView: NativeAdView?) :
        RecyclerView.ViewHolder(nativeAdView!!) {
        var nativeAd: NativeAd? = null
        private var binder: NativeAdViewBinder? = null

        fun setNativeAdViewBinder(nativeAdViewBinder: NativeAdViewBinder) {
            this.binder = nativeAdViewBinder
        }

        fun unbind() {
            binder?.let {
                it.unbind()
                binder = null
            }
        }
    }
}
