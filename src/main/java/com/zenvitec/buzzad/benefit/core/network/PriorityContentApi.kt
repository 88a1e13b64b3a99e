/*
 * Retrofit interface for the priority content request.
 */
package com.zenvitec.buzzad.benefit.core.network

import com.zenvitec.buzzad.benefit.core.ad.domain.model.PriorityContentResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface PriorityContentApi {
    @GET("priority_content")
    fun requestPriorityContent(
        @QueryMap(encoded = true) params: Map<String, Any>
    ): Single<PriorityContentResponse>
}
