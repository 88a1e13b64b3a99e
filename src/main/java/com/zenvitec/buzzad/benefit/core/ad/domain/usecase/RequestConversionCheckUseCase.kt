/*
 * Hands a conversion check URL to the RewardRepository and returns its Single unchanged. Result
 * and errors come straight from the repository.
 */
package com.zenvitec.buzzad.benefit.core.ad.domain.usecase

import com.zenvitec.buzzad.benefit.core.ad.domain.model.ConversionCheckResponse
import com.zenvitec.buzzad.benefit.core.ad.domain.repository.RewardRepository
import io.reactivex.Single
import javax.inject.Inject

class RequestConversionCheckUseCase @Inject constructor(private val rewardRepository: RewardRepository) {
    fun execute(conversionCheckUrl: String): Single<ConversionCheckResponse> {
        return rewardRepository.requestConversionCheck(conversionCheckUrl)
    }
}
