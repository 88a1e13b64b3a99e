/*
 * Wires the external auth graph for Dagger. The object part provides the DataStore, the network
 * API, RxBus and the point-info use case. The nested abstract module binds each datasource and
 * repository interface to its implementation and registers the view model. Local datasources use
 * the PreferenceStore built here, remote datasources call the ExternalAuthServiceApi built here,
 * and that API is handed a handler that calls the three session use cases. No binding carries a
 * scope, so Dagger builds a new instance for every injection point.
 */
package com.zenvitec.buzzad.benefit.extauth.di

import android.content.Context

import androidx.lifecycle.ViewModel

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.core.io.PreferenceStore
import com.zenvitec.buzzad.benefit.core.usercontext.domain.usecase.SetPointInfoUsecase
import com.zenvitec.buzzad.benefit.extauth.data.ExternalAuthAccountAuthorizationStateDatasource
import com.zenvitec.buzzad.benefit.extauth.data.ExternalAuthAccountDatasource
import com.zenvitec.buzzad.benefit.extauth.data.ExternalAuthAccountIdDatasource
import com.zenvitec.buzzad.benefit.extauth.data.ExternalAuthAdClickCountDatasource
import com.zenvitec.buzzad.benefit.extauth.data.ExternalAuthProviderDatasource
import com.zenvitec.buzzad.benefit.extauth.data.ExternalAuthSessionDatasource
import com.zenvitec.buzzad.benefit.extauth.data.network.ExternalAuthRetrofitClient
import com.zenvitec.buzzad.benefit.extauth.data.repository.ExternalAuthAccountAuthorizationStateRepositoryImpl
import com.zenvitec.buzzad.benefit.extauth.data.repository.ExternalAuthAccountIdRepositoryImpl
import com.zenvitec.buzzad.benefit.extauth.data.repository.ExternalAuthAccountRepositoryImpl
import com.zenvitec.buzzad.benefit.extauth.data.repository.ExternalAuthAdClickCountRepositoryImpl
import com.zenvitec.buzzad.benefit.extauth.data.repository.ExternalAuthProviderRepositoryImpl
import com.zenvitec.buzzad.benefit.extauth.data.repository.ExternalAuthSessionRepositoryImpl
import com.zenvitec.buzzad.benefit.extauth.data.source.local.ExternalAuthAccountIdLocalDatasource
import com.zenvitec.buzzad.benefit.extauth.data.source.local.ExternalAuthAdClickCountLocalDatasource
import com.zenvitec.buzzad.benefit.extauth.data.source.local.ExternalAuthProviderLocalDatasource
import com.zenvitec.buzzad.benefit.extauth.data.source.local.ExternalAuthSessionLocalDatasource
import com.zenvitec.buzzad.benefit.extauth.data.source.remote.ExternalAuthAccountAuthorizationStateRemoteDatasource
import com.zenvitec.buzzad.benefit.extauth.data.source.remote.ExternalAuthAccountRemoteDatasource
import com.zenvitec.buzzad.benefit.extauth.data.source.remote.ExternalAuthProviderRemoteDatasource
import com.zenvitec.buzzad.benefit.extauth.data.source.remote.ExternalAuthServiceApi
import com.zenvitec.buzzad.benefit.extauth.domain.repository.ExternalAuthAccountAuthorizationStateRepository
import com.zenvitec.buzzad.benefit.extauth.domain.repository.ExternalAuthAccountIdRepository
import com.zenvitec.buzzad.benefit.extauth.domain.repository.ExternalAuthAccountRepository
import com.zenvitec.buzzad.benefit.extauth.domain.repository.ExternalAuthAdClickCountRepository
import com.zenvitec.buzzad.benefit.extauth.domain.repository.ExternalAuthProviderRepository
import com.zenvitec.buzzad.benefit.extauth.domain.repository.ExternalAuthSessionRepository
import com.zenvitec.buzzad.benefit.extauth.domain.usecase.CacheExternalAuthSessionUseCase
import com.zenvitec.buzzad.benefit.extauth.domain.usecase.LoadExternalAuthSessionUseCase
import com.zenvitec.buzzad.benefit.extauth.domain.usecase.ResetExternalAuthSessionUseCase
import com.zenvitec.buzzad.benefit.extauth.presentation.viewmodel.ExternalAuthViewModel
import com.zenvitec.dagger.base.ViewModelKey
import com.zenvitec.dagger.base.qualifier.Local
import com.zenvitec.dagger.base.qualifier.Remote
import com.zenvitec.lib.rxbus.RxBus

import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap

@Module(includes = [ExtauthModule.ExtAuthBindingModule::class])
internal object ExtauthModule {

    /**
     * Every local datasource is handed a store built with this same name, and their key constants
     * are all distinct strings.
     */
    private const val dataStoreKey = "com.zenvitec.buzzad.benefit.extauth.di.KEY_DATA_STORE"

    /**
     * Unscoped, so each datasource receives its own PreferenceStore instance, built from the
     * Context bound in ExtauthComponent.Factory and the fixed dataStoreKey.
     */
    @Provides
    fun provideExternalAuthDataStore(context: Context) : DataStore = PreferenceStore(context, dataStoreKey)

