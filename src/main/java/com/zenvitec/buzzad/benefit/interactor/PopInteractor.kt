package com.zenvitec.buzzad.benefit.interactor

import com.zenvitec.buzzad.benefit.BuzzAdBenefitConfig
import com.zenvitec.buzzad.benefit.config.UnitConfig
import com.zenvitec.buzzad.benefit.di.BuzzAdBenefitProvider
import com.zenvitec.buzzad.benefit.pop.PopConfig
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig

/**
 * Access to the pop module. This app does not hold it, so pop is never integrated and nothing of
 * it is set up.
 */
internal object PopInteractor {
    @JvmStatic
    fun isPopIntegrated(): Boolean = false

    @JvmStatic
    fun hasPopConfig(config: BuzzAdBenefitConfig): Boolean =
        config.getUnitConfig(PopConfig::class.java) != null

    @JvmStatic
    fun makeDefaultPopConfig(feedConfig: FeedConfig?): UnitConfig? = null

    @JvmStatic
    fun initPopProvider(provider: BuzzAdBenefitProvider) {}
}
