/*
 * Fetches the list of providers from the provider repository, with or without a return URL.
 */
package com.zenvitec.buzzad.benefit.extauth.domain.usecase

import com.zenvitec.buzzad.benefit.extauth.domain.model.ExternalAuthProvider
import com.zenvitec.buzzad.benefit.extauth.domain.repository.ExternalAuthProviderRepository
import io.reactivex.Single
import javax.inject.Inject

internal class GetExternalAuthProvidersUseCase @Inject constructor(
    private val providerRepository: ExternalAuthProviderRepository
) {
    /**
     * The no-argument form is the same as execute(null), so the repository gets no return URL.
     */
    fun execute(): Single<List<ExternalAuthProvider>> {
        return execute(null)
    }

    /**
     * The return URL, null or not, goes to getAuthProviders as given.
     */
    fun execute(returnUrl: String?): Single<List<ExternalAuthProvider>> {
        return providerRepository.getAuthProviders(returnUrl)
    }
}
