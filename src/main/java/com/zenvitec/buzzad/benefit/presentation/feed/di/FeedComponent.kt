/*
 * Declares the feed unit's Dagger graph. The factory takes sixteen bound instances, and there are
 * two ways to reach a FeedHandler: build one, or fill the fields of one made elsewhere.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.di

import android.content.Context
import com.zenvitec.buzzad.benefit.BuzzAdBenefitConfig
import com.zenvitec.buzzad.benefit.core.auth.AuthManager
import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.core.reward.domain.BaseRewardUseCase
import com.zenvitec.buzzad.benefit.core.unit.UnitManager
import com.zenvitec.buzzad.benefit.externalprofile.domain.usecase.GetExternalProfileUseCase
import com.zenvitec.buzzad.benefit.policy.IsRestrictedByFamiliesPolicyUseCase
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.feed.FeedHandler
import com.zenvitec.buzzad.benefit.presentation.feed.fab.OptInAndShowCommand
import com.zenvitec.buzzad.benefit.presentation.feed.game.SdkFeedGame
import com.zenvitec.buzzad.benefit.privacy.domain.usecase.PrivacyPolicyGrantUseCase
import com.zenvitec.buzzad.benefit.privacy.domain.usecase.PrivacyPolicyUiUseCase
import com.zenvitec.dagger.base.qualifier.AppId
import com.zenvitec.dagger.base.qualifier.UnitId
import dagger.BindsInstance
import dagger.Component
import retrofit2.Retrofit

/**
 * The graph of one feed unit, built from what the SDK graph already holds.
 */
@Component(modules = [FeedModule::class])
internal interface FeedComponent {
    /**
     * Fills the injectable fields of a handler that was created outside the graph.
     */
    fun inject(feedHandler: FeedHandler)

    /**
     * No scope annotation is present, so each call returns a new handler.
     */
    fun feedHandler(): FeedHandler

    @Component.Factory
    interface Factory {
        fun create(
            @BindsInstance context: Context,
            @BindsInstance @AppId appId: String,
            @BindsInstance @UnitId unitId: String,
            @BindsInstance feedConfig: FeedConfig,
            @BindsInstance buzzAdBenefitConfig: BuzzAdBenefitConfig,
            @BindsInstance privacyPolicyGrantUseCase: PrivacyPolicyGrantUseCase,
            @BindsInstance privacyPolicyUiUseCase: PrivacyPolicyUiUseCase,
            @BindsInstance retrofit: Retrofit,
            @BindsInstance unitManager: UnitManager,
            @BindsInstance optInAndShowCommand: OptInAndShowCommand?,
            @BindsInstance authManager: AuthManager,
            @BindsInstance isRestrictedByFamiliesPolicyUseCase: IsRestrictedByFamiliesPolicyUseCase,
            @BindsInstance baseRewardUseCase: BaseRewardUseCase,
            @BindsInstance getExternalProfileUseCase: GetExternalProfileUseCase,
            @BindsInstance buzzRoulette: SdkFeedGame?,
            @BindsInstance dataStore: DataStore,
        ): FeedComponent
    }
}
