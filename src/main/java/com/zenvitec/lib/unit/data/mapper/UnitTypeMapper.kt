/*
 * Translates the API's unit type into the domain UnitType of the same name, treating a missing
 * type as UNKNOWN.
 */
package com.zenvitec.lib.unit.data.mapper

import com.zenvitec.lib.BuzzLog
import com.zenvitec.lib.unit.domain.model.UnitType

import javax.inject.Inject

class UnitTypeMapper @Inject constructor() {

    fun transform(unitType: com.zenvitec.lib.apiclient.feature.unit.UnitType?): UnitType {
        // A null type is logged and mapped to UNKNOWN rather than failing, so a unit is still
        // built.
        if (unitType == null) {
            BuzzLog.e(TAG, "NOT_EXPECTED_UNIT_TYPE")
            return UnitType.UNKNOWN
        }
        // The when has no else branch, so a new value in the API type needs its own branch here
        // before this compiles.
        return when (unitType) {
            com.zenvitec.lib.apiclient.feature.unit.UnitType.NATIVE -> UnitType.NATIVE
            com.zenvitec.lib.apiclient.feature.unit.UnitType.LOCKSCREEN -> UnitType.LOCKSCREEN
            com.zenvitec.lib.apiclient.feature.unit.UnitType.BENEFIT_FEED -> UnitType.BENEFIT_FEED
            com.zenvitec.lib.apiclient.feature.unit.UnitType.BENEFIT_NATIVE -> UnitType.BENEFIT_NATIVE
            com.zenvitec.lib.apiclient.feature.unit.UnitType.BENEFIT_POP -> UnitType.BENEFIT_POP
            com.zenvitec.lib.apiclient.feature.unit.UnitType.BENEFIT_INTERSTITIAL -> UnitType.BENEFIT_INTERSTITIAL
            com.zenvitec.lib.apiclient.feature.unit.UnitType.ADAPTER_REWARDED_VIDEO -> UnitType.ADAPTER_REWARDED_VIDEO
            com.zenvitec.lib.apiclient.feature.unit.UnitType.UNKNOWN -> UnitType.UNKNOWN
        }
    }

    companion object {
        private const val TAG = "UnitTypeMapper"
    }
}
