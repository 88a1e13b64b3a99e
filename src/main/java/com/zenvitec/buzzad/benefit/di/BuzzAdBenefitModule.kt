/*
 * Wires the SDK's main Dagger graph. An abstract nested module binds repository and data-source
 * interfaces to their Retrofit-backed or local implementations. The object's provider methods
 * build shared infrastructure such as Retrofit, preferences, the error tracker and the data store.
 * A scoped base component is built once per graph from the context, app id, config and Retrofit,
 * and two use cases are pulled out of it rather than built here. Several providers return null
 * when the config lacks a feed or pop unit, so consumers must handle absent navigators, unit ids
 * and opt-in commands, and some values are read from process-wide holders at injection time.
 */
package com.zenvitec.buzzad.benefit.di

import android.content.Context
import android.content.SharedPreferences

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.BuzzAdBenefitConfig
import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore
import com.zenvitec.buzzad.benefit.core.ad.data.repository.PriorityContentRepositoryImpl
import com.zenvitec.buzzad.benefit.core.ad.data.repository.RewardRepositoryImpl
import com.zenvitec.buzzad.benefit.core.ad.data.source.PriorityContentDataSource
import com.zenvitec.buzzad.benefit.core.ad.data.source.RewardDataSource
import com.zenvitec.buzzad.benefit.core.ad.data.source.remote.PriorityContentDataSourceRetrofit
import com.zenvitec.buzzad.benefit.core.ad.data.source.remote.RewardDataSourceRetrofit
import com.zenvitec.buzzad.benefit.core.ad.domain.repository.PriorityContentRepository
import com.zenvitec.buzzad.benefit.core.ad.domain.repository.RewardRepository
import com.zenvitec.buzzad.benefit.core.auth.AuthManager
import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.core.io.PreferenceStore
import com.zenvitec.buzzad.benefit.core.network.BaseRewardServiceApi
import com.zenvitec.buzzad.benefit.core.network.PriorityContentApi
import com.zenvitec.buzzad.benefit.core.network.RetrofitFactory
import com.zenvitec.buzzad.benefit.core.reward.data.repository.BaseRewardRepositoryImpl
import com.zenvitec.buzzad.benefit.core.reward.data.source.BaseRewardDataSource
import com.zenvitec.buzzad.benefit.core.reward.data.source.remote.BaseRewardDataSourceRetrofit
import com.zenvitec.buzzad.benefit.core.reward.domain.BaseRewardUseCase
import com.zenvitec.buzzad.benefit.core.reward.domain.repository.BaseRewardRepository
import com.zenvitec.buzzad.benefit.externalprofile.domain.usecase.GetExternalProfileUseCase
import com.zenvitec.buzzad.benefit.interactor.BuzzRouletteInteractor
import com.zenvitec.buzzad.benefit.interactor.PopInteractor
import com.zenvitec.buzzad.benefit.policy.IsRestrictedByFamiliesPolicyUseCase
import com.zenvitec.buzzad.benefit.pop.optin.OptInAndShowPopCommand
import com.zenvitec.buzzad.benefit.presentation.BuzzAdTheme
import com.zenvitec.buzzad.benefit.presentation.di.NativeComponent
import com.zenvitec.buzzad.benefit.presentation.feed.BuzzAdFeed
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.feed.fab.OptInAndShowCommand
import com.zenvitec.buzzad.benefit.presentation.feed.game.SdkFeedGame
import com.zenvitec.buzzad.benefit.presentation.navigation.BuzzAdNavigator
import com.zenvitec.buzzad.benefit.privacy.data.repository.PrivacyPolicyRepositoryImpl
import com.zenvitec.buzzad.benefit.privacy.data.source.PrivacyPolicyDataSource
import com.zenvitec.buzzad.benefit.privacy.data.source.PrivacyPolicyLocalDataSource
import com.zenvitec.buzzad.benefit.privacy.domain.repository.PrivacyPolicyRepository
import com.zenvitec.dagger.base.qualifier.AppId
import com.zenvitec.lib.apiclient.ApiClientModule
import com.zenvitec.lib.endpoint.ServerDomain
import com.zenvitec.lib.endpoint.ServerUrlSettings
import com.zenvitec.lib.errortracker.BuzzErrorTracker
import com.zenvitec.lib.session.SessionModule
import com.zenvitec.lib.unit.UnitModule

