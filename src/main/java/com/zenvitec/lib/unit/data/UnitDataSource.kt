/*
 * Contract for storing units and looking them up by their string id.
 */
package com.zenvitec.lib.unit.data

import com.zenvitec.lib.unit.domain.model.Unit
import com.zenvitec.lib.unit.domain.model.settings.Settings

interface UnitDataSource {
    fun getUnit(unitId: String): Unit<out Settings>?
    fun putUnit(unit: Unit<out Settings>)
}
