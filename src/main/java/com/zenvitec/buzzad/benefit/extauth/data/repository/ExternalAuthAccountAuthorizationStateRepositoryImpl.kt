/*
 * Fetches the authorization state for one provider key from the datasource and maps it to the
 * domain model. The mapping runs inside the Single, so nothing happens until a caller subscribes.
 * A datasource error passes through unmapped, and a fresh mapper is created for each emitted
 * response.
 */
package com.zenvitec.buzzad.benefit.extauth.data.repository

import com.zenvitec.buzzad.benefit.extauth.data.ExternalAuthAccountAuthorizationStateDatasource
import com.zenvitec.buzzad.benefit.extauth.data.model.GetAccountAuthorizationStateResponse
import com.zenvitec.buzzad.benefit.extauth.data.model.mapper.GetAccountAuthorizationStateResponseDataMapper
import com.zenvitec.buzzad.benefit.extauth.domain.model.AccountAuthorizationState
import com.zenvitec.buzzad.benefit.extauth.domain.repository.ExternalAuthAccountAuthorizationStateRepository

import io.reactivex.Single

import javax.inject.Inject

internal class ExternalAuthAccountAuthorizationStateRepositoryImpl @Inject constructor(
    private val datasource: ExternalAuthAccountAuthorizationStateDatasource
) : ExternalAuthAccountAuthorizationStateRepository {

    override fun getAccountAuthorizationState(authProviderKey: String): Single<AccountAuthorizationState> {
        return transform(datasource.getAccountAuthorizationState(authProviderKey))
    }

    fun transform(
        account: Single<GetAccountAuthorizationStateResponse>
    ): Single<AccountAuthorizationState> {
        return account.map { GetAccountAuthorizationStateResponseDataMapper().transform(it) }
    }
}
