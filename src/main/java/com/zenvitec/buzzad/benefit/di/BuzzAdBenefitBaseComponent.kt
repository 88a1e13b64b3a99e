/*
 * Declares the Dagger graph for the benefit base: a factory takes the context, app id, config,
 * Retrofit and an optional navigator as bound instances. The component then hands out managers and
 * use cases, or injects fields into objects it did not create. Bindings marked with the
 * component's scope exist once per component instance.
 */
package com.zenvitec.buzzad.benefit.di

import android.content.Context
import com.zenvitec.buzzad.benefit.BaseRewardManager
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.config.BuzzAdBenefitBaseConfig
import com.zenvitec.buzzad.benefit.core.ad.AdsLoader
import com.zenvitec.buzzad.benefit.core.ad.CampaignEventDispatcher
import com.zenvitec.buzzad.benefit.core.article.ArticlesLoader
import com.zenvitec.buzzad.benefit.core.reward.domain.BaseRewardUseCase
import com.zenvitec.buzzad.benefit.core.unit.UnitManager
import com.zenvitec.buzzad.benefit.externalprofile.domain.usecase.GetExternalProfileUseCase
import com.zenvitec.buzzad.benefit.presentation.BIFamiliesPolicyNetworkBlocker
import com.zenvitec.buzzad.benefit.presentation.navigation.BuzzAdNavigator
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager
import com.zenvitec.dagger.base.qualifier.AppId
import dagger.BindsInstance
import dagger.Component
import retrofit2.Retrofit

@BuzzAdBenefitScope
@Component(
    modules = [
        BuzzAdBenefitBaseModule::class
    ]
)
internal interface BuzzAdBenefitBaseComponent {
    fun baseRewardManager(): BaseRewardManager
    fun unitManager(): UnitManager
    fun baseRewardUseCase(): BaseRewardUseCase
    /**
     * This returns the same unqualified type as baseRewardUseCase, so Dagger resolves both from
     * one binding.
     */
    fun fetchBaseRewardUseCase(): BaseRewardUseCase
    fun getBIFamiliesPolicyNetworkBlocker(): BIFamiliesPolicyNetworkBlocker
    /**
     * The return type is nullable, so callers must handle a graph that yields no navigator.
     */
    fun feedLink(): BuzzAdNavigator?
    fun privacyPolicyManager(): PrivacyPolicyManager
    fun inject(buzzAdBenefitBase: BuzzAdBenefitBase)
    fun inject(adsLoader: AdsLoader)
    fun inject(campaignEventDispatcher: CampaignEventDispatcher)
    fun inject(articlesLoader: ArticlesLoader)
    fun getExternalProfileUseCase(): GetExternalProfileUseCase

    @Component.Factory
    interface Factory {
        fun create(
            @BindsInstance context: Context,
            @AppId @BindsInstance appId: String,
            @BindsInstance config: BuzzAdBenefitBaseConfig,
            @BindsInstance retrofit: Retrofit,
            @BindsInstance defaultBuzzAdNavigator: BuzzAdNavigator?,
        ): BuzzAdBenefitBaseComponent
    }
}
