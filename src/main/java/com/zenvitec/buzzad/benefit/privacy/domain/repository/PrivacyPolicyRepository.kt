/*
 * Domain-side contract exposing the privacy policy UI state, its initialisation, and the accepted
 * flag.
 */
package com.zenvitec.buzzad.benefit.privacy.domain.repository

import com.zenvitec.buzzad.benefit.privacy.data.PrivacyPolicyUiState

internal interface PrivacyPolicyRepository {
    val privacyPolicyState: PrivacyPolicyUiState
    fun initPrivacyPolicyUiState()
    fun updateAcceptedStatus(accepted: Boolean)
    fun isAccepted(): Boolean
}
