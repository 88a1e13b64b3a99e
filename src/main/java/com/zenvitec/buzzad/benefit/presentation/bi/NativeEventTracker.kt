/*
 * Looks up a registered class id and version for each pair of event type and event name, and
 * forwards tracking calls to BenefitBI with those two values merged into the attributes. Callers
 * go through trackEvent, which sends both enums as their lowercase keys and lets buildAttributes
 * combine the caller's attributes with the table entry. The pair is the lookup key, so only the
 * combinations listed in eventClassInfos get class fields. For example, REWARD_RESULT_FAILURE with
 * NETWORK_TIMEOUT_IN_POWER_SAVE_MODE is not in the table and is sent with only the caller's
 * attributes.
 */
package com.zenvitec.buzzad.benefit.presentation.bi

import com.zenvitec.buzzad.benefit.BenefitBI

object NativeEventTracker {
    /**
     * Registered identity of one event class; buildAttributes writes uuid under event_class_id and
     * version under event_class_version.
     */
    data class EventClassInfo(
        val uuid: String,
        val version: Int,
    )

    /**
     * Being a data class gives equality and hashing from both fields, so a freshly built instance
     * with the same type and name finds the same entry in the map.
     */
    data class EventClass(
        val eventType: EventType,
        val eventName: EventName,
    )

    /**
     * Each constant carries the string that is actually sent; toString returns it, and trackEvent
     * relies on that rather than on the constant name, so CLICK goes out as click.
     */
    enum class EventType(private val key: String) {
        CLICK(key = "click"),
        NATIVE_TO_FEED_OVERLAY_SHOW(key = "native_to_feed_overlay_show"),
        NATIVE_TO_FEED_OVERLAY_CLICK(key = "native_to_feed_overlay_click"),
        NATIVE_TO_FEED_OVERLAY_CLOSE_CLICK(key = "native_to_feed_overlay_close_click"),
        REWARD_RESULT_FAILURE(key = "reward_result_failure"),
        ;

        override fun toString(): String = key
    }

    /**
     * Same pattern as EventType: toString yields the sent key. A name only gets class fields in
     * combination with the specific types paired with it in eventClassInfos; FEED_ENTRY, for
     * instance, is registered with the three overlay types but not with CLICK.
     */
    enum class EventName(private val key: String) {
        SINGLE(key = "single"),
        CAROUSEL(key = "carousel"),
        FEED_ENTRY(key = "feed_entry"),
        ALREADY_PARTICIPATED(key = "already_participated"),
        MISSING_REWARD(key = "missing_reward"),
        TOO_SHORT_TO_PARTICIPATE(key = "too_short_to_participate"),
        NETWORK_TIMEOUT(key = "network_timeout"),
        NETWORK_TIMEOUT_IN_POWER_SAVE_MODE(key = "network_timeout_in_power_save_mode"),
        BROWSER_NOT_LAUNCHED(key = "browser_not_launched"),
        REQUEST_ERROR(key = "request_error"),
        UNKNOWN_NETWORK_ERROR(key = "unknown_network_error"),
        UNKNOWN_SERVER_ERROR(key = "unknown_server_error"),
        UNKNOWN_CLIENT_ERROR(key = "unknown_client_error"),
        UNKNOWN_ERROR(key = "unknown_error"),
        ;

        override fun toString(): String = key
    }

    /**
     * Attribute map keys, exposed as strings through toString; buildAttributes writes
     * EVENT_CLASS_ID and EVENT_CLASS_VERSION.
     */
    enum class EventAttributeKey(private val key: String) {
        EVENT_CLASS_ID(key = "event_class_id"),
        EVENT_CLASS_VERSION(key = "event_class_version"),
        NATIVE_TYPE(key = "native_type"),
        OVERLAY_CONTENT_TYPE(key = "overlay_content_type"),
        ;

        override fun toString(): String = key
    }

