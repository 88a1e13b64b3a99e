/*
 * Dagger subcomponent that injects ticker and native ad views. Its factory binds the unit id as a
 * UnitId String, so each unit gets its own graph.
 */
package com.zenvitec.buzzad.benefit.presentation.di

import com.zenvitec.buzzad.benefit.presentation.media.TickerView
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView
import com.zenvitec.dagger.base.qualifier.UnitId
import dagger.BindsInstance
import dagger.Subcomponent

/**
 * The native-ad graph of one unit.
 */
@Subcomponent
interface NativeComponent {
    fun inject(tickerView: TickerView)

    fun inject(nativeAdView: NativeAdView)

    @Subcomponent.Factory
    interface Factory {
        fun create(@BindsInstance @UnitId unitId: String): NativeComponent
    }
}
