/*
 * Defines how ads are loaded. Both methods take an AdRequest and return an RxJava Single that
 * emits one result or one error.
 */
package com.zenvitec.buzzad.benefit.core.ad.domain.repository

import com.zenvitec.buzzad.benefit.core.ad.RequestTarget
import com.zenvitec.buzzad.benefit.core.ad.domain.model.AdMetaResult
import com.zenvitec.buzzad.benefit.core.ad.domain.model.AdRequest
import com.zenvitec.buzzad.benefit.core.ad.domain.model.AdResult

import io.reactivex.Single

interface AdRepository {
    /**
     * Only this method takes a RequestTarget alongside the request. fetchAdsMeta takes the request
     * alone and yields AdMetaResult instead.
     */
    fun fetchAds(
        adRequest: AdRequest,
        requestTarget: RequestTarget,
    ): Single<AdResult>

    fun fetchAdsMeta(adRequest: AdRequest): Single<AdMetaResult>
}
