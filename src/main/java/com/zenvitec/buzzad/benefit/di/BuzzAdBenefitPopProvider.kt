/*
 * Builds pop components on demand from the state held by BuzzAdBenefitProvider. Each call checks
 * that the pop module is integrated and resolves a PopConfig and its FeedConfig. It then asks the
 * benefit provider for a fresh FeedComponent and passes the benefit graph's shared objects, plus
 * that feed handler, into a new PopComponent. The benefit component must already exist on the
 * provider, since it is read through a lateinit property.
 */
package com.zenvitec.buzzad.benefit.di

import android.content.Context

import com.zenvitec.buzzad.benefit.BuzzAdBenefitConfig
import com.zenvitec.buzzad.benefit.interactor.PopInteractor
import com.zenvitec.buzzad.benefit.pop.PopConfig
import com.zenvitec.buzzad.benefit.pop.di.DaggerPopComponent
import com.zenvitec.buzzad.benefit.pop.di.PopComponent
import com.zenvitec.buzzad.benefit.pop.di.PopComponentProvider
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.feed.di.FeedComponent

/**
 * This provider instantiate [PopComponent] only after [BuzzAdBenefitProvider] can provide [FeedComponent].
 *
 * It depends on [BuzzAdBenefitProvider].
 */
internal class BuzzAdBenefitPopProvider(private val benefitProvider: BuzzAdBenefitProvider) : PopComponentProvider {
    override fun getPopComponent(context: Context, unitId: String): PopComponent {
        // Fails fast with IllegalStateException when the pop module is absent, before any
        // component is touched.
        if (!PopInteractor.isPopIntegrated()) {
            throw IllegalStateException("Needed to integrate pop module")
        }

        val benefitComponent = benefitProvider.buzzAdBenefitComponent
        val benefitConfig: BuzzAdBenefitConfig = benefitComponent.buzzAdBenefitConfig
        // A unit id with no PopConfig in the benefit config is an error rather than a default.
        val popConfig = benefitConfig.getUnitConfig(unitId, PopConfig::class.java)
            ?: throw IllegalStateException("Pop config must be set")
        val feedConfig: FeedConfig = popConfig.feedConfig
        // Builds a new FeedComponent and, as a side effect, records it as the last feed component
        // for the feed config's unit id.
        val feedComponent = benefitProvider.getFeedComponent(feedConfig)
        // Arguments are positional, so their order must match the PopComponent factory's create
        // signature.
        return DaggerPopComponent
            .factory()
            .create(
                context,
                unitId,
                benefitComponent.appId,
                benefitComponent.authManager,
                benefitComponent.isRestrictedByFamiliesPolicyUseCase,
                popConfig,
                benefitConfig,
                benefitComponent.privacyPolicyGrantUseCase,
                benefitComponent.privacyPolicyUiUseCase,
                feedConfig,
                feedComponent.feedHandler(),
                benefitComponent.retrofit,
                benefitComponent.buzzRoulette,
            )
    }

    /**
     * Takes the PopConfig directly, so no lookup can fail; the unit id handed to the pop component
     * is the feed config's unit id, not a separate pop unit id.
     */
    override fun getPopComponent(context: Context, popConfig: PopConfig): PopComponent {
        if (!PopInteractor.isPopIntegrated()) {
            throw IllegalStateException("Needed to integrate pop module")
        }

        val benefitComponent = benefitProvider.buzzAdBenefitComponent
        val benefitConfig: BuzzAdBenefitConfig = benefitComponent.buzzAdBenefitConfig
        val feedConfig: FeedConfig = popConfig.feedConfig
        val unitId = feedConfig.unitId
        val feedComponent = benefitProvider.getFeedComponent(feedConfig)
        return DaggerPopComponent
            .factory()
            .create(
                context,
                unitId,
                benefitComponent.appId,
                benefitComponent.authManager,
                benefitComponent.isRestrictedByFamiliesPolicyUseCase,
                popConfig,
                benefitConfig,
                benefitComponent.privacyPolicyGrantUseCase,
                benefitComponent.privacyPolicyUiUseCase,
                feedConfig,
                feedComponent.feedHandler(),
                benefitComponent.retrofit,
                benefitComponent.buzzRoulette,
            )
    }
}
