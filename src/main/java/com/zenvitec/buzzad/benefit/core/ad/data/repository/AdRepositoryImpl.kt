/*
 * Implements the ad repository by handing each call straight to the injected AdDataSource, so the
 * returned Single, with its errors and scheduling, comes from the data source.
 */
package com.zenvitec.buzzad.benefit.core.ad.data.repository

import com.zenvitec.buzzad.benefit.core.ad.RequestTarget
import com.zenvitec.buzzad.benefit.core.ad.data.source.AdDataSource
import com.zenvitec.buzzad.benefit.core.ad.domain.model.AdMetaResult
import com.zenvitec.buzzad.benefit.core.ad.domain.model.AdRequest
import com.zenvitec.buzzad.benefit.core.ad.domain.model.AdResult
import com.zenvitec.buzzad.benefit.core.ad.domain.repository.AdRepository
import io.reactivex.Single
import javax.inject.Inject

class AdRepositoryImpl
    @Inject
    constructor(
        private val adDataSource: AdDataSource,
    ) : AdRepository {
        // Passes the request and target through unchanged, with no caching or mapping at this
        // layer.
        override fun fetchAds(
            adRequest: AdRequest,
            requestTarget: RequestTarget,
        ): Single<AdResult> = adDataSource.fetchAds(adRequest, requestTarget)

        // Unlike fetchAds, the meta call carries no RequestTarget.
        override fun fetchAdsMeta(adRequest: AdRequest): Single<AdMetaResult> = adDataSource.fetchAdsMeta(adRequest)
    }
