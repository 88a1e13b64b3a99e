/*
 * Joins the remote privacy-UI flag to the local data source that holds the consent state.
 * initPrivacyPolicyUiState subscribes to the flag and stores the result as the UI state. When the
 * result is INVISIBLE, it first marks consent as accepted, so isAccepted is true whenever the
 * sheet is hidden. Reads and writes of acceptance go straight to the data source.
 */
package com.zenvitec.buzzad.benefit.privacy.data.repository

import com.zenvitec.buzzad.benefit.privacy.data.PrivacyPolicyUiState
import com.zenvitec.buzzad.benefit.privacy.data.source.PrivacyPolicyDataSource
import com.zenvitec.buzzad.benefit.privacy.domain.repository.PrivacyPolicyRepository
import com.zenvitec.buzzad.benefit.remoteconfig.BuzzAdBenefitRemoteConfigService
import com.zenvitec.lib.BuzzLog
import javax.inject.Inject

internal class PrivacyPolicyRepositoryImpl
    @Inject
    constructor(
        private val privacyPolicyDataSource: PrivacyPolicyDataSource,
        private val buzzAdBenefitRemoteConfigService: BuzzAdBenefitRemoteConfigService,
    ) : PrivacyPolicyRepository {
        override val privacyPolicyState get() = privacyPolicyDataSource.uiState

        override fun initPrivacyPolicyUiState() {
            buzzAdBenefitRemoteConfigService.privacyUiEnabled().subscribe(
                {
                    // Acceptance is written before the UI state, so it is already stored by the
                    // time INVISIBLE is set.
                    if (it == PrivacyPolicyUiState.INVISIBLE) {
                        updateAcceptedStatus(true)
                    }
                    privacyPolicyDataSource.setUiState(it)
                },
                {
                    // On failure this only logs, and the data source keeps its previous UI state.
                    BuzzLog.e(
                        TAG,
                        "'buzzAdBenefitRemoteConfigService.isPrivacyUiEnabled()' is failed throwable : $it",
                    )
                },
            )
        }

        override fun isAccepted(): Boolean = privacyPolicyDataSource.isAccepted()

        override fun updateAcceptedStatus(accepted: Boolean) {
            privacyPolicyDataSource.updateAcceptedStatus(accepted)
        }

        companion object {
            private const val TAG = "PrivacyPolicyRepositoryImpl"
        }
    }
