/*
 * Holds the SDK's root Dagger component and builds per-unit components from it for feed, native,
 * interstitial and extauth units. createBuzzAdBenefitComponent must run first, since every other
 * method reads the lateinit root component and would throw before it is set. Feed components are
 * built anew on each request and the latest one per unit id is remembered, while the extauth
 * component is built once and cached.
 */
package com.zenvitec.buzzad.benefit.di

import android.content.Context

import com.zenvitec.buzzad.benefit.BuzzAdBenefitConfig
import com.zenvitec.buzzad.benefit.extauth.di.DaggerExtauthComponent
import com.zenvitec.buzzad.benefit.extauth.di.ExtauthComponent
import com.zenvitec.buzzad.benefit.extauth.di.ExtauthComponentProvider
import com.zenvitec.buzzad.benefit.presentation.di.NativeComponent
import com.zenvitec.buzzad.benefit.presentation.di.NativeComponentProvider
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.feed.di.DaggerFeedComponent
import com.zenvitec.buzzad.benefit.presentation.feed.di.FeedComponent
import com.zenvitec.buzzad.benefit.presentation.feed.di.FeedComponentProvider
import com.zenvitec.buzzad.benefit.presentation.interstitial.di.InterstitialComponent
import com.zenvitec.buzzad.benefit.presentation.interstitial.di.InterstitialComponentProvider

internal class BuzzAdBenefitProvider :
    BuzzAdBenefitComponent.BuzzAdProvider,
    FeedComponentProvider,
    NativeComponentProvider,
    InterstitialComponentProvider,
    ExtauthComponentProvider {
    /**
     * Set once by createBuzzAdBenefitComponent and read by every other method here and by
     * BuzzAdBenefitPopProvider.
     */
    lateinit var buzzAdBenefitComponent: BuzzAdBenefitComponent
    private var extauthComponent: ExtauthComponent? = null
    /**
     * Maps a feed unit id to the feed component most recently built for it; each new build
     * replaces the previous entry.
     */
    private val feedComponents = HashMap<String, FeedComponent>()

    /**
     * Create an instance of the [BuzzAdBenefitComponent].
     *
     * If an already generated instance exists, the existing instance will be returned.
     *
     * @param context The context.
     * @param config [BuzzAdBenefitConfig] instance containing data to be applied to the SDK.
     */
    override fun createBuzzAdBenefitComponent(
        context: Context,
        config: BuzzAdBenefitConfig,
    ): BuzzAdBenefitComponent {
        // Only the first call builds the root; later calls return it unchanged and ignore their
        // context and config.
        if (!this::buzzAdBenefitComponent.isInitialized) {
            buzzAdBenefitComponent =
                DaggerBuzzAdBenefitComponent
                    .factory()
                    .create(
                        context = context,
                        appId = config.appId,
                        config = config,
                    )
        }

        return buzzAdBenefitComponent
    }

    override fun getExtauthComponent(): ExtauthComponent {
        // Built lazily from the root component's context on first request and reused afterwards.
        if (extauthComponent == null) {
            extauthComponent = DaggerExtauthComponent
                .factory()
                .create(
                    context = buzzAdBenefitComponent.context,
                )
        }

        return extauthComponent!!
    }

    override fun getFeedComponent(unitId: String): FeedComponent {
        val config = buzzAdBenefitComponent.buzzAdBenefitConfig
        // A unit id with no registered FeedConfig still gets a component, built from a default
        // FeedConfig for that id.
        val feedConfig = config.getUnitConfig(unitId, FeedConfig::class.java)
            ?: FeedConfig.Builder(unitId).build()

        // Both getFeedComponent overloads pass the same dependencies from the root component, so a
        // new dependency must be added to both.
        val feedComponent =
            DaggerFeedComponent
                .factory()
                .create(
                    context = buzzAdBenefitComponent.context,
                    appId = buzzAdBenefitComponent.appId,
                    unitId = unitId,
                    feedConfig = feedConfig,
                    buzzAdBenefitConfig = config,
                    privacyPolicyGrantUseCase = buzzAdBenefitComponent.privacyPolicyGrantUseCase,
                    privacyPolicyUiUseCase = buzzAdBenefitComponent.privacyPolicyUiUseCase,
                    retrofit = buzzAdBenefitComponent.retrofit,
                    unitManager = buzzAdBenefitComponent.unitManager,
                    optInAndShowCommand = buzzAdBenefitComponent.optInAndShowPopCommand,
                    authManager = buzzAdBenefitComponent.authManager,
                    isRestrictedByFamiliesPolicyUseCase = buzzAdBenefitComponent.isRestrictedByFamiliesPolicyUseCase,
                    baseRewardUseCase = buzzAdBenefitComponent.baseRewardUseCase,
                    getExternalProfileUseCase = buzzAdBenefitComponent.getExternalProfileUseCase,
                    buzzRoulette = buzzAdBenefitComponent.buzzRoulette,
                    dataStore = buzzAdBenefitComponent.dataStore,
                )
        // Overwrites any earlier component for the same unit id, so getLastFeedComponent returns
        // this one.
        feedComponents[unitId] = feedComponent

        return feedComponent
    }

    /**
     * Creates a new interstitial subcomponent from the root's factory on every call; nothing is
     * cached.
     */
    override fun getInterstitialComponent(unitId: String): InterstitialComponent {
        return buzzAdBenefitComponent
            .interstitialComponentFactory
            .create(unitId)
    }

    /**
     * Null until a feed component has been built for the unit id by either overload.
     */
    override fun getLastFeedComponent(unitId: String): FeedComponent? = feedComponents[unitId]

    /**
     * Like interstitials, each call creates a fresh native subcomponent.
     */
    override fun getNativeComponent(unitId: String): NativeComponent {
        return buzzAdBenefitComponent
            .nativeComponentFactory
            .create(unitId)
    }

    /**
     * Uses the given config as is, including its unit id, instead of looking one up in the root
     * config; BuzzAdBenefitPopProvider builds feed components this way.
     */
    override fun getFeedComponent(feedConfig: FeedConfig): FeedComponent {
        val feedComponent =
            DaggerFeedComponent
                .factory()
                .create(
                    context = buzzAdBenefitComponent.context,
                    appId = buzzAdBenefitComponent.appId,
                    unitId = feedConfig.unitId,
                    feedConfig = feedConfig,
                    buzzAdBenefitConfig = buzzAdBenefitComponent.buzzAdBenefitConfig,
                    privacyPolicyGrantUseCase = buzzAdBenefitComponent.privacyPolicyGrantUseCase,
                    privacyPolicyUiUseCase = buzzAdBenefitComponent.privacyPolicyUiUseCase,
                    retrofit = buzzAdBenefitComponent.retrofit,
                    unitManager = buzzAdBenefitComponent.unitManager,
                    optInAndShowCommand = buzzAdBenefitComponent.optInAndShowPopCommand,
                    authManager = buzzAdBenefitComponent.authManager,
                    isRestrictedByFamiliesPolicyUseCase = buzzAdBenefitComponent.isRestrictedByFamiliesPolicyUseCase,
                    baseRewardUseCase = buzzAdBenefitComponent.baseRewardUseCase,
                    getExternalProfileUseCase = buzzAdBenefitComponent.getExternalProfileUseCase,
                    buzzRoulette = buzzAdBenefitComponent.buzzRoulette,
                    dataStore = buzzAdBenefitComponent.dataStore,
                )

        // Keyed by the config's own unit id, so a pop request and a direct feed request for the
        // same id share one entry.
        feedComponents[feedConfig.unitId] = feedComponent

        return feedComponent
    }
}
