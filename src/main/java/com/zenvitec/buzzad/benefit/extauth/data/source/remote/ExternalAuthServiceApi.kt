/*
 * Declares the three external auth network calls, each returning an RxJava Single. ExtauthModule
 * supplies an ExternalAuthRetrofitClient as the implementation, together with a handler that
 * caches, loads and resets the session.
 */
package com.zenvitec.buzzad.benefit.extauth.data.source.remote

import com.zenvitec.buzzad.benefit.extauth.data.model.ExternalAuthProvider
import com.zenvitec.buzzad.benefit.extauth.data.model.GetAccountAuthorizationStateResponse
import com.zenvitec.buzzad.benefit.extauth.data.model.GetAccountResponse

import io.reactivex.Single

internal interface ExternalAuthServiceApi {
    fun getAccount(): Single<GetAccountResponse>

    fun getAccountAuthorizationState(authProviderKey: String): Single<GetAccountAuthorizationStateResponse>

    fun getAuthProviders(returnUrl: String?): Single<List<ExternalAuthProvider>>
}
