/*
 * Sends a reward event to the given URL through RewardRepository and returns the raw Retrofit
 * Response, which has no body type, leaving HTTP status handling to the caller.
 */
package com.zenvitec.buzzad.benefit.core.ad.domain.usecase

import com.zenvitec.buzzad.benefit.core.ad.domain.repository.RewardRepository

import io.reactivex.Single

import javax.inject.Inject

import retrofit2.Response

class RequestRewardEventUseCase @Inject constructor(private val rewardRepository: RewardRepository) {
    fun execute(eventUrl: String): Single<Response<Void>> {
        return rewardRepository.requestRewardEvent(eventUrl)
    }
}