    /**
     * Builds a new client for each injection. The three session use cases are captured by the
     * handler rather than called here, so they run only when the client asks to cache, load or
     * reset the session.
     */
    @Provides
    fun provideExternalAuthServiceApi(resetExternalAuthSessionUseCase: ResetExternalAuthSessionUseCase,
                                      cacheExternalAuthSessionUseCase: CacheExternalAuthSessionUseCase,
                                      loadExternalAuthSessionUseCase: LoadExternalAuthSessionUseCase): ExternalAuthServiceApi {
        // The request header is read from BuzzAdBenefitBase.getInstance().core at the moment this
        // provider runs, so that instance must be reachable whenever ExternalAuthServiceApi is
        // injected.
        return ExternalAuthRetrofitClient(BuzzAdBenefitBase.getInstance().core.requestHeader,
                object : ExternalAuthRetrofitClient.ExternalAuthClientSessionHandler {
                    override fun cache(session: String) {
                        cacheExternalAuthSessionUseCase.execute(session)
                    }

                    override fun load(): String? {
                        return loadExternalAuthSessionUseCase.execute()
                    }

                    override fun reset() {
                        resetExternalAuthSessionUseCase.execute()
                    }
                })
    }

    /**
     * Returns the RxBus Kotlin object itself, so every injection shares that one instance.
     */
    @Provides
    fun provideRxBus() : RxBus {
        return RxBus
    }

    /**
     * Taken from BuzzAdBenefitBase's core on each injection rather than built here, so this graph
     * uses the same use case object that core holds.
     */
    @Provides
    fun provideSetPointInfoUseCase(): SetPointInfoUsecase = BuzzAdBenefitBase.getInstance().core.setPointInfoUsecase

    @Module
    abstract class ExtAuthBindingModule {

        /**
         * Authorization state and account data come only from remote sources backed by
         * ExternalAuthServiceApi.
         */
        @Binds
        abstract fun provideExternalAuthAccountAuthorizationStateRemoteDatasource(
            externalAuthAccountAuthorizationStateRemoteDatasource: ExternalAuthAccountAuthorizationStateRemoteDatasource
        ): ExternalAuthAccountAuthorizationStateDatasource

        @Binds
        abstract fun provideExternalAuthAccountAuthorizationStateRepositoryImpl(
            externalAuthAccountAuthorizationStateRepositoryImpl: ExternalAuthAccountAuthorizationStateRepositoryImpl
        ): ExternalAuthAccountAuthorizationStateRepository

        /**
         * Account id, ad click count and session each have only a local binding, backed by this
         * module's DataStore.
         */
        @Binds
        abstract fun provideExternalAuthAccountIdLocalDatasource(
            externalAuthAccountIdLocalDatasource: ExternalAuthAccountIdLocalDatasource
        ): ExternalAuthAccountIdDatasource

        @Binds
        abstract fun provideExternalAuthAccountIdRepository(
            externalAuthAccountIdRepositoryImpl: ExternalAuthAccountIdRepositoryImpl
        ): ExternalAuthAccountIdRepository

        @Binds
        abstract fun provideExternalAuthAccountRemoteDatasource(
            externalAuthAccountRemoteDatasource: ExternalAuthAccountRemoteDatasource
        ): ExternalAuthAccountDatasource

        @Binds
        abstract fun provideExternalAuthAccountRepository(
            externalAuthAccountRepositoryImpl: ExternalAuthAccountRepositoryImpl
        ): ExternalAuthAccountRepository

        @Binds
        abstract fun provideExternalAuthAdClickCountLocalDatasource(
            externalAuthAdClickCountLocalDatasource: ExternalAuthAdClickCountLocalDatasource
        ): ExternalAuthAdClickCountDatasource

        @Binds
        abstract fun provideExternalAuthAdClickCountRepositoryImpl(
            externalAuthAdClickCountRepositoryImpl: ExternalAuthAdClickCountRepositoryImpl
        ): ExternalAuthAdClickCountRepository

        @Binds
        @Local
        abstract fun provideExternalAuthProviderLocalDatasource(
            externalAuthProviderLocalDatasource: ExternalAuthProviderLocalDatasource
        ): ExternalAuthProviderDatasource

        @Binds
        @Remote
        abstract fun provideExternalAuthProviderRemoteDatasource(
            externalAuthProviderRemoteDatasource: ExternalAuthProviderRemoteDatasource
        ): ExternalAuthProviderDatasource

        @Binds
        abstract fun provideExternalAuthProviderRepositoryImpl(
            externalAuthProviderRepositoryImpl: ExternalAuthProviderRepositoryImpl
        ): ExternalAuthProviderRepository

        @Binds
        abstract fun provideExternalAuthSessionLocalDatasource(
            externalAuthSessionLocalDatasource: ExternalAuthSessionLocalDatasource
        ): ExternalAuthSessionDatasource

        @Binds
        abstract fun provideExternalAuthSessionRepositoryImpl(
            externalAuthSessionRepositoryImpl: ExternalAuthSessionRepositoryImpl
        ): ExternalAuthSessionRepository


        /**
         * Adds ExternalAuthViewModel to a multibound map of ViewModel entries keyed by its class
         * through ViewModelKey, so code holding that map can obtain it by looking up that class.
         */
        @Binds
        @IntoMap
        @ViewModelKey(ExternalAuthViewModel::class)
        abstract fun provideExternalAuthViewModel(externalAuthViewModel: ExternalAuthViewModel): ViewModel

    }

}
