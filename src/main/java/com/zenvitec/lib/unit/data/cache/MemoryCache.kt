/*
 * Stores units in a map held by reference. The injected no-argument constructor gives every
 * instance the same process-wide ConcurrentHashMap, so entries outlive any one instance.
 */
package com.zenvitec.lib.unit.data.cache

import com.zenvitec.lib.unit.domain.model.Unit
import com.zenvitec.lib.unit.domain.model.settings.Settings

import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject

class MemoryCache(
    unitMap: MutableMap<String, Unit<out Settings>>
) : UnitCache {

    private val singletonUnitMap: MutableMap<String, Unit<out Settings>> = unitMap

    @Inject
    constructor() : this(SingletonUnitMap.unitMap)

    override fun get(unitId: String): Unit<out Settings>? {
        return singletonUnitMap[unitId]
    }

    /**
     * A put replaces any unit already stored under the same id.
     */
    override fun put(unitId: String, unit: Unit<out Settings>) {
        singletonUnitMap[unitId] = unit
    }

    object SingletonUnitMap {
        val unitMap: MutableMap<String, Unit<out Settings>> = ConcurrentHashMap()
    }
}
