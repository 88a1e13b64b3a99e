/*
 * Dagger component that builds the four unit use cases from UnitModule's bindings plus whatever
 * ApiClientComponent exposes to them.
 */
package com.zenvitec.lib.unit

import com.zenvitec.lib.apiclient.ApiClientComponent
import com.zenvitec.lib.unit.domain.FetchBenefitUnitUseCase
import com.zenvitec.lib.unit.domain.FetchLockScreenUnitUseCase
import com.zenvitec.lib.unit.domain.GetBenefitUnitUseCase
import com.zenvitec.lib.unit.domain.GetLockScreenUnitUseCase

import dagger.Component

@Component(dependencies = [ApiClientComponent::class], modules = [UnitModule::class])
interface UnitComponent {
    fun fetchLockScreenUnitUseCase(): FetchLockScreenUnitUseCase
    fun fetchBenefitUseCase(): FetchBenefitUnitUseCase
    fun getLockScreenUnitUseCase(): GetLockScreenUnitUseCase
    fun getBenefitUseCase(): GetBenefitUnitUseCase

    /**
     * build() throws if apiClientComponent was never set; UnitModule has a no-argument
     * constructor, so Dagger creates one when unitModule is skipped.
     */
    @Component.Builder
    interface Builder {
        fun apiClientComponent(apiClientComponent: ApiClientComponent): Builder
        fun unitModule(unitModule: UnitModule): Builder
        fun build(): UnitComponent
    }
}
