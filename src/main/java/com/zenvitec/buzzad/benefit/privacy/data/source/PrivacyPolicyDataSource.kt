/*
 * Contract for storing the privacy policy UI state and the user's accepted flag.
 */
package com.zenvitec.buzzad.benefit.privacy.data.source

import com.zenvitec.buzzad.benefit.privacy.data.PrivacyPolicyUiState

internal interface PrivacyPolicyDataSource {
    val uiState: PrivacyPolicyUiState
    fun setUiState(state: PrivacyPolicyUiState)
    fun isAccepted(): Boolean
    fun updateAcceptedStatus(accepted: Boolean)
}
