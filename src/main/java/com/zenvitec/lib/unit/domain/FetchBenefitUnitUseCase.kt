package com.zenvitec.lib.unit.domain

import com.zenvitec.lib.unit.domain.model.Unit
import com.zenvitec.lib.unit.domain.model.settings.BenefitSettings
import com.zenvitec.lib.unit.domain.repository.UnitRepository
import io.reactivex.Single
import javax.inject.Inject

/**
 * Fetches the unit's settings from the server; the repository caches them for GetBenefitUnitUseCase.
 */
class FetchBenefitUnitUseCase @Inject constructor(private val unitRepository: UnitRepository) {
    fun execute(unitId: String): Single<Unit<BenefitSettings>> {
        return unitRepository.fetchUnit(unitId, BenefitSettings::class)
    }
}
