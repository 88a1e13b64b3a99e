/*
 * Calls resetCurrentAuthProvider on the provider repository; the expression body returns that
 * call's Unit.
 */
package com.zenvitec.buzzad.benefit.extauth.domain.usecase

import com.zenvitec.buzzad.benefit.extauth.domain.repository.ExternalAuthProviderRepository
import javax.inject.Inject

internal class ResetExternalAuthCurrentProviderUseCase @Inject constructor(
    private val providerRepository: ExternalAuthProviderRepository
) {
    fun execute() = providerRepository.resetCurrentAuthProvider()
}
