/*
 * Sends analytics events for the privacy-policy bottom sheet through BenefitBI. trackEvent turns
 * each enum into its lowercase key and asks buildEventAttributes for the attribute map. That map
 * comes from a fixed table keyed by the event's (type, name) pair, which adds a class id and a
 * version. A pair that is not in the table gets null attributes, not an empty map.
 */
package com.zenvitec.buzzad.benefit.privacy.bi

import com.zenvitec.buzzad.benefit.BenefitBI
import javax.inject.Inject

class PrivacyPolicyEventTracker @Inject constructor() {

    /**
     * Indexing this map returns null for any pair not listed, for example (BOTTOMSHEET_SHOW,
     * PRIVACY_POLICY_CONSENT_AGREE).
     */
    private val eventClassInfos: Map<EventClass, EventClassInfo?> =
        mapOf(
            EventClass(EventType.BOTTOMSHEET_SHOW, EventName.PRIVACY_POLICY_CONSENT) to EventClassInfo(
                "dbd52368-a98b-4fb2-962a-a2c060626091",
                1
            ),
            EventClass(EventType.BOTTOMSHEET_CLICK, EventName.PRIVACY_POLICY_CONSENT_AGREE) to EventClassInfo(
                "181f4ee3-253c-43b4-a9c5-14776fd97771",
                1
            ),
            EventClass(EventType.BOTTOMSHEET_CLICK, EventName.PRIVACY_POLICY_CONSENT_DISAGREE) to EventClassInfo(
                "b08ea382-cf9f-4e56-a195-a7d3ba2414f2",
                1
            ),
            EventClass(EventType.BOTTOMSHEET_CLICK, EventName.PRIVACY_POLICY_ENTER_WEBPAGE) to EventClassInfo(
                "f1f99db4-627a-4ca3-bc76-f5584cc31970",
                1
            ),
        ).withDefault { null }

    /**
     * Being a data class gives value equality, so the new key built in buildEventAttributes
     * matches the table entries.
     */
    data class EventClass(val eventType: EventType, val eventName: EventName)
    data class EventClassInfo(val uuid: String, val version: Int)

    enum class EventType(private val key: String) {
        BOTTOMSHEET_SHOW("bottomsheet_show"),
        BOTTOMSHEET_CLICK("bottomsheet_click");

        /**
         * trackEvent sends this key as the event type string.
         */
        override fun toString(): String {
            return key
        }
    }

    enum class EventName(private val key: String) {
        PRIVACY_POLICY_CONSENT("privacy_policy_consent"),
        PRIVACY_POLICY_CONSENT_AGREE("privacy_policy_consent_agree"),
        PRIVACY_POLICY_CONSENT_DISAGREE("privacy_policy_consent_disagree"),
        PRIVACY_POLICY_ENTER_WEBPAGE("privacy_policy_enter_webpage");

        override fun toString(): String {
            return key
        }
    }

    private fun buildEventAttributes(
        eventType: EventType,
        eventName: EventName,
        eventAttributes: Map<String, Any>?,
    ): Map<String, Any>? {

        // The caller's map is copied, not changed; table values overwrite any caller keys of the
        // same name.
        val customAttributes: MutableMap<String, Any> = mutableMapOf()
        if (eventAttributes != null) {
            customAttributes.putAll(eventAttributes)
        }

        val eventClassInfo = eventClassInfos[EventClass(eventType, eventName)]
        eventClassInfo?.let { classInfo ->
            customAttributes["event_class_id"] = classInfo.uuid
            customAttributes["event_class_version"] = classInfo.version
        }

        // With null input and an unlisted pair nothing was added, so null is returned.
        if (customAttributes.isEmpty()) {
            return null
        }

        return customAttributes
    }

    fun trackEvent(
        eventType: EventType,
        eventName: EventName,
    ) {
        // Extra attributes are always null here, so the payload is either the two class keys or
        // null.
        BenefitBI.trackEvent(
            "",
            eventType.toString(),
            eventName.toString(),
            buildEventAttributes(eventType, eventName, null),
        )
    }
}
