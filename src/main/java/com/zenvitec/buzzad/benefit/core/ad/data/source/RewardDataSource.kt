/*
 * Contract for the reward calls: firing a reward event URL, posting a reward request, and polling
 * status-check and conversion-check URLs. The first two return the raw Retrofit Response with no
 * body.
 */
package com.zenvitec.buzzad.benefit.core.ad.data.source

import com.zenvitec.buzzad.benefit.core.ad.domain.model.ConversionCheckResponse
import com.zenvitec.buzzad.benefit.core.ad.domain.model.RewardRequest
import com.zenvitec.buzzad.benefit.core.ad.domain.model.RewardStatusCheckResponse
import io.reactivex.Single
import retrofit2.Response

interface RewardDataSource {
    fun requestRewardEvent(eventUrl: String): Single<Response<Void>>
    fun requestReward(request: RewardRequest): Single<Response<Void>>
    fun requestStatusCheck(statusCheckUrl: String): Single<RewardStatusCheckResponse>
    fun requestConversionCheck(conversionCheckUrl: String): Single<ConversionCheckResponse>
}
