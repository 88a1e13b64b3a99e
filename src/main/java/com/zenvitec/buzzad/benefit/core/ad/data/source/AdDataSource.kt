/*
 * Contract for ad loading: fetchAds returns ads for a request and target, and fetchAdsMeta returns
 * that request's summary metadata, each as an RxJava Single.
 */
package com.zenvitec.buzzad.benefit.core.ad.data.source

import com.zenvitec.buzzad.benefit.core.ad.RequestTarget
import com.zenvitec.buzzad.benefit.core.ad.domain.model.AdMetaResult
import com.zenvitec.buzzad.benefit.core.ad.domain.model.AdRequest
import com.zenvitec.buzzad.benefit.core.ad.domain.model.AdResult
import io.reactivex.Single

interface AdDataSource {
    fun fetchAds(adRequest: AdRequest, requestTarget: RequestTarget): Single<AdResult>
    fun fetchAdsMeta(adRequest: AdRequest): Single<AdMetaResult>
}
