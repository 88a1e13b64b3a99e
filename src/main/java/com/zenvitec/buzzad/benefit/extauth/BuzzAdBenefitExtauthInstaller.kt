/*
 * Puts the external-auth setup into a BuzzAdBenefitConfig builder under three features: the given
 * ExtauthConfig, a provider config carrying the login action factory, and an ad config.
 */
package com.zenvitec.buzzad.benefit.extauth

import com.zenvitec.buzzad.benefit.BuzzAdBenefitConfig
import com.zenvitec.buzzad.benefit.anonymous.IsAnonymousUsecase
import com.zenvitec.buzzad.benefit.anonymous.impl.DefaultAnonymousRepository
import com.zenvitec.buzzad.benefit.config.ConfigurableFeature
import com.zenvitec.buzzad.benefit.core.ad.AdConfig
import com.zenvitec.buzzad.benefit.core.extauth.ExtauthProviderConfig
import com.zenvitec.buzzad.benefit.presentation.login.ExternalAuthFeedOpenActionFactory

/**
 * Registers the external-auth features: the config itself, and the login step that runs before
 * the feed opens and before an ad click.
 */
class BuzzAdBenefitExtauthInstaller(private val config: ExtauthConfig) {

    fun installTo(builder: BuzzAdBenefitConfig.Builder) {
        // One IsAnonymousUsecase is shared by the login action factory and AdConfig, so both check
        // anonymity through the same DefaultAnonymousRepository. Each installTo call builds a new
        // pair.
        val isAnonymousUsecase = IsAnonymousUsecase(DefaultAnonymousRepository())
        val loginActionFactory = ExternalAuthFeedOpenActionFactory(isAnonymousUsecase)

        builder.add(ConfigurableFeature.EXTAUTH, config)
        builder.add(ConfigurableFeature.EXTAUTH_PROVIDER, ExtauthProviderConfig(feedOpenActionFactory = loginActionFactory))
        builder.add(ConfigurableFeature.AD, AdConfig(isAnonymousUsecase, loginActionFactory))
    }
}
