/*
 * Hands an ExternalAuthProvider to saveCurrentAuthProvider; LoadExternalAuthCurrentProviderUseCase
 * reads the current provider through loadCurrentAuthProvider on the same repository.
 */
package com.zenvitec.buzzad.benefit.extauth.domain.usecase

import com.zenvitec.buzzad.benefit.extauth.domain.model.ExternalAuthProvider
import com.zenvitec.buzzad.benefit.extauth.domain.repository.ExternalAuthProviderRepository
import javax.inject.Inject

internal class SaveExternalAuthCurrentProviderUseCase @Inject constructor(
    private val providerRepository: ExternalAuthProviderRepository
) {
    fun execute(provider: ExternalAuthProvider) =
        providerRepository.saveCurrentAuthProvider(provider)
}
