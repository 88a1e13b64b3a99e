/*
 * Keeps units in a UnitCache, keying each by its id converted to a string.
 */
package com.zenvitec.lib.unit.data

import com.zenvitec.lib.unit.data.cache.UnitCache
import com.zenvitec.lib.unit.domain.model.Unit
import com.zenvitec.lib.unit.domain.model.settings.Settings

import javax.inject.Inject

class UnitLocalDataSource @Inject constructor(private val cache: UnitCache) : UnitDataSource {

    override fun getUnit(unitId: String): Unit<out Settings>? {
        return cache.get(unitId)
    }

    /**
     * The key is unit.id.toString(), so a unit with id 42 is read back with getUnit("42").
     */
    override fun putUnit(unit: Unit<out Settings>) {
        cache.put(unit.id.toString(), unit)
    }
}
