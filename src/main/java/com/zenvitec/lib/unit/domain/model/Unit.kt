/*
 * A unit's id and type, with its settings typed to its kind.
 */
package com.zenvitec.lib.unit.domain.model

import com.zenvitec.lib.unit.domain.model.settings.Settings

data class Unit<T : Settings>(
    val id: Long,
    val type: UnitType,
    val settings: T
)
