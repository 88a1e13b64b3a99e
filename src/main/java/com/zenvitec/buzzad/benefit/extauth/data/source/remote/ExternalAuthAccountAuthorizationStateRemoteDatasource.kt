/*
 * Remote source for an account's authorization state. It passes the provider key unchanged to
 * ExternalAuthServiceApi and returns that Single as it is, so subscription, threading and error
 * handling are left to the caller.
 */
package com.zenvitec.buzzad.benefit.extauth.data.source.remote

import com.zenvitec.buzzad.benefit.extauth.data.ExternalAuthAccountAuthorizationStateDatasource
import com.zenvitec.buzzad.benefit.extauth.data.model.GetAccountAuthorizationStateResponse

import io.reactivex.Single

import javax.inject.Inject

internal class ExternalAuthAccountAuthorizationStateRemoteDatasource @Inject constructor(
    private val api: ExternalAuthServiceApi
) : ExternalAuthAccountAuthorizationStateDatasource {
    override fun getAccountAuthorizationState(authProviderKey: String): Single<GetAccountAuthorizationStateResponse> {
        return api.getAccountAuthorizationState(authProviderKey)
    }
}
