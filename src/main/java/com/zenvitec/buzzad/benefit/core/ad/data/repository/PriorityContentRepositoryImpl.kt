/*
 * Implements the priority content repository by passing every argument straight to the injected
 * PriorityContentDataSource and returning its Single as is.
 */
package com.zenvitec.buzzad.benefit.core.ad.data.repository

import com.zenvitec.buzzad.benefit.core.ad.data.source.PriorityContentDataSource
import com.zenvitec.buzzad.benefit.core.ad.domain.model.PriorityContentResponse
import com.zenvitec.buzzad.benefit.core.ad.domain.repository.PriorityContentRepository
import io.reactivex.Single
import javax.inject.Inject

class PriorityContentRepositoryImpl
    @Inject
    constructor(
        private val dataSource: PriorityContentDataSource,
    ) : PriorityContentRepository {
        override fun requestPriorityContent(
            feedUnitId: String,
            cursor: String?,
            entryType: String,
            clickEvent: String?,
        ): Single<PriorityContentResponse> {
            // Null cursor and click event values are forwarded rather than defaulted, so their
            // handling lies with the data source.
            return dataSource.requestPriorityContent(feedUnitId, cursor, entryType, clickEvent)
        }
    }
