package com.zenvitec.lib.unit.domain

import com.zenvitec.lib.unit.domain.model.Unit
import com.zenvitec.lib.unit.domain.model.settings.LockScreenSettings
import com.zenvitec.lib.unit.domain.repository.UnitRepository
import javax.inject.Inject

/**
 * The settings last fetched for the unit, or null when none were fetched yet.
 */
class GetLockScreenUnitUseCase @Inject constructor(private val unitRepository: UnitRepository) {
    fun execute(unitId: String): Unit<LockScreenSettings>? {
        return unitRepository.getUnit(unitId, LockScreenSettings::class)
    }
}
