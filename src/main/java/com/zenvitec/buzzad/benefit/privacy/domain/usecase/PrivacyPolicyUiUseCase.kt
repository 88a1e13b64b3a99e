/*
 * Exposes the repository's privacy policy UI state and triggers its initialisation; the state
 * getter asks the repository on every access, with no caching here.
 */
package com.zenvitec.buzzad.benefit.privacy.domain.usecase

import com.zenvitec.buzzad.benefit.privacy.data.PrivacyPolicyUiState
import com.zenvitec.buzzad.benefit.privacy.domain.repository.PrivacyPolicyRepository
import javax.inject.Inject

internal class PrivacyPolicyUiUseCase @Inject constructor(
    private val repository: PrivacyPolicyRepository
) {

    val privacyPolicyUiState: PrivacyPolicyUiState
        get() = repository.privacyPolicyState

    internal fun initPrivacyPolicyRemoteConfigStatus() {
        repository.initPrivacyPolicyUiState()
    }
}
