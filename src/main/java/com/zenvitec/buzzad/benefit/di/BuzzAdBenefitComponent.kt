/*
 * Declares the SDK's outer Dagger graph. A factory binds the context, app id and config as
 * instances, and BuzzAdBenefitModule supplies everything else. Callers read objects through the
 * listed properties or have a BuzzAdBenefit filled by inject. The graph also exposes the base
 * component and the factories for native and interstitial subcomponents. BuzzAdProvider returns a
 * built component from only a context and a config, so whoever implements it has to supply the app
 * id that Factory needs.
 */
package com.zenvitec.buzzad.benefit.di

import android.content.Context
import com.zenvitec.buzzad.benefit.BaseRewardManager
import com.zenvitec.buzzad.benefit.BuzzAdBenefit
import com.zenvitec.buzzad.benefit.BuzzAdBenefitConfig
import com.zenvitec.buzzad.benefit.core.auth.AuthManager
import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.core.reward.domain.BaseRewardUseCase
import com.zenvitec.buzzad.benefit.core.unit.UnitManager
import com.zenvitec.buzzad.benefit.externalprofile.domain.usecase.GetExternalProfileUseCase
import com.zenvitec.buzzad.benefit.policy.IsRestrictedByFamiliesPolicyUseCase
import com.zenvitec.buzzad.benefit.presentation.di.NativeComponent
import com.zenvitec.buzzad.benefit.presentation.feed.fab.OptInAndShowCommand
import com.zenvitec.buzzad.benefit.presentation.feed.game.SdkFeedGame
import com.zenvitec.buzzad.benefit.presentation.interstitial.di.InterstitialComponent
import com.zenvitec.buzzad.benefit.privacy.domain.usecase.PrivacyPolicyGrantUseCase
import com.zenvitec.buzzad.benefit.privacy.domain.usecase.PrivacyPolicyUiUseCase
import com.zenvitec.dagger.base.qualifier.AppId
import dagger.BindsInstance
import dagger.Component
import retrofit2.Retrofit

/**
 * The SDK's outer graph. Bindings that go through the core (auth manager, families policy, base
 * reward manager) can only be asked for once BuzzAdBenefitBase is initialised.
 */
@BuzzAdBenefitScope
@Component(modules = [BuzzAdBenefitModule::class])
internal interface BuzzAdBenefitComponent {
    val context: Context

    @get:AppId
    val appId: String
    val buzzAdBenefitConfig: BuzzAdBenefitConfig
    val retrofit: Retrofit
    val unitManager: UnitManager
    val authManager: AuthManager
    /**
     * Kotlin would name the getter of an is-prefixed property isRestrictedByFamiliesPolicyUseCase.
     * The JvmName keeps the Java getter as getIsRestrictedByFamiliesPolicyUseCase instead.
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("getIsRestrictedByFamiliesPolicyUseCase")
    val isRestrictedByFamiliesPolicyUseCase: IsRestrictedByFamiliesPolicyUseCase
    val baseRewardUseCase: BaseRewardUseCase
    val getExternalProfileUseCase: GetExternalProfileUseCase
    /**
     * A nullable type, as is optInAndShowPopCommand, so readers of these two properties must
     * handle null.
     */
    val buzzRoulette: SdkFeedGame?
    val dataStore: DataStore
    val optInAndShowPopCommand: OptInAndShowCommand?
    val privacyPolicyGrantUseCase: PrivacyPolicyGrantUseCase
    val privacyPolicyUiUseCase: PrivacyPolicyUiUseCase
    val baseRewardManager: BaseRewardManager
    val buzzAdBenefitBaseComponent: BuzzAdBenefitBaseComponent
    val nativeComponentFactory: NativeComponent.Factory
    val interstitialComponentFactory: InterstitialComponent.Factory

    fun inject(buzzAdBenefit: BuzzAdBenefit)

    @Component.Factory
    interface Factory {
        fun create(
            @BindsInstance context: Context,
            @BindsInstance @AppId appId: String,
            @BindsInstance config: BuzzAdBenefitConfig,
        ): BuzzAdBenefitComponent
    }

    interface BuzzAdProvider {
        fun createBuzzAdBenefitComponent(context: Context, config: BuzzAdBenefitConfig): BuzzAdBenefitComponent
    }
}
