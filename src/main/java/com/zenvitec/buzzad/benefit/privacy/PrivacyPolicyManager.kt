/*
 * Public entry point for privacy consent. It reads and writes the accepted status through
 * PrivacyPolicyGrantUseCase and checks PrivacyPolicyUiUseCase for the consent UI state.
 * showConsentUI opens the bottom sheet that hosts PrivacyPolicyFragment and hands the next status
 * update to the caller's listener.
 */
package com.zenvitec.buzzad.benefit.privacy

import android.content.Context
import com.zenvitec.buzzad.benefit.privacy.data.PrivacyPolicyUiState
import com.zenvitec.buzzad.benefit.privacy.domain.usecase.PrivacyPolicyGrantUseCase
import com.zenvitec.buzzad.benefit.privacy.domain.usecase.PrivacyPolicyUiUseCase
import com.zenvitec.buzzresource.bottomsheet.ZenvitecBottomSheet
import javax.inject.Inject

class PrivacyPolicyManager
    @Inject
    internal constructor(
        private val privacyPolicyGrantUseCase: PrivacyPolicyGrantUseCase,
        private val privacyPolicyUiUseCase: PrivacyPolicyUiUseCase,
    ) {
        companion object {}

        // Internal so the view model can register its own update listener on this same use case.
        internal fun getPrivacyPolicyGrantUseCase() = privacyPolicyGrantUseCase

        // True when consent is granted or the UI state is anything other than VISIBLE. For
        // example, not granted and VISIBLE gives false, while not granted with any other state
        // gives true.
        fun canAllocateAd(): Boolean {
            return isConsentGranted() || privacyPolicyUiUseCase.privacyPolicyUiState != PrivacyPolicyUiState.VISIBLE
        }

        fun isConsentGranted(): Boolean = privacyPolicyGrantUseCase.isAccepted()

        fun showConsentUI(
            context: Context,
            listener: PrivacyPolicyEventListener? = null,
        ) {
            // The one-shot wrapper below is registered even when listener is null, so it still
            // removes itself on the first update.
            ZenvitecBottomSheet.startActivity(
                context = context,
                fragmentProvider = PrivacyPolicyBottomSheetFragmentProvider::class.java,
                expand = true,
                cancelable = true,
            )

            // One-shot listener: forwards the first update, then removes itself
            privacyPolicyGrantUseCase.registerPrivacyPolicyUpdateListener(
                object : PrivacyPolicyEventListener {
                    override fun onUpdated(accepted: Boolean) {
                        listener?.onUpdated(accepted)
                        privacyPolicyGrantUseCase.unregisterPrivacyPolicyUpdateListener(this)
                    }
                },
            )
        }

        fun revokeConsent() {
            privacyPolicyGrantUseCase.updateAcceptedStatus(false)
        }

        fun grantConsent() {
            privacyPolicyGrantUseCase.updateAcceptedStatus(true)
        }

        // Delegates UI status initialisation to PrivacyPolicyUiUseCase, whose privacyPolicyUiState
        // is what canAllocateAd reads.
        fun initPrivacyPolicyUiState() {
            privacyPolicyUiUseCase.initPrivacyPolicyRemoteConfigStatus()
        }
    }
