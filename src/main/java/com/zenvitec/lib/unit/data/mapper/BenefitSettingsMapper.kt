/*
 * Converts API settings into BenefitSettings. A response that lacks any of the four required
 * fields is logged and rejected with a UnitError carrying INVALID_RESPONSE.
 */
package com.zenvitec.lib.unit.data.mapper

import com.zenvitec.lib.BuzzLog
import com.zenvitec.lib.apiclient.feature.unit.Settings
import com.zenvitec.lib.unit.domain.model.ErrorType
import com.zenvitec.lib.unit.domain.model.UnitError
import com.zenvitec.lib.unit.domain.model.settings.BenefitSettings

import javax.inject.Inject

class BenefitSettingsMapper @Inject constructor() {

    private fun isValid(settings: Settings): Boolean {
        return settings.baseReward != null &&
            settings.baseInitPeriod != null &&
            settings.baseHourLimit != null &&
            settings.feedRatio != null
    }

    /**
     * The non-null assertions below hold only because isValid checked the same four fields first.
     */
    fun transform(settings: Settings): BenefitSettings {
        if (!isValid(settings)) {
            val errorType = ErrorType.INVALID_RESPONSE
            BuzzLog.e(TAG, errorType.name)
            throw UnitError(errorType)
        }
        // Banner fields are optional: absent values default to first position 1, an empty ratio
        // map and banners inactive.
        return BenefitSettings(
            baseReward = settings.baseReward!!,
            baseInitPeriod = settings.baseInitPeriod!!,
            baseHourLimit = settings.baseHourLimit!!,
            feedRatio = settings.feedRatio!!,
            bannerFirstPosition = settings.bannerFirstPosition ?: 1,
            bannerRatio = settings.bannerRatio ?: emptyMap(),
            isBannerActive = settings.isBannerActive ?: false
        )
    }

    companion object {
        private const val TAG = "BenefitSettingsMapper"
    }
}
