package com.zenvitec.buzzad.benefit.presentation.interstitial.bi

import com.zenvitec.buzzad.benefit.BenefitBI

/**
 * Tracks the interstitial sheet's events under its unit id.
 */
class InterstitialEventTracker(private val unitId: String) {

    enum class EventType(private val key: String) {
        INTERSTITIAL_SHOW("interstitial_show"),
        INTERSTITIAL_CLICK("interstitial_click");

        /**
         * The key, not the constant name, is the string sent as the event type.
         */
        override fun toString(): String {
            return key
        }
    }

    enum class EventName(private val key: String) {
        FEED_ENTRY("feed_entry");

        override fun toString(): String {
            return key
        }
    }

    fun trackEvent(
        eventType: EventType,
        eventName: EventName,
    ) {
        BenefitBI.trackEvent(unitId, eventType.toString(), eventName.toString(), null)
    }
}
