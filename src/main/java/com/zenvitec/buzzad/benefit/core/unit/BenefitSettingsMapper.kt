/*
 * Converts the library's benefit-unit settings into the core BenefitSettings model by copying
 * scalar fields as they are and reading ratios out of keyed maps.
 */
package com.zenvitec.buzzad.benefit.core.unit

import com.zenvitec.buzzad.benefit.core.unit.model.BenefitSettings
import javax.inject.Inject

class BenefitSettingsMapper @Inject constructor() {

    fun transform(benefitSettings: com.zenvitec.lib.unit.domain.model.settings.BenefitSettings): BenefitSettings {
        return BenefitSettings(
            baseReward = benefitSettings.baseReward,
            baseInitPeriod = benefitSettings.baseInitPeriod,
            baseHourLimit = benefitSettings.baseHourLimit,
            feedAdRatio = benefitSettings.feedRatio["ad"]
                    ?: BenefitSettings.DEFAULT_AD_RATIO,
            feedArticleRatio = benefitSettings.feedRatio["content"]
                    ?: BenefitSettings.DEFAULT_ARTICLE_RATIO,
            bannerFirstPosition = benefitSettings.bannerFirstPosition,
            bannerRatio = benefitSettings.bannerRatio["ad"]
                    ?: BenefitSettings.DEFAULT_BANNER_RATIO,
            isBannerActive = benefitSettings.isBannerActive
        )
    }
}
