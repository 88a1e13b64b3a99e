/*
 * Calls resetSession on the session repository, the same one the cache and load session use cases
 * use.
 */
package com.zenvitec.buzzad.benefit.extauth.domain.usecase

import com.zenvitec.buzzad.benefit.extauth.domain.repository.ExternalAuthSessionRepository
import javax.inject.Inject

internal class ResetExternalAuthSessionUseCase @Inject constructor(
    private val sessionRepository: ExternalAuthSessionRepository
) {
    /**
     * Returning the call only passes on Unit.
     */
    fun execute() {
        return sessionRepository.resetSession()
    }
}
