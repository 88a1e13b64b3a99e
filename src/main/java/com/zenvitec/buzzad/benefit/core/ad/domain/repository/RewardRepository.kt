/*
 * Defines the reward calls as RxJava Singles. Two send a request or event and yield only a
 * bodiless Retrofit Response, while two take a URL and yield a parsed status or conversion result.
 */
package com.zenvitec.buzzad.benefit.core.ad.domain.repository

import com.zenvitec.buzzad.benefit.core.ad.domain.model.ConversionCheckResponse
import com.zenvitec.buzzad.benefit.core.ad.domain.model.RewardRequest
import com.zenvitec.buzzad.benefit.core.ad.domain.model.RewardStatusCheckResponse

import io.reactivex.Single

import retrofit2.Response

interface RewardRepository {
    /**
     * With Response<Void>, callers read the HTTP status and headers, and no body is parsed.
     */
    fun requestReward(request: RewardRequest): Single<Response<Void>>

    fun requestRewardEvent(eventUrl: String): Single<Response<Void>>

    fun requestStatusCheck(statusCheckUrl: String): Single<RewardStatusCheckResponse>

    fun requestConversionCheck(conversionCheckUrl: String): Single<ConversionCheckResponse>
}
