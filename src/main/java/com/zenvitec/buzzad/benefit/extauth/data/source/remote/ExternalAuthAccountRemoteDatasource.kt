/*
 * Fetches the account by returning ExternalAuthServiceApi's Single unchanged, leaving
 * subscription, threading and errors to the consumer.
 */
package com.zenvitec.buzzad.benefit.extauth.data.source.remote

import com.zenvitec.buzzad.benefit.extauth.data.ExternalAuthAccountDatasource
import com.zenvitec.buzzad.benefit.extauth.data.model.GetAccountResponse

import io.reactivex.Single

import javax.inject.Inject

internal class ExternalAuthAccountRemoteDatasource @Inject constructor(
    private val api: ExternalAuthServiceApi
) : ExternalAuthAccountDatasource {
    override fun getAccount(): Single<GetAccountResponse> {
        return api.getAccount()
    }
}
