/*
 * Forwards a provider key to the authorization-state repository and returns its Single of
 * AccountAuthorizationState as is, adding no scheduling, caching or error handling.
 */
package com.zenvitec.buzzad.benefit.extauth.domain.usecase

import com.zenvitec.buzzad.benefit.extauth.domain.model.AccountAuthorizationState
import com.zenvitec.buzzad.benefit.extauth.domain.repository.ExternalAuthAccountAuthorizationStateRepository
import io.reactivex.Single
import javax.inject.Inject

internal class GetExternalAuthAccountAuthorizationStateUseCase @Inject constructor(
    private val authorizationStateRepository: ExternalAuthAccountAuthorizationStateRepository
) {
    /**
     * An empty key is not rejected here, so any check on the key is up to the repository.
     */
    fun execute(authProviderKey: String): Single<AccountAuthorizationState> {
        return authorizationStateRepository.getAccountAuthorizationState(
            authProviderKey = authProviderKey
        )
    }
}
