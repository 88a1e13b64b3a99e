package com.zenvitec.buzzad.benefit.extauth

import androidx.annotation.DrawableRes
import com.zenvitec.buzzad.benefit.config.FeatureConfig

/**
 * Texts and icon of the external-auth login screen. loginTitle receives the point name and
 * loginDescription the provider name, each through one %s.
 */
class ExtauthConfig(
    val loginTitle: String,
    val loginDescription: String,
    @DrawableRes val publisherAppIcon: Int? = null,
) : FeatureConfig
