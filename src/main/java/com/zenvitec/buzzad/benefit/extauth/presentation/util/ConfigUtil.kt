/*
 * Fetches the extauth feature configuration from the shared base instance and fails fast when none
 * has been registered.
 */
package com.zenvitec.buzzad.benefit.extauth.presentation.util

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.config.ConfigurableFeature
import com.zenvitec.buzzad.benefit.extauth.ExtauthConfig

class ConfigUtil {

    companion object {
        /**
         * Throws IllegalStateException instead of returning null, so callers can use the result
         * directly without a null check.
         */
        fun getConfig(): ExtauthConfig =
            BuzzAdBenefitBase.getInstance().config.getFeatureConfig(
                ConfigurableFeature.EXTAUTH,
                ExtauthConfig::class.java,
            )
                ?: throw IllegalStateException("BuzzAdBenefitExtautConfig is not prepared")
    }
}
