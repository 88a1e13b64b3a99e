package com.zenvitec.buzzad.benefit.core.extauth

import com.zenvitec.buzzad.benefit.config.FeatureConfig
import com.zenvitec.buzzad.benefit.core.ad.NoLoginCheckActionFactory
import com.zenvitec.buzzad.benefit.presentation.extauth.ExtauthProviderManagerFactory
import com.zenvitec.buzzad.benefit.presentation.extauth.ExtauthProviderTickerManagerFactory
import com.zenvitec.buzzad.benefit.presentation.login.CheckLoginActionFactory

/**
 * What an external point provider adds to the screens: the login step before the feed opens, and
 * optional point-history and ticker managers. The default adds nothing.
 */
class ExtauthProviderConfig(
    @JvmField val feedOpenActionFactory: CheckLoginActionFactory = NoLoginCheckActionFactory,
    @JvmField val extauthProviderManagerFactory: ExtauthProviderManagerFactory? = null,
    @JvmField val extauthProviderTickerManagerFactory: ExtauthProviderTickerManagerFactory? = null,
) : FeatureConfig
