/*
 * Asks RewardRepository for a reward status check at the given URL and returns its Single of
 * RewardStatusCheckResponse unchanged, with no scheduling or error mapping added.
 */
package com.zenvitec.buzzad.benefit.core.ad.domain.usecase

import com.zenvitec.buzzad.benefit.core.ad.domain.model.RewardStatusCheckResponse
import com.zenvitec.buzzad.benefit.core.ad.domain.repository.RewardRepository

import io.reactivex.Single

import javax.inject.Inject

class RequestRewardCheckStatusUseCase @Inject constructor(private val rewardRepository: RewardRepository) {
    fun execute(requestCheckUrl: String): Single<RewardStatusCheckResponse> {
        return rewardRepository.requestStatusCheck(requestCheckUrl)
    }
}
