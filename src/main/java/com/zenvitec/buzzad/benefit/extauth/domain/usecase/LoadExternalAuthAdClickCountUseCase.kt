/*
 * Reads the ad click count as a Long from the repository; IncrementExternalAuthAdClickCountUseCase
 * is the use case that raises it.
 */
package com.zenvitec.buzzad.benefit.extauth.domain.usecase

import com.zenvitec.buzzad.benefit.extauth.domain.repository.ExternalAuthAdClickCountRepository
import javax.inject.Inject

internal class LoadExternalAuthAdClickCountUseCase @Inject constructor(
    private val adClickCountRepository: ExternalAuthAdClickCountRepository
) {
    fun execute(): Long {
        return adClickCountRepository.loadAdClickCount()
    }
}