    /** bi event class 정의 목록
     * event_attributes:
     *    1. event_class_id         ( uuid:string )
     *    2. event_class_version    ( int )
     *  */
    private val eventClassInfos =
        mapOf(
            EventClass(EventType.CLICK, EventName.SINGLE) to
                EventClassInfo(
                    uuid = "e68c650f-83be-4ad3-96fd-c13efe4a5533",
                    version = 1,
                ),
            EventClass(EventType.CLICK, EventName.CAROUSEL) to
                EventClassInfo(
                    uuid = "0c1c88f7-39a2-4727-9f83-0e8506a31fba",
                    version = 1,
                ),
            EventClass(EventType.NATIVE_TO_FEED_OVERLAY_SHOW, EventName.FEED_ENTRY) to
                EventClassInfo(
                    uuid = "04447d7f-d0c3-469e-a1e6-2278203c7cb6",
                    version = 3,
                ),
            EventClass(EventType.NATIVE_TO_FEED_OVERLAY_CLICK, EventName.FEED_ENTRY) to
                EventClassInfo(
                    uuid = "322e805c-8a2e-46c4-b0ae-2c6f9d18928e",
                    version = 3,
                ),
            EventClass(EventType.NATIVE_TO_FEED_OVERLAY_CLOSE_CLICK, EventName.FEED_ENTRY) to
                EventClassInfo(
                    uuid = "ed5770b6-b612-4b1f-8747-90362516efb1",
                    version = 1,
                ),
            EventClass(EventType.REWARD_RESULT_FAILURE, EventName.ALREADY_PARTICIPATED) to
                EventClassInfo(
                    uuid = "64ffbe64-6bb5-42b9-aa1b-9e7992c7f1ff",
                    version = 1,
                ),
            EventClass(EventType.REWARD_RESULT_FAILURE, EventName.MISSING_REWARD) to
                EventClassInfo(
                    uuid = "371e908f-c526-4443-91bd-053418c3d0df",
                    version = 1,
                ),
            EventClass(EventType.REWARD_RESULT_FAILURE, EventName.TOO_SHORT_TO_PARTICIPATE) to
                EventClassInfo(
                    uuid = "f9e47d0e-b4cc-4b23-bd31-ee6cc93dc859",
                    version = 1,
                ),
            EventClass(EventType.REWARD_RESULT_FAILURE, EventName.NETWORK_TIMEOUT) to
                EventClassInfo(
                    uuid = "0bda627d-4682-4d0e-9d15-a65fe82812cf",
                    version = 1,
                ),
            EventClass(EventType.REWARD_RESULT_FAILURE, EventName.BROWSER_NOT_LAUNCHED) to
                EventClassInfo(
                    uuid = "45d294fe-727c-4366-867b-bc566964c9db",
                    version = 1,
                ),
            EventClass(EventType.REWARD_RESULT_FAILURE, EventName.REQUEST_ERROR) to
                EventClassInfo(
                    uuid = "efb1dae8-ae6a-4dca-8dc4-b6720ae5ee48",
                    version = 1,
                ),
            EventClass(EventType.REWARD_RESULT_FAILURE, EventName.UNKNOWN_NETWORK_ERROR) to
                EventClassInfo(
                    uuid = "f149bb9a-7bb2-4668-8ca8-87316d31bb91",
                    version = 1,
                ),
            EventClass(EventType.REWARD_RESULT_FAILURE, EventName.UNKNOWN_SERVER_ERROR) to
                EventClassInfo(
                    uuid = "522602ef-497d-411d-a7d7-78625a314269",
                    version = 1,
                ),
            EventClass(EventType.REWARD_RESULT_FAILURE, EventName.UNKNOWN_CLIENT_ERROR) to
                EventClassInfo(
                    uuid = "0aff891b-7fee-4295-b442-b0175089e4d9",
                    version = 1,
                ),
            EventClass(EventType.REWARD_RESULT_FAILURE, EventName.UNKNOWN_ERROR) to
                EventClassInfo(
                    uuid = "3d88c134-eff4-4035-8c61-77970932242d",
                    version = 1,
                ),
        )

    /**
     * Read-only Map view returning the same table on every access; buildAttributes reads the table
     * through this property.
     */
    val eventClassDictionary: Map<EventClass, EventClassInfo>
        get() = eventClassInfos

    /**
     * Returns null rather than an empty map when there is nothing to send. CLICK with SINGLE and
     * null attributes yields a two-entry map holding the uuid and version 1. An unregistered pair
     * with null or empty attributes yields null.
     */
    private fun buildAttributes(
        eventType: NativeEventTracker.EventType,
        eventName: NativeEventTracker.EventName,
        attributes: Map<String, Any>?,
    ): Map<String, Any>? =
        buildMap {
            // Caller attributes are copied first, so the class id and version put afterwards
            // replace any caller values under the same two keys.
            attributes?.let { putAll(it) }
            // event_class_id, event_class_version 병합
            eventClassDictionary[NativeEventTracker.EventClass(eventType, eventName)]
                ?.let { classInfo ->
                    put(NativeEventTracker.EventAttributeKey.EVENT_CLASS_ID.toString(), classInfo.uuid)
                    put(NativeEventTracker.EventAttributeKey.EVENT_CLASS_VERSION.toString(), classInfo.version)
                }
        }.takeIf { it.isNotEmpty() }

    /**
     * Public entry point; the attributes map may be null and is not modified, since
     * buildAttributes copies it into a new map.
     */
    fun trackEvent(
        unitId: String,
        eventType: EventType,
        eventName: EventName,
        attributes: Map<String, Any>?,
    ) {
        BenefitBI.trackEvent(
            unitId = unitId,
            eventType = eventType.toString(),
            eventName = eventName.toString(),
            attributes = buildAttributes(eventType, eventName, attributes),
        )
    }
}
