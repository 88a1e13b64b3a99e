/*
 * Reports analytics events of the external-auth flow to BenefitBI, tagging each with a fixed event
 * class id and version. Callers pick an EventType and EventName. trackEvent turns both into their
 * wire keys and has buildAttributes merge any caller attributes with the id and version looked up
 * in eventClassInfos for that pair. The table is built once per instance and never changed, so the
 * class holds no mutable state.
 */
package com.zenvitec.buzzad.benefit.extauth.bi

import com.zenvitec.buzzad.benefit.BenefitBI
import javax.inject.Inject

class ExtauthEventTracker @Inject constructor() {
    /**
     * Lookup key for eventClassInfos; data-class equality on both enums lets a freshly built
     * instance find the stored entry.
     */
    data class EventClass(
        val eventType: EventType,
        val eventName: EventName
    )

    data class EventClassInfo(
        val uuid: String,
        val version: Int
    )

    /**
     * toString yields the key sent to BenefitBI, so a constant can be renamed without changing the
     * reported event.
     */
    enum class EventType(private val key: String) {
        EXTAUTH("extauth");

        override fun toString(): String {
            return key
        }
    }

    enum class EventName(private val key: String) {
        SHOW("show"),
        GET_AUTH_PROVIDERS_SUCCESS("get_auth_providers_success"),
        GET_AUTH_PROVIDERS_FAILED("get_auth_providers_failed"),
        ON_AUTH_PROVIDER_SELECTED("on_auth_provider_selected"),
        ERROR_RETRY_CLICK("error_retry_click"),
        COMEBACK("comeback"),
        GET_USER_ID_SUCCESS("get_user_id_success"),
        GET_USER_ID_FAILED("get_user_id_failed"),
        WAITING_AUTH_TO_ZENVITEC("waiting_auth_to_zenvitec"),
        SUCCESS("success"),
        CLOSE("close");

        override fun toString(): String {
            return key
        }
    }

    enum class EventAttributesKey(private val key: String) {
        AUTH_PROVIDER_ID("auth_provider_id");
        override fun toString(): String {
            return key
        }
    }

    /**
     * Holds an entry for each of the eleven EventName values under EXTAUTH, all at version 1.
     * withDefault only affects getValue, so the indexing in buildAttributes still yields null for
     * a missing pair.
     */
    private val eventClassInfos = mapOf(
        EventClass(EventType.EXTAUTH, EventName.SHOW) to EventClassInfo("e80fbaa3-966a-4a95-8ddf-7dae463ab1fc", 1),
        EventClass(EventType.EXTAUTH, EventName.GET_AUTH_PROVIDERS_SUCCESS) to EventClassInfo("83a13227-2120-46c0-8d1a-88e4fd038fc9", 1),
        EventClass(EventType.EXTAUTH, EventName.GET_AUTH_PROVIDERS_FAILED) to EventClassInfo("bbb783f2-cb48-4ebf-bea8-4e161e1cb8c7", 1),
        EventClass(EventType.EXTAUTH, EventName.ON_AUTH_PROVIDER_SELECTED) to EventClassInfo("d2c0c656-a35d-43b0-be7b-ea13876f5d57", 1),
        EventClass(EventType.EXTAUTH, EventName.ERROR_RETRY_CLICK) to EventClassInfo("f10103b2-c360-48a2-912f-9aebf01d3f6a", 1),
        EventClass(EventType.EXTAUTH, EventName.COMEBACK) to EventClassInfo("ec53a8c5-7558-44bc-8d58-b73968c77b81", 1),
        EventClass(EventType.EXTAUTH, EventName.GET_USER_ID_SUCCESS) to EventClassInfo("04af4e78-f4d0-44b2-962b-68b8ba547b2b", 1),
        EventClass(EventType.EXTAUTH, EventName.GET_USER_ID_FAILED) to EventClassInfo("3b55bbbe-cba4-4007-9278-0869c4558ffb", 1),
        EventClass(EventType.EXTAUTH, EventName.WAITING_AUTH_TO_ZENVITEC) to EventClassInfo("fd206232-dce1-4a02-aa34-f31c0cacd199", 1),
        EventClass(EventType.EXTAUTH, EventName.SUCCESS) to EventClassInfo("0387e2e9-ae3e-4103-a985-16904b5e3db7", 1),
        EventClass(EventType.EXTAUTH, EventName.CLOSE) to EventClassInfo("235b4378-e053-4760-a54a-8dfdb66e0159", 1)
    ).withDefault { null }

    private fun buildAttributes(
        eventType: EventType,
        eventName: EventName,
        attributes: Map<String, Any>?
    ): Map<String, Any>? {
        // Returns null rather than an empty map, which happens only when attributes are null or
        // empty and the pair has no table entry.
        return buildMap {
            attributes?.let { putAll(it) }
            // Runs after the caller's attributes are copied, so these two keys overwrite caller
            // values of the same name; for example, SHOW with auth_provider_id gives three
            // entries.
            eventClassInfos[EventClass(eventType, eventName)]?.let {
                put("event_class_id", it.uuid)
                put("event_class_version", it.version)
            }
        }.let { if (it.isNotEmpty()) it else null }
    }

    /**
     * Passes null attributes, but the class id and version are still added.
     */
    fun trackEvent(
        unitId: String,
        eventType: EventType,
        eventName: EventName
    ) = trackEvent(unitId, eventType, eventName, null)

    fun trackEvent(
        unitId: String,
        eventType: EventType,
        eventName: EventName,
        attributes: Map<String, Any>?
    ) {
        BenefitBI.trackEvent(
            unitId,
            eventType.toString(),
            eventName.toString(),
            buildAttributes(eventType, eventName, attributes)
        )
    }
}
