/*
 * Forwards event URL requests to the injected EventUrlDataSource; the call returns nothing, so
 * callers get no result or error back from this layer.
 */
package com.zenvitec.buzzad.benefit.core.ad.data.repository

import com.zenvitec.buzzad.benefit.core.ad.data.source.EventUrlDataSource
import com.zenvitec.buzzad.benefit.core.ad.domain.repository.EventUrlRepository
import javax.inject.Inject

class EventUrlRepositoryImpl
    @Inject
    constructor(
        private val eventUrlDataSource: EventUrlDataSource,
    ) : EventUrlRepository {
        override fun request(url: String) {
            eventUrlDataSource.request(url)
        }
    }
