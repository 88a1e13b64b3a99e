/*
 * Holds the query values and token that RemoteConfig sends when it fetches a config. The builder
 * takes the app id up front and lets the other values be set in any order or left unset. build
 * copies them into the data class, so later builder changes do not touch an instance already
 * built.
 */
package com.zenvitec.lib.config

/**
 * What a remote config is asked for. Equal params name the same config.
 */
data class ConfigParams(
    val appId: String,
    val unitId: String?,
    val ifa: String?,
    val sdkName: String?,
    val sdkVersion: String?,
    val sdkVersionCode: Int?,
    val authToken: String?,
) {
    class Builder(private val appId: String) {
        private var unitId: String? = null
        private var ifa: String? = null
        private var sdkName: String? = null
        private var sdkVersion: String? = null
        private var sdkVersionCode: Int? = null
        private var authToken: String? = null

        /**
         * Each setter returns the builder, so calls chain. A later call overwrites an earlier one,
         * and passing null clears the value.
         */
        fun unitId(unitId: String?) = apply { this.unitId = unitId }
        fun ifa(ifa: String?) = apply { this.ifa = ifa }
        fun sdkName(sdkName: String?) = apply { this.sdkName = sdkName }
        fun sdkVersion(sdkVersion: String?) = apply { this.sdkVersion = sdkVersion }
        fun sdkVersionCode(sdkVersionCode: Int?) = apply { this.sdkVersionCode = sdkVersionCode }
        fun authToken(authToken: String?) = apply { this.authToken = authToken }

        /**
         * Values left unset stay null, and RemoteConfig then leaves them out of the query or the
         * Authorization header.
         */
        fun build() = ConfigParams(appId, unitId, ifa, sdkName, sdkVersion, sdkVersionCode, authToken)
    }
}
