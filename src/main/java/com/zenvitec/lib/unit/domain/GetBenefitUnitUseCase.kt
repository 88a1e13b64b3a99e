package com.zenvitec.lib.unit.domain

import com.zenvitec.lib.unit.domain.model.Unit
import com.zenvitec.lib.unit.domain.model.settings.BenefitSettings
import com.zenvitec.lib.unit.domain.repository.UnitRepository
import javax.inject.Inject

/**
 * The settings last fetched for the unit, or null when none were fetched yet.
 */
class GetBenefitUnitUseCase @Inject constructor(private val unitRepository: UnitRepository) {
    fun execute(unitId: String): Unit<BenefitSettings>? {
        return unitRepository.getUnit(unitId, BenefitSettings::class)
    }
}
