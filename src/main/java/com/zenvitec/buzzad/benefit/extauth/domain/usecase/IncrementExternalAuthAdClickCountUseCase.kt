/*
 * Asks the ad click count repository to increment its count; LoadExternalAuthAdClickCountUseCase
 * reads the count back through loadAdClickCount.
 */
package com.zenvitec.buzzad.benefit.extauth.domain.usecase

import com.zenvitec.buzzad.benefit.extauth.domain.repository.ExternalAuthAdClickCountRepository
import javax.inject.Inject

internal class IncrementExternalAuthAdClickCountUseCase @Inject constructor(
    private val adClickCountRepository: ExternalAuthAdClickCountRepository
) {
    fun execute() {
        adClickCountRepository.incrementAdClickCount()
    }
}
