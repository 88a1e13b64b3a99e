/*
 * Returns the session string from loadSession as is, null included; the cache and reset session
 * use cases act on the same repository.
 */
package com.zenvitec.buzzad.benefit.extauth.domain.usecase

import com.zenvitec.buzzad.benefit.extauth.domain.repository.ExternalAuthSessionRepository
import javax.inject.Inject

internal class LoadExternalAuthSessionUseCase @Inject constructor(
    private val sessionRepository: ExternalAuthSessionRepository
) {
    fun execute(): String? {
        return sessionRepository.loadSession()
    }
}
