/*
 * Dagger graph that exposes SessionUseCase, built from SessionModule's bindings plus what
 * ApiClientComponent provides. The Builder takes the SharedPreferences instance that the
 * preference cache injects, the ApiClientComponent and the module before build().
 */
package com.zenvitec.lib.session

import android.content.SharedPreferences
import com.zenvitec.lib.apiclient.ApiClientComponent
import com.zenvitec.lib.session.domain.SessionUseCase
import dagger.BindsInstance
import dagger.Component

@Component(dependencies = [ApiClientComponent::class],
    modules = [SessionModule::class])
internal interface SessionComponent {

    fun sessionUseCase(): SessionUseCase

    @Component.Builder
    interface Builder {

        @BindsInstance
        fun sharedPreference(sharedPreferences: SharedPreferences): Builder

        fun apiClientComponent(apiClientComponent: ApiClientComponent): Builder

        fun sessionModule(sessionModule: SessionModule): Builder

        fun build(): SessionComponent
    }
}
