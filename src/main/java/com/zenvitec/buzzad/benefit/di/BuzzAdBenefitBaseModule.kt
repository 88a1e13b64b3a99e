/*
 * Supplies the base graph's bindings. It gives Retrofit service interfaces made from the Retrofit
 * passed in, objects read off an existing BuzzAdBenefitCore, helpers built fresh on each call,
 * stores named after the app id, and user-context use cases taken from a UserContextModule. No
 * provider here carries a scope annotation, so each request runs the method again, and any sharing
 * comes only from the arguments passed in. For example, app id "demo" gives the preferences file
 * buzzad.benefit.demo.
 */
package com.zenvitec.buzzad.benefit.di

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore
import com.zenvitec.buzzad.benefit.core.auth.BuzzAdSessionRepository
import com.zenvitec.buzzad.benefit.core.auth.LoadAdIdUseCase
import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.core.io.PreferenceStore
import com.zenvitec.buzzad.benefit.core.network.BaseRewardServiceApi
import com.zenvitec.buzzad.benefit.core.network.CampaignEventServiceApi
import com.zenvitec.buzzad.benefit.core.network.ExternalProfileServiceApi
import com.zenvitec.buzzad.benefit.core.usercontext.di.UserContextModule
import com.zenvitec.buzzad.benefit.core.usercontext.domain.usecase.ClearUserContextUsecase
import com.zenvitec.buzzad.benefit.core.usercontext.domain.usecase.GetUserContextUsecase
import com.zenvitec.buzzad.benefit.core.usercontext.domain.usecase.SetPointInfoUsecase
import com.zenvitec.buzzad.benefit.policy.IsRestrictedByFamiliesPolicyUseCase
import com.zenvitec.dagger.base.qualifier.AppId
import com.zenvitec.lib.header.HeaderBuilder
import com.zenvitec.permission.BuzzPermission
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

/**
 * Provides of the base graph. The session repository and the families-policy use case come from
 * the core, so they are the core's own instances.
 */
@Module
object BuzzAdBenefitBaseModule {
    /**
     * Each call asks Retrofit for a new implementation of the interface. All three service
     * providers use whatever base URL and converters the passed Retrofit holds.
     */
    @Provides
    fun provideBaseRewardHttpClient(retrofit: Retrofit): BaseRewardServiceApi =
        retrofit.create(BaseRewardServiceApi::class.java)

    @Provides
    fun provideCampaignEventHttpClient(retrofit: Retrofit): CampaignEventServiceApi =
        retrofit.create(CampaignEventServiceApi::class.java)

    @Provides
    fun provideExternalProfileHttpClient(retrofit: Retrofit): ExternalProfileServiceApi =
        retrofit.create(ExternalProfileServiceApi::class.java)

    /**
     * Needs a constructed core, so asking for the session repository or the families-policy use
     * case forces the core to exist first.
     */
    @Provides
    fun provideBuzzAdSessionRepository(core: BuzzAdBenefitCore): BuzzAdSessionRepository = core.authManager

    @Provides
    fun provideIsRestrictedByFamiliesPolicyUseCase(core: BuzzAdBenefitCore): IsRestrictedByFamiliesPolicyUseCase =
        core.authManager.isRestrictedByFamiliesPolicyUseCase

    /**
     * BuzzPermission, LoadAdIdUseCase and Gson are constructed fresh for each injection point, so
     * this module shares none of them.
     */
    @Provides
    fun provideBuzzPermission(): BuzzPermission = BuzzPermission()

    @Provides
    fun provideLoadAdIdUseCase(): LoadAdIdUseCase = LoadAdIdUseCase()

    @Provides
    fun provideGson(): Gson = Gson()

    @Provides
    fun provideDataStore(context: Context, @AppId name: String): DataStore = PreferenceStore(context, name)

    @Provides
    fun provideHeaderBuilder(@AppId name: String): HeaderBuilder = HeaderBuilder(name)

    /**
     * The same preferences file as the outer graph's, so both graphs share session and privacy
     * state.
     */
    @Provides
    fun provideSharedPreferences(context: Context, @AppId appId: String): SharedPreferences =
        context.getSharedPreferences("buzzad.benefit.$appId", Context.MODE_PRIVATE)

    /**
     * These three forward to the UserContextModule passed in, so they hold whatever state that
     * module instance holds. The GetUserContextUsecase binding is filled by
     * provideGetPointInfoUsecase.
     */
    @Provides
    fun provideClearUserContextUseCase(module: UserContextModule): ClearUserContextUsecase =
        module.provideClearUserContextUsecase()

    @Provides
    fun provideGetUserContextUseCase(module: UserContextModule): GetUserContextUsecase =
        module.provideGetPointInfoUsecase()

    @Provides
    fun provideSetPointInfoUseCase(module: UserContextModule): SetPointInfoUsecase =
        module.provideSetPointInfoUsecase()
}
