/*
 * Submits a RewardRequest through RewardRepository and hands back the bodiless Retrofit Response
 * unchanged, so this use case adds no status checking, retries or error mapping.
 */
package com.zenvitec.buzzad.benefit.core.ad.domain.usecase

import com.zenvitec.buzzad.benefit.core.ad.domain.model.RewardRequest
import com.zenvitec.buzzad.benefit.core.ad.domain.repository.RewardRepository

import io.reactivex.Single

import javax.inject.Inject

import retrofit2.Response

class RequestRewardUseCase @Inject constructor(private val rewardRepository: RewardRepository) {
    fun execute(request: RewardRequest): Single<Response<Void>> {
        return rewardRepository.requestReward(request)
    }
}
