/*
 * Creates each service client by asking the bound Retrofit to generate an implementation of the
 * interface; the providers have no scope annotation, so each call to a component accessor runs
 * create again.
 */
package com.zenvitec.lib.apiclient

import com.zenvitec.lib.apiclient.feature.event.EventServiceApi
import com.zenvitec.lib.apiclient.feature.session.SessionServiceApi
import com.zenvitec.lib.apiclient.feature.unit.UnitServiceApi
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

@Module
class ApiClientModule {
    @Provides
    fun provideEventServiceApi(retrofit: Retrofit): EventServiceApi {
        return retrofit.create(EventServiceApi::class.java)
    }

    @Provides
    fun provideSessionServiceApi(retrofit: Retrofit): SessionServiceApi {
        return retrofit.create(SessionServiceApi::class.java)
    }

    @Provides
    fun provideUnitServiceApi(retrofit: Retrofit): UnitServiceApi {
        return retrofit.create(UnitServiceApi::class.java)
    }
}
