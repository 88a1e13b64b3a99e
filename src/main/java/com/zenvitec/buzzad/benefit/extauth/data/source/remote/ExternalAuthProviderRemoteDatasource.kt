/*
 * Remote ExternalAuthProviderDatasource that serves only the provider list, passing the optional
 * return URL to ExternalAuthServiceApi. Its current-provider methods throw
 * UnsupportedOperationException, so loading, saving or resetting the current provider must go
 * through the @Local binding set up in ExtauthModule.
 */
package com.zenvitec.buzzad.benefit.extauth.data.source.remote

import com.zenvitec.buzzad.benefit.extauth.data.ExternalAuthProviderDatasource
import com.zenvitec.buzzad.benefit.extauth.data.model.ExternalAuthProvider

import io.reactivex.Single

import javax.inject.Inject

internal class ExternalAuthProviderRemoteDatasource @Inject constructor(
        private val api: ExternalAuthServiceApi) : ExternalAuthProviderDatasource {
    override fun getAuthProviders(returnUrl: String?): Single<List<ExternalAuthProvider>> {
        return api.getAuthProviders(returnUrl)
    }

    override fun loadCurrentAuthProvider(): ExternalAuthProvider? {
        throw UnsupportedOperationException()
    }

    override fun resetCurrentAuthProvider() {
        throw UnsupportedOperationException()
    }

    override fun saveCurrentAuthProvider(provider: ExternalAuthProvider) {
        throw UnsupportedOperationException()
    }
}