import dagger.Binds
import dagger.Module
import dagger.Provides

import retrofit2.Retrofit

/**
 * Besides its own bindings, the graph pulls in the API client, session and unit modules, and
 * exposes NativeComponent as a subcomponent so native units can be created from this graph.
 */
@Module(
    includes = [
        BuzzAdBenefitModule.BuzzAdBenefitBindingModule::class,
        ApiClientModule::class,
        SessionModule::class,
        UnitModule::class,
    ],
    subcomponents = [NativeComponent::class],
)
internal object BuzzAdBenefitModule {
    @Module
    abstract class BuzzAdBenefitBindingModule {
        @Binds
        abstract fun bindRewardRepository(impl: RewardRepositoryImpl): RewardRepository

        @Binds
        abstract fun bindRewardDataSource(impl: RewardDataSourceRetrofit): RewardDataSource

        @Binds
        abstract fun bindPrivacyPolicyRepository(impl: PrivacyPolicyRepositoryImpl): PrivacyPolicyRepository

        /**
         * Privacy policy data is bound to a local source, unlike the reward, priority content and
         * base reward sources, which go through Retrofit.
         */
        @Binds
        abstract fun bindPrivacyPolicyDataSource(impl: PrivacyPolicyLocalDataSource): PrivacyPolicyDataSource

        @Binds
        abstract fun bindPriorityContentRepository(impl: PriorityContentRepositoryImpl): PriorityContentRepository

        @Binds
        abstract fun bindPriorityContentDataSource(impl: PriorityContentDataSourceRetrofit): PriorityContentDataSource

        @Binds
        abstract fun bindBaseRewardRepository(impl: BaseRewardRepositoryImpl): BaseRewardRepository

        @Binds
        abstract fun bindBaseRewardDataSource(impl: BaseRewardDataSourceRetrofit): BaseRewardDataSource
    }

    /**
     * Unscoped, so each injection gets a new PreferenceStore keyed by the app id.
     */
    @Provides
    fun provideDataStore(context: Context, @AppId appId: String): DataStore {
        return PreferenceStore(context, appId)
    }

    /**
     * Scoped so that one base component is built per graph and shared by both use-case providers
     * below; the navigator comes from a direct call to provideFeedNavigator, so it is null when no
     * FeedConfig is registered.
     */
    @Provides
    @BuzzAdBenefitScope
    fun provideBaseComponent(context: Context, @AppId appId: String, config: BuzzAdBenefitConfig, retrofit: Retrofit): BuzzAdBenefitBaseComponent {
        return DaggerBuzzAdBenefitBaseComponent
            .factory()
            .create(
                context = context,
                appId = appId,
                config = config,
                retrofit = retrofit,
                defaultBuzzAdNavigator = provideFeedNavigator(config),
            )
    }

    @Provides
    fun provideBaseRewardHttpClient(retrofit: Retrofit): BaseRewardServiceApi {
        return retrofit.create(BaseRewardServiceApi::class.java)
    }

    /**
     * Returns null when the config has no FeedConfig, so no feed navigator is created for apps
     * without a feed unit.
     */
    @Provides
    fun provideFeedNavigator(config: BuzzAdBenefitConfig): BuzzAdNavigator? {
        val feedConfig: FeedConfig = config.getUnitConfig(FeedConfig::class.java) ?: return null
        return BuzzAdFeed.createFeedNavigator(feedConfig)
    }

    @Provides
    @FeedUnitId
    fun provideFeedUnitId(config: BuzzAdBenefitConfig): String? {
        val feedConfig: FeedConfig? = config.getUnitConfig(FeedConfig::class.java)
        return feedConfig?.unitId
    }

    /**
     * Gives an opt-in command only when the pop module is integrated and the config holds a pop
     * config; if either check fails, for example the module is present but no PopConfig was set,
     * consumers receive null.
     */
    @Provides
    fun provideOptInAndShowPopCommand(
        config: BuzzAdBenefitConfig,
        dataStore: DataStore,
        context: Context,
    ): OptInAndShowCommand? {
        return if (!PopInteractor.isPopIntegrated() || !PopInteractor.hasPopConfig(config)) {
            null
        } else OptInAndShowPopCommand(dataStore, context)
    }

