/*
 * Passes a session string straight to the session repository's cacheSession, with no check or
 * change made here.
 */
package com.zenvitec.buzzad.benefit.extauth.domain.usecase

import com.zenvitec.buzzad.benefit.extauth.domain.repository.ExternalAuthSessionRepository
import javax.inject.Inject

internal class CacheExternalAuthSessionUseCase @Inject constructor(
    private val sessionRepository: ExternalAuthSessionRepository
) {
    fun execute(session: String) = sessionRepository.cacheSession(session)
}
