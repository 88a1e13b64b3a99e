/*
 * Builds the Dagger graph that hands out the three service clients; the builder takes Retrofit and
 * Gson as instances, and ApiClientModule derives each service from that Retrofit.
 */
package com.zenvitec.lib.apiclient

import com.zenvitec.lib.apiclient.feature.event.EventServiceApi
import com.zenvitec.lib.apiclient.feature.session.SessionServiceApi
import com.zenvitec.lib.apiclient.feature.unit.UnitServiceApi
import com.google.gson.Gson
import dagger.BindsInstance
import dagger.Component
import retrofit2.Retrofit

@Component(modules = [ApiClientModule::class])
interface ApiClientComponent {
    fun eventServiceApi(): EventServiceApi
    fun sessionServiceApi(): SessionServiceApi
    fun unitServiceApi(): UnitServiceApi

    @Component.Builder
    interface Builder {
        fun apiClientModule(apiClientModule: ApiClientModule): Builder

        @BindsInstance
        fun gson(gson: Gson): Builder

        /**
         * Must be set before build(), because every service provider in ApiClientModule needs it.
         */
        @BindsInstance
        fun retrofit(retrofit: Retrofit): Builder

        fun build(): ApiClientComponent
    }
}
