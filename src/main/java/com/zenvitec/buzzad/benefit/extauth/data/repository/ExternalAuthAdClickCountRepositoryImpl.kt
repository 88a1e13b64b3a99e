/*
 * Forwards ad click increments and reads straight to the datasource. Nothing here caches, bounds
 * or checks the Long count, so storage and overflow are left to the datasource.
 */
package com.zenvitec.buzzad.benefit.extauth.data.repository

import com.zenvitec.buzzad.benefit.extauth.data.ExternalAuthAdClickCountDatasource
import com.zenvitec.buzzad.benefit.extauth.domain.repository.ExternalAuthAdClickCountRepository

import javax.inject.Inject

class ExternalAuthAdClickCountRepositoryImpl @Inject constructor(
    private val datasource: ExternalAuthAdClickCountDatasource
) : ExternalAuthAdClickCountRepository {

    override fun incrementAdClickCount() {
        datasource.incrementAdClickCount()
    }

    override fun loadAdClickCount(): Long {
        return datasource.loadAdClickCount()
    }
}
