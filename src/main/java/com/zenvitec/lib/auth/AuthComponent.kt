/*
 * Dagger component for AuthUseCase; its builder needs an AuthModule instance, because that module
 * takes constructor arguments.
 */
package com.zenvitec.lib.auth

import dagger.Component

@Component(modules = [AuthModule::class])
interface AuthComponent {
    fun authUseCase(): AuthUseCase

    @Component.Builder
    interface Builder {
        fun authModule(authModule: AuthModule): Builder

        fun build(): AuthComponent
    }
}
