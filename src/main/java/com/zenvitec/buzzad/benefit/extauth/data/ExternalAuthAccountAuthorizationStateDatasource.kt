/*
 * Contract for fetching, as an RxJava Single, the authorization state of the account with the
 * provider named by authProviderKey.
 */
package com.zenvitec.buzzad.benefit.extauth.data

import com.zenvitec.buzzad.benefit.extauth.data.model.GetAccountAuthorizationStateResponse
import io.reactivex.Single

interface ExternalAuthAccountAuthorizationStateDatasource {
    fun getAccountAuthorizationState(authProviderKey: String): Single<GetAccountAuthorizationStateResponse>
}
