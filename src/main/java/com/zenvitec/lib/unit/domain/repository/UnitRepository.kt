/*
 * Fetches a unit from the server or reads the copy already held. The settings class passed in
 * picks the settings type of the returned Unit.
 */
package com.zenvitec.lib.unit.domain.repository

import com.zenvitec.lib.unit.domain.model.Unit
import com.zenvitec.lib.unit.domain.model.settings.Settings
import io.reactivex.Single
import kotlin.reflect.KClass

interface UnitRepository {
    fun <T : Settings> fetchUnit(unitId: String, clazz: KClass<T>): Single<Unit<T>>

    fun <T : Settings> getUnit(unitId: String, clazz: KClass<T>): Unit<T>?
}
