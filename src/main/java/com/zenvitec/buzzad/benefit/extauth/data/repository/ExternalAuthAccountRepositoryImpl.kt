/*
 * Fetches the signed-in account from the datasource and maps each response to the domain account
 * inside the Single. Nothing runs until subscription.
 */
package com.zenvitec.buzzad.benefit.extauth.data.repository

import com.zenvitec.buzzad.benefit.extauth.data.ExternalAuthAccountDatasource
import com.zenvitec.buzzad.benefit.extauth.data.model.GetAccountResponse
import com.zenvitec.buzzad.benefit.extauth.data.model.mapper.GetAccountResponseDataMapper
import com.zenvitec.buzzad.benefit.extauth.domain.model.ExternalAuthAccount
import com.zenvitec.buzzad.benefit.extauth.domain.repository.ExternalAuthAccountRepository

import io.reactivex.Single

import javax.inject.Inject

internal class ExternalAuthAccountRepositoryImpl @Inject constructor(
    private val datasource: ExternalAuthAccountDatasource
) : ExternalAuthAccountRepository {

    override fun getAccount(): Single<ExternalAuthAccount> {
        return transform(datasource.getAccount())
    }

    /**
     * Works on any Single of responses and adds no network work of its own. A failing source fails
     * the result without any mapping.
     */
    fun transform(account: Single<GetAccountResponse>): Single<ExternalAuthAccount> {
        return account.map { GetAccountResponseDataMapper().transform(it) }
    }
}
