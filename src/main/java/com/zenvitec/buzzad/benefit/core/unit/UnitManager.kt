/*
 * Supplies BenefitSettings for a unit either asynchronously or synchronously, and neither path
 * passes a failure on to its caller. The async path first checks the families policy, then fetches
 * the unit and maps it through BenefitSettingsMapper. Any error, including the policy rejection,
 * becomes default settings. The sync path maps a stored unit or returns defaults when there is
 * none.
 */
package com.zenvitec.buzzad.benefit.core.unit

import com.zenvitec.buzzad.benefit.core.unit.model.BenefitSettings
import com.zenvitec.buzzad.benefit.policy.IsRestrictedByFamiliesPolicyUseCase
import com.zenvitec.lib.BuzzLog
import com.zenvitec.lib.unit.domain.FetchBenefitUnitUseCase
import com.zenvitec.lib.unit.domain.GetBenefitUnitUseCase
import io.reactivex.Single
import io.reactivex.SingleEmitter
import javax.inject.Inject

class UnitManager @Inject constructor(
    internal val benefitSettingsMapper: BenefitSettingsMapper = BenefitSettingsMapper(),
    private val fetchBenefitUnitUseCase: FetchBenefitUnitUseCase,
    private val getBenefitUnitUseCase: GetBenefitUnitUseCase,
    private val isRestrictedByFamiliesPolicyUseCase: IsRestrictedByFamiliesPolicyUseCase
) {
    /**
     * Emits an error when the user is restricted. After that error the emitter has terminated, so
     * the onSuccess that follows is ignored and true goes out only when the user is unrestricted.
     */
    private fun emitFamiliesPolicyResult(emitter: SingleEmitter<Boolean>) {
        if (isRestrictedByFamiliesPolicyUseCase.invoke()) {
            emitter.tryOnError(Throwable("[GOOGLE_AGE_POLICY] Settings can not be fetched because families policy mode is enabled and the user is a child."))
        }

        emitter.onSuccess(true)
    }

    fun fetchBenefitSettings(unitId: String): Single<BenefitSettings> {
        return Single.create<Boolean> { emitter ->
            emitFamiliesPolicyResult(emitter)
        }.flatMap {
            // Runs only after the policy gate emits true, so restricted users never trigger a
            // fetch.
            fetchBenefitUnitUseCase.execute(unitId)
                .map { benefitSettingsMapper.transform(it.settings) }
        }.onErrorReturn { defaultSettingsOnError(it) }
    }

    /**
     * Reads a unit through getBenefitUnitUseCase without any Rx chain and maps a null result to
     * defaults.
     */
    fun getBenefitSettings(unitId: String): BenefitSettings {
        return getBenefitUnitUseCase.execute(unitId).let { benefitUnit ->
            if (benefitUnit != null) {
                benefitSettingsMapper.transform(benefitUnit.settings)
            } else {
                BuzzLog.w(TAG, "Failure to get Benefit Unit, Return Default BenefitSettings")
                BenefitSettings()
            }
        }
    }

    private fun defaultSettingsOnError(e: Throwable): BenefitSettings {
        BuzzLog.w(TAG, "Failure to fetch Benefit Unit(${e.message}), Return Default BenefitSettings")
        return BenefitSettings()
    }

    companion object {
        private const val TAG = "UnitManager"
    }
}
