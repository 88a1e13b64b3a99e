/*
 * Holds base-reward and feed/banner placement settings, and because every field has a default,
 * BenefitSettings() is a complete fallback.
 */
package com.zenvitec.buzzad.benefit.core.unit.model

data class BenefitSettings(
    val baseReward: Int = DEFAULT_BASE_REWARD,
    val baseInitPeriod: Int = DEFAULT_BASE_INIT_PERIOD,
    val baseHourLimit: Int = DEFAULT_BASE_HOUR_LIMIT,
    val feedAdRatio: Int = DEFAULT_AD_RATIO,
    val feedArticleRatio: Int = DEFAULT_ARTICLE_RATIO,
    val bannerFirstPosition: Int = DEFAULT_BANNER_FIRST_POSITION,
    val bannerRatio: Int = DEFAULT_BANNER_RATIO,
    val isBannerActive: Boolean = false
) {
    companion object {
        const val DEFAULT_AD_RATIO = 1
        const val DEFAULT_ARTICLE_RATIO = 5
        const val DEFAULT_BANNER_RATIO = 3
        const val DEFAULT_BANNER_FIRST_POSITION = 1
        const val DEFAULT_BASE_REWARD = 0
        /**
         * The base init period defaults to 3600, the base reward and hour limit default to 0, and
         * banners start inactive.
         */
        const val DEFAULT_BASE_INIT_PERIOD = 3600
        const val DEFAULT_BASE_HOUR_LIMIT = 0
    }
}
