/*
 * Builds remote config objects per unit, keyed by request parameters that combine the app id, unit
 * id, advertising id and auth token. Each distinct parameter set gets one RemoteConfig, which is
 * reused on later calls.
 */
package com.zenvitec.buzzad.benefit.remoteconfig

import android.content.Context
import com.zenvitec.buzzad.benefit.config.BuzzAdBenefitRemoteConfig
import com.zenvitec.buzzad.benefit.core.auth.AuthManager
import com.zenvitec.dagger.base.qualifier.AppId
import com.zenvitec.lib.config.ConfigParams
import com.zenvitec.lib.config.RemoteConfig
import javax.inject.Inject

class BuzzAdBenefitRemoteConfigImpl @Inject constructor(
    private val context: Context,
    @AppId private val appId: String,
    private val authManager: AuthManager
) : BuzzAdBenefitRemoteConfig {
    /**
     * Lookup depends on ConfigParams equality, so a changed ad id or token gives a new key and a
     * new entry; this class never removes entries.
     */
    private val remoteConfigCache = mutableMapOf<ConfigParams, RemoteConfig>()

    private fun createConfigParams(unitId: String?): ConfigParams {
        return ConfigParams
            .Builder(appId)
            .unitId(unitId)
            .ifa(authManager.userProfile.adId)
            .sdkName("BuzzAdBenefit")
            .sdkVersion("5.13.9")
            .sdkVersionCode(51321)
            .authToken(authManager.authToken)
            .build()
    }

    override fun getUnitConfig(unitId: String?): RemoteConfig {
        val configParams = createConfigParams(unitId)
        return remoteConfigCache[configParams]
            ?: RemoteConfig(context, configParams).also { remoteConfigCache[configParams] = it }
    }
}
