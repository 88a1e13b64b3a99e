package com.zenvitec.buzzad.benefit.config

import com.zenvitec.lib.config.RemoteConfig

interface BuzzAdBenefitRemoteConfig {
    /**
     * The app-wide config when unitId is null.
     */
    fun getUnitConfig(unitId: String?): RemoteConfig
}
