package com.zenvitec.lib.auth

import android.content.Context
import android.content.SharedPreferences
import com.zenvitec.auth.api.AuthServiceApi
import com.zenvitec.lib.auth.repo.AdIdDataSource
import com.zenvitec.lib.auth.repo.AuthDataSource
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

/**
 * Usable by hand as well as from a component: each provide builds what it needs from the others.
 * The retrofit must point at the auth server.
 */
@Module
class AuthModule(
    private val context: Context,
    private val retrofit: Retrofit,
    private val appId: String,
) {
    @Provides
    fun providesAuthUseCase(): AuthUseCase = AuthUseCase(providesAuthRepository())

    @Provides
    fun providesAuthRepository(): AuthRepository =
        AuthRepository(providesAuthDataSource(), providesAdIdDataSource())

    @Provides
    fun providesAuthDataSource(): AuthDataSource =
        AuthDataSource(providesAuthServiceApi(), providesSharedPreferences())

    @Provides
    fun providesAdIdDataSource(): AdIdDataSource = AdIdDataSource(context)

    @Provides
    fun providesAuthServiceApi(): AuthServiceApi = retrofit.create(AuthServiceApi::class.java)

    @Provides
    fun providesSharedPreferences(): SharedPreferences =
        context.getSharedPreferences("com.zenvitec.lib.auth.$appId", Context.MODE_PRIVATE)
}
