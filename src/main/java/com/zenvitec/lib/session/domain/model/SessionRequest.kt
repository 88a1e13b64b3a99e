/*
 * Input for obtaining a session: six required strings form the data-class identity, while the
 * optional details are mutable properties set after construction.
 */
package com.zenvitec.lib.session.domain.model

data class SessionRequest(val adId: String,
                          val appId: String,
                          val deviceName: String,
                          val locale: String,
                          val resolution: String,
                          val userId: String) {

    /**
     * Properties declared in the body are left out of equals, hashCode, copy and toString, so two
     * requests differing only here compare equal.
     */
    var packageName: String? = null
    var appVersion: Int? = null
    var sdkVersion: Int? = null
    var carrier: String? = null
    var gender: String? = null
    var birthday: String? = null
    var birthYear: Int? = null
    var serialNumber: String? = null
    var deviceId: String? = null
    var hmac: String? = null
    var isInBatteryOptimizations: Boolean = false
    var isBackgroundRestricted: Boolean = false
    var appVersionCode: Int? = null
    var appVersionName: String? = null
}
