/*
 * Converts API settings into LockScreenSettings, where all seven copied fields are required. If
 * any of them is null, it logs INVALID_RESPONSE and throws UnitError instead of returning.
 */
package com.zenvitec.lib.unit.data.mapper

import com.zenvitec.lib.BuzzLog
import com.zenvitec.lib.apiclient.feature.unit.Settings
import com.zenvitec.lib.unit.domain.model.ErrorType
import com.zenvitec.lib.unit.domain.model.UnitError
import com.zenvitec.lib.unit.domain.model.settings.LockScreenSettings

import javax.inject.Inject

class LockScreenSettingsMapper @Inject constructor() {

    /**
     * Checks every field that transform copies, so unlike the benefit mapper no field gets a
     * default value.
     */
    private fun isValid(settings: Settings): Boolean {
        return settings.baseReward != null &&
            settings.baseInitPeriod != null &&
            settings.baseHourLimit != null &&
            settings.firstScreenRatio != null &&
            settings.pagerRatio != null &&
            settings.pageLimit != null &&
            settings.hourLimit != null
    }

    /**
     * The non-null assertions hold only because isValid checked exactly these fields, so a field
     * added to the result needs a matching check there.
     */
    fun transform(settings: Settings): LockScreenSettings {
        if (!isValid(settings)) {
            val errorType = ErrorType.INVALID_RESPONSE
            BuzzLog.e(TAG, errorType.name)
            throw UnitError(errorType)
        }
        return LockScreenSettings(
            baseReward = settings.baseReward!!,
            baseInitPeriod = settings.baseInitPeriod!!,
            baseHourLimit = settings.baseHourLimit!!,
            firstScreenRatio = settings.firstScreenRatio!!,
            pagerRatio = settings.pagerRatio!!,
            pageLimit = settings.pageLimit!!,
            hourLimit = settings.hourLimit!!
        )
    }

    companion object {
        private const val TAG = "LockScreenSettingsMapper"
    }
}
