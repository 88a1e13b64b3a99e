/*
 * Returns the current provider from the provider repository, which the save and reset current
 * provider use cases also call; a null result is passed on for the caller to handle.
 */
package com.zenvitec.buzzad.benefit.extauth.domain.usecase

import com.zenvitec.buzzad.benefit.extauth.domain.model.ExternalAuthProvider
import com.zenvitec.buzzad.benefit.extauth.domain.repository.ExternalAuthProviderRepository
import javax.inject.Inject

internal class LoadExternalAuthCurrentProviderUseCase @Inject constructor(
    private val providerRepository: ExternalAuthProviderRepository
) {
    fun execute(): ExternalAuthProvider? {
        return providerRepository.loadCurrentAuthProvider()
    }
}
