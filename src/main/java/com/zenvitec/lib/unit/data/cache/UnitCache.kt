/*
 * Contract for a key-value store of units, addressed by a string unit id.
 */
package com.zenvitec.lib.unit.data.cache

import com.zenvitec.lib.unit.domain.model.Unit
import com.zenvitec.lib.unit.domain.model.settings.Settings

interface UnitCache {
    fun get(unitId: String): Unit<out Settings>?
    fun put(unitId: String, unit: Unit<out Settings>)
}
