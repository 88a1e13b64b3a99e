package com.zenvitec.buzzad.benefit

import com.zenvitec.buzzad.benefit.config.ConfigurableFeature
import com.zenvitec.buzzad.benefit.config.FeatureConfig

/**
 * @suppress
 * [BuzzAdBenefitFeatureConfigPatcher] is used for adding or overriding feature configuration.
 * You should use directly the [ConfigurableFeature] rather than [ConfigurableFeature.EXTENSION] unless there is guidance to do otherwise.
 */
class BuzzAdBenefitFeatureConfigPatcher(private val configBuilder: BuzzAdBenefitConfig.Builder) {

    fun install(
        feature: ConfigurableFeature,
        featureConfig: FeatureConfig,
    ): BuzzAdBenefitFeatureConfigPatcher {
        // Delegates to Builder.add, so installing the same feature again replaces the earlier
        // config.
        configBuilder.add(feature, featureConfig)
        return this
    }

    fun getPatchedConfigBuilder(): BuzzAdBenefitConfig.Builder {
        // Returns the same builder passed in, not a copy.
        return configBuilder
    }

}
