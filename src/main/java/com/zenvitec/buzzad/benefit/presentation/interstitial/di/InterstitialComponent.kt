/*
 * Each InterstitialComponent is created through its Factory, which binds the unit id under the
 * UnitId qualifier for injection.
 */
package com.zenvitec.buzzad.benefit.presentation.interstitial.di

import com.zenvitec.dagger.base.qualifier.UnitId
import dagger.BindsInstance
import dagger.Subcomponent

/**
 * The interstitial graph of one unit.
 */
@Subcomponent
interface InterstitialComponent {
    @Subcomponent.Factory
    interface Factory {
        fun create(@BindsInstance @UnitId unitId: String): InterstitialComponent
    }
}
