package com.zenvitec.buzzad.benefit.config

/**
 * The configuration the SDK core reads; BuzzAdBenefitConfig is the one apps build.
 */
interface BuzzAdBenefitBaseConfig {
    val appId: String
    val isFamiliesPolicyModeEnabled: Boolean
    val feedConfig: UnitConfig?

    fun <T : FeatureConfig> getFeatureConfig(configurableFeature: ConfigurableFeature, type: Class<T>): T?

    fun <T : UnitConfig> getUnitConfig(type: Class<T>): T?

    fun <T : UnitConfig> getUnitConfig(unitId: String?, type: Class<T>): T?

    interface Builder {
        fun add(feature: ConfigurableFeature, featureConfig: FeatureConfig): Builder
    }
}
