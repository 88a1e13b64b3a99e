/*
 * Holds the parameters for a request to /v3/devices, pairing each property with its key name
 * through @Key; required values come from the constructor and optional ones are set afterwards.
 */
package com.zenvitec.lib.apiclient.feature.session

import com.zenvitec.lib.paramsbuilder.annotation.Key
import com.zenvitec.lib.paramsbuilder.annotation.Params

/**
 * As a data class, its equals, hashCode, toString and copy cover only the six constructor values,
 * not the optional properties.
 */
@Params(path = "/v3/devices")
data class SessionRequest(
    @Key("ad_id")
    val adId: String,
    @Key("app_id")
    val appId: String,
    @Key("device_name")
    val deviceName: String,
    @Key("locale")
    val locale: String,
    @Key("resolution")
    val resolution: String,
    @Key("user_id")
    val userId: String,
) {
    // Optional parameters
    @Key("serial_num")
    var serialNumber: String? = null

    @Key("carrier")
    var carrier: String? = null

    @Key("app_version_name")
    var appVersionName: String? = null

    @Key("app_version_code")
    var appVersionCode: Int? = null

    @Key("app_version")
    var appVersion: Int? = null

    @Key("sdk_version")
    var sdkVersion: Int? = null

    /**
     * These two stay non-null and start as false, unlike the nullable optional fields.
     */
    @Key("is_background_restricted")
    var isBackgroundRestricted: Boolean = false

    @Key("is_in_battery_optimizations")
    var isInBatteryOptimizations: Boolean = false

    @Key("gender")
    var gender: String? = null

    @Key("birth_year")
    var birthYear: Int? = null

    @Key("birthday")
    var birthday: String? = null

    @Key("package")
    var packageName: String? = null

    @Key("device_id")
    var deviceId: String? = null

    @Key("hmac")
    var hmac: String? = null
}
