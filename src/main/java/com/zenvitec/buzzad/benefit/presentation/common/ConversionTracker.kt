/*
 * Watches a view and, when it first reports visible, asks the campaign event dispatcher to confirm
 * either a reward status or a conversion for a native ad, then reports the result to an optional
 * listener. The ad's participation flag picks the request: participated ads check reward status
 * with the PARTICIPATED reward's URL, others check conversion with the ad's URL. Both requests
 * share one adapter that turns dispatcher callbacks into Success, Failure or NetworkError.
 */
package com.zenvitec.buzzad.benefit.presentation.common

import android.view.View
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.core.ad.EventRequestListener
import com.zenvitec.buzzad.benefit.core.ad.reward.RewardError
import com.zenvitec.buzzad.benefit.core.models.Event
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd

class ConversionTracker(
    view: View,
    private val nativeAd: NativeAd,
    val listener: OnConversionEventListener?,
) {
    enum class ConversionEvent { Success, Failure, NetworkError }

    fun interface OnConversionEventListener {
        fun onConversionEvent(event: ConversionEvent)
    }

    private val visibilityTracker = VisibilityTracker(view)
    private val campaignEventDispatcher = BuzzAdBenefitBase.instance.core.campaignEventDispatcher

    init {
        // Invisible callbacks do nothing; on the first visible one the request is sent and the
        // visibility tracker is destroyed.
        visibilityTracker.addOnVisibilityChangeListener { visible ->
            if (visible) {
                requestConversion(listener)
                visibilityTracker.destroy()
            }
        }
    }

    private fun requestConversion(listener: OnConversionEventListener?) {
        when (nativeAd.ad.isEventTypeParticipated) {
            true -> requestRewardStatusCheck(listener)
            false -> requestConversionCheck(listener)
        }
    }

    /**
     * If the ad has no PARTICIPATED reward, nothing is requested and the listener is never called.
     * On success the reward is marked as rewarded.
     */
    private fun requestRewardStatusCheck(listener: OnConversionEventListener?) {
        nativeAd.ad.getEventReward(Event.Type.PARTICIPATED)?.let { reward ->
            val requestListener = buildEventRequestListener(listener) { reward.markAsRewarded() }
            campaignEventDispatcher.requestRewardStatusCheck(reward.statusCheckUrl, requestListener)
        }
    }

    private fun requestConversionCheck(listener: OnConversionEventListener?) {
        val requestListener = buildEventRequestListener(listener)
        campaignEventDispatcher.requestConversionCheck(
            nativeAd.ad.conversionCheckUrl,
            requestListener,
        )
    }

    /**
     * onSuccessAction runs before the listener is told, so a reward is already marked when Success
     * arrives.
     */
    private fun buildEventRequestListener(
        listener: OnConversionEventListener?,
        onSuccessAction: (() -> Unit)? = null,
    ) = object : EventRequestListener {
        override fun onSuccess() {
            onSuccessAction?.invoke()
            listener?.onConversionEvent(ConversionEvent.Success)
        }

        override fun onFailure(rewardError: RewardError) {
            // Only a NETWORK_TIMEOUT error maps to NetworkError; every other error type is
            // reported as Failure.
            if (rewardError.errorType == RewardError.ErrorType.NETWORK_TIMEOUT) {
                listener?.onConversionEvent(ConversionEvent.NetworkError)
            } else {
                listener?.onConversionEvent(ConversionEvent.Failure)
            }
        }
    }
}
