/*
 * Forwards loading, saving and resetting of the account id straight to the datasource, with no
 * caching or checks. loadAccountId returns whatever nullable value the datasource gives.
 */
package com.zenvitec.buzzad.benefit.extauth.data.repository

import com.zenvitec.buzzad.benefit.extauth.data.ExternalAuthAccountIdDatasource
import com.zenvitec.buzzad.benefit.extauth.domain.repository.ExternalAuthAccountIdRepository

import javax.inject.Inject

class ExternalAuthAccountIdRepositoryImpl @Inject constructor(
    private val datasource: ExternalAuthAccountIdDatasource
) : ExternalAuthAccountIdRepository {

    override fun loadAccountId(): String? = datasource.loadAccountId()

    override fun resetAccountId() = datasource.resetAccountId()

    override fun saveAccountId(accountId: String) {
        datasource.saveAccountId(accountId)
    }
}