    @Provides
    fun providePriorityContentHttpClient(retrofit: Retrofit): PriorityContentApi {
        return retrofit.create(PriorityContentApi::class.java)
    }

    /**
     * The base URL is the BASE server domain with the /api/ path; unscoped, so every injection
     * calls RetrofitFactory again.
     */
    @Provides
    fun provideRetrofit(context: Context): Retrofit {
        return RetrofitFactory.create(context, ServerUrlSettings.get(ServerDomain.BASE, "/api/").url)
    }

    /**
     * Opens a private preferences file named by generateDataStoreKey; for an app id of 12345 the
     * file is buzzad.benefit.12345.
     */
    @Provides
    fun provideSharedPreferences(context: Context, @AppId appId: String): SharedPreferences {
        return context.getSharedPreferences(generateDataStoreKey(appId), Context.MODE_PRIVATE)
    }

    fun generateDataStoreKey(@AppId appId: String) = "buzzad.benefit.$appId"

    /**
     * Each injection initializes the tracker and tags reports with the SDK's name and build
     * details, the host package name and the host version name, which is empty when the lookup
     * fails.
     */
    @Provides
    fun provideBuzzErrorTracker(context: Context): BuzzErrorTracker {
        return BuzzErrorTracker
            .init(context, "https://PUBLIC_KEY@ORG_ID.ingest.sentry.io/PROJECT_ID").apply {
                addTag("sdk.name", "BuzzAdBenefit")
                addTag("sdk.version", "5.13.9")
                addTag("sdk.code", "51321")
                addTag("sdk.build_type", "release")
                addTag("app.application_id", context.packageName)
                addTag("app.version", getAppVersionName(context))
            }
    }

    /**
     * Any exception from the package lookup, such as a missing package, yields an empty string
     * instead of failing tracker setup.
     */
    private fun getAppVersionName(context: Context): String = try {
        val packageManager = context.packageManager
        packageManager.getPackageInfo(context.packageName, 0).versionName
    } catch (e: Exception) {
        ""
    }

    /**
     * Reads the core from the process-wide BuzzAdBenefitBase instance at injection time rather
     * than holding it in this graph.
     */
    @Provides
    fun provideCore(): BuzzAdBenefitCore {
        return BuzzAdBenefitBase.getInstance().core
    }

    /**
     * May be null; the value is whatever BuzzRouletteInteractor holds when injection happens.
     */
    @Provides
    fun providesBuzzRoulette(): SdkFeedGame? {
        return BuzzRouletteInteractor.buzzRoulette
    }

    /**
     * Obtain the [AuthManager] instance held by [BuzzAdBenefitCore].
     */
    @Provides
    fun providesAuthManager(
        core: BuzzAdBenefitCore,
    ): AuthManager = core.authManager

    /**
     * Delegates to the scoped base component, so the use case comes from that component's graph
     * rather than this one.
     */
    @Provides
    fun providesBaseRewardUseCase(baseComponent: BuzzAdBenefitBaseComponent): BaseRewardUseCase {
        return baseComponent.baseRewardUseCase()
    }

    @Provides
    fun providesGetExternalProfileUseCase(
        baseComponent: BuzzAdBenefitBaseComponent,
    ): GetExternalProfileUseCase {
        return baseComponent.getExternalProfileUseCase()
    }

    /**
     * Reads the global theme at each injection, so a later reassignment of globalTheme reaches
     * only objects injected afterwards.
     */
    @Provides
    fun providesBuzzAdTheme(): BuzzAdTheme = BuzzAdTheme.globalTheme

    /**
     * Taken from the core's AuthManager, the same source providesAuthManager uses.
     */
    @Provides
    fun providesIsRestrictedByFamiliesPolicyUseCase(
        core: BuzzAdBenefitCore,
    ): IsRestrictedByFamiliesPolicyUseCase =
        core.authManager.isRestrictedByFamiliesPolicyUseCase
}
