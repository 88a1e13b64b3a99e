/*
 * Supplies the session feature's Dagger bindings: plain factories for the params builder and the
 * two mappers, and, through the nested abstract module, interface-to-implementation bindings for
 * the repository, the cache and the two data sources. Both data sources bind to SessionDataSource,
 * so each carries a qualifier, and consumers must request it with @RemoteDataSource or
 * @CacheDataSource.
 */
package com.zenvitec.lib.session

import com.zenvitec.lib.apiclient.feature.session.SessionRequest
import com.zenvitec.lib.paramsbuilder.ParamsBuilder
import com.zenvitec.lib.session.data.cache.SessionCache
import com.zenvitec.lib.session.data.cache.SessionSharedPreferenceCache
import com.zenvitec.lib.session.data.mapper.SessionMapper
import com.zenvitec.lib.session.data.mapper.SessionRequestMapper
import com.zenvitec.lib.session.data.repository.SessionRepositoryImpl
import com.zenvitec.lib.session.data.source.SessionCacheDataSource
import com.zenvitec.lib.session.data.source.SessionDataSource
import com.zenvitec.lib.session.data.source.SessionRemoteDataSource
import com.zenvitec.lib.session.domain.repository.SessionRepository
import dagger.Binds
import dagger.Provides

@dagger.Module(includes = [SessionModule.SessionBindingModule::class])
internal class SessionModule {
    @Provides
    fun provideParamsBuilder(): ParamsBuilder<SessionRequest> = ParamsBuilder()

    @Provides
    fun provideSessionMapper(): SessionMapper = SessionMapper()

    @Provides
    fun provideSessionRequestMapper(): SessionRequestMapper = SessionRequestMapper()

    @dagger.Module
    internal abstract class SessionBindingModule {

        @Binds
        abstract fun bindSessionRepository(sessionRepositoryImpl: SessionRepositoryImpl):
                SessionRepository

        @Binds
        @RemoteDataSource
        abstract fun bindSessionRemoteDataSource(sessionRemoteDataSource: SessionRemoteDataSource):
                SessionDataSource

        @Binds
        @CacheDataSource
        abstract fun bindSessionCacheDataSource(sessionCacheDataSource: SessionCacheDataSource):
                SessionDataSource

        @Binds
        abstract fun bindSessionSharedPreferenceCache(cache: SessionSharedPreferenceCache):
                SessionCache
    }
}
