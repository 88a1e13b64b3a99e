/*
 * Builds a domain Unit from an API response, picking the settings mapper by the requested settings
 * class rather than by the response's own type. The unit's id is copied and its type is converted
 * by UnitTypeMapper, while any UnitError from a settings mapper propagates to the caller.
 */
package com.zenvitec.lib.unit.data.mapper

import com.zenvitec.lib.apiclient.feature.unit.UnitResponse
import com.zenvitec.lib.apiclient.feature.unit.UnitType
import com.zenvitec.lib.unit.domain.model.ErrorType
import com.zenvitec.lib.unit.domain.model.Unit
import com.zenvitec.lib.unit.domain.model.UnitError
import com.zenvitec.lib.unit.domain.model.settings.BenefitSettings
import com.zenvitec.lib.unit.domain.model.settings.LockScreenSettings
import com.zenvitec.lib.unit.domain.model.settings.Settings

import javax.inject.Inject

import kotlin.reflect.KClass

class UnitMapper @Inject constructor(
    private val benefitSettingsMapper: BenefitSettingsMapper,
    private val lockScreenSettingsMapper: LockScreenSettingsMapper,
    private val unitTypeMapper: UnitTypeMapper
) {
    private fun generateUnit(unitId: Long, unitType: UnitType?, settings: Settings): Unit<Settings> {
        return Unit(
            id = unitId,
            type = unitTypeMapper.transform(unitType),
            settings = settings
        )
    }

    /**
     * Returns Unit<Settings>, which the repository casts to the requested type. Asking for
     * LockScreenSettings::class runs the lock-screen mapper, and BenefitSettings::class runs the
     * benefit mapper.
     */
    fun <T : Settings> transform(unitResponse: UnitResponse, clazz: KClass<T>): Unit<Settings> {
        return when (clazz) {
            LockScreenSettings::class -> {
                generateUnit(
                    unitResponse.id,
                    unitResponse.type,
                    lockScreenSettingsMapper.transform(unitResponse.settings)
                )
            }
            BenefitSettings::class -> {
                generateUnit(
                    unitResponse.id,
                    unitResponse.type,
                    benefitSettingsMapper.transform(unitResponse.settings)
                )
            }
            else -> {
                // Any other settings class is refused with INVALID_UNIT_TYPE before the response
                // is read.
                throw UnitError(ErrorType.INVALID_UNIT_TYPE)
            }
        }
    }

    companion object {
        private const val TAG = "UnitMapper"
    }
}
