/*
 * Unit kinds by their server names, which Gson matches to these constants.
 */
package com.zenvitec.lib.apiclient.feature.unit

enum class UnitType {
    NATIVE,
    LOCKSCREEN,
    BENEFIT_FEED,
    BENEFIT_NATIVE,
    BENEFIT_POP,
    BENEFIT_INTERSTITIAL,
    ADAPTER_REWARDED_VIDEO,
    UNKNOWN
}
