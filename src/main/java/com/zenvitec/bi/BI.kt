/*
 * Public entry point for tracking events. It turns a string unit id into a nullable long and
 * forwards each event to one event tracker, built once from the injection container, with optional
 * attributes and creation time. The secondary constructor builds that container from a context and
 * a BIConfig, and passes the config's instance name as the app UUID.
 */
package com.zenvitec.bi

import android.content.Context
import com.zenvitec.bi.internal.di.Injection
import com.zenvitec.bi.presentation.EventTracker
import com.zenvitec.lib.BuzzLog

class BI(injection: Injection) {
    /**
     * Built once per BI instance and shared by every trackEvent overload.
     */
    private val eventTracker = injection.buildEventTracker()

    constructor(context: Context, config: BIConfig) : this(
        injection = Injection(
            context = context,
            appUuid = config.instanceName,
            diConfig = config,
        ),
    )

    /**
     * Parses the unit id as a long. Returns null when it is missing, empty or not a number.
     */
    private fun parseUnitId(unitId: String?): Long? {
        return try {
            // For example, "123" gives 123L, and "" or null give null without logging. "12a" makes
            // toLong throw NumberFormatException, which is logged and also yields null.
            unitId?.takeIf { it.isNotEmpty() }?.toLong()
        } catch (e: NumberFormatException) {
            BuzzLog.e("BI", "Unit id must be type of long. wrong unit id: $unitId", e)
            null
        }
    }

    fun trackEvent(unitId: String?, type: String, name: String) {
        this.eventTracker.trackEvent(parseUnitId(unitId), type, name)
    }

    fun trackEvent(
        unitId: String?,
        type: String,
        name: String,
        attributes: Map<String, Any?>,
    ) {
        this.eventTracker.trackEvent(parseUnitId(unitId), type, name, attributes)
    }

    /**
     * Unlike the other overloads, unitId is non-null here, but an empty or non-numeric value still
     * reaches the tracker as null.
     */
    fun trackEvent(
        unitId: String,
        type: String,
        name: String,
        attributes: Map<String, Any?>,
        createdAt: Long,
    ) {
        this.eventTracker.trackEvent(
            parseUnitId(unitId),
            type,
            name,
            attributes,
            createdAt,
        )
    }

    companion object
}
