/*
 * Runs the consent sheet as an intent-to-state loop. The view posts Intent values, and a
 * forever-observer turns each one into consent changes on PrivacyPolicyManager, tracking events,
 * and a ViewState for the view to render. Granting is allowed only while the checkbox flag is
 * true. A listener registered at construction closes the view once an accepted update arrives.
 * Clearing the model revokes consent if the sheet was left without a decision.
 */
package com.zenvitec.buzzad.benefit.privacy

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.zenvitec.buzzad.benefit.privacy.bi.PrivacyPolicyEventTracker

class PrivacyPolicyFragmentViewModel(
    private val privacyPolicyManager: PrivacyPolicyManager,
) : ViewModel() {
    sealed class Intent {
        object ToggleCheckBox : Intent()

        object GrantPolicyConsent : Intent()

        object RevokePolicyConsent : Intent()

        object OpenPrivacyPolicyWebView : Intent()
    }

    sealed class ViewState {
        object DestroyView : ViewState()

        object NoticeNeedToCheckBoxChecked : ViewState()

        class ToggleCheckbox(
            val checked: Boolean,
        ) : ViewState()

        object OpenPrivacyPolicyWebView : ViewState()
    }

    /**
     * Set after a grant or revoke, so onCleared does not revoke again for a decision already made.
     */
    private var viewDestroyRequested = false
    private val intentLiveData = MutableLiveData<Intent>()
    /**
     * observeForever has no lifecycle owner, so onCleared must remove this observer. With
     * setValue, each intent is handled synchronously on the main thread.
     */
    private val intentObserver =
        Observer<Intent> {
            handleIntent(it)
        }

    private val stateLiveData = MutableLiveData<ViewState>()
    /**
     * Starts unchecked, so GrantPolicyConsent sent before any toggle yields
     * NoticeNeedToCheckBoxChecked.
     */
    private val checkedLiveData = MutableLiveData<Boolean>(false)
    private val eventTracker = PrivacyPolicyEventTracker()

    private val privacyPolicyGrantListener =
        object : PrivacyPolicyEventListener {
            override fun onUpdated(accepted: Boolean) {
                onPrivacyPolicyUpdated(accepted)
            }
        }

    /**
     * Construction counts as the sheet being shown, so BOTTOMSHEET_SHOW is tracked once per view
     * model.
     */
    init {
        intentLiveData.observeForever(intentObserver)
        registerPolicyListener()
        eventTracker.trackEvent(
            PrivacyPolicyEventTracker.EventType.BOTTOMSHEET_SHOW,
            PrivacyPolicyEventTracker.EventName.PRIVACY_POLICY_CONSENT,
        )
    }

    override fun onCleared() {
        super.onCleared()
        intentLiveData.removeObserver(intentObserver)
        // Closing without a decision counts as refusal: consent is revoked and a disagree event is
        // tracked. This happens before the listener is removed.
        revokeUnconfirmedConsent()
        unregisterPolicyListener()
    }

    fun setIntent(intent: Intent) {
        intentLiveData.value = intent
    }

    fun getState(): LiveData<ViewState> = stateLiveData

    fun isCheckedPrivacyPolicyGrant(): LiveData<Boolean> = checkedLiveData

    /**
     * Clears the last state so LiveData does not replay a one-shot state such as DestroyView to a
     * re-created view. Observers must tolerate null.
     */
    fun onCreated() {
        stateLiveData.value = null
    }

    private fun handleIntent(intent: Intent) {
        when (intent) {
            is Intent.ToggleCheckBox -> {
                toggleCheckBox()
            }

            is Intent.GrantPolicyConsent -> {
                grantConsent()
            }

            is Intent.RevokePolicyConsent -> {
                revokeConsent()
            }

            is Intent.OpenPrivacyPolicyWebView -> {
                openPrivacyPolicy()
            }
        }
    }

    private fun revokeUnconfirmedConsent() {
        if (!privacyPolicyManager.isConsentGranted() && !viewDestroyRequested) {
            revokeConsent()
        }
    }

    private fun toggleCheckBox() {
        // A null value counts as unchecked. For example, false becomes true and the view receives
        // ToggleCheckbox(true).
        val toggledState = !(checkedLiveData.value ?: false)
        checkedLiveData.value = toggledState
        stateLiveData.value = ViewState.ToggleCheckbox(toggledState)
    }

    private fun grantConsent() {
        // Only an explicit true passes. False or null makes the view prompt for the checkbox
        // instead of granting.
        if (checkedLiveData.value == true) {
            privacyPolicyManager.grantConsent()
            eventTracker.trackEvent(
                PrivacyPolicyEventTracker.EventType.BOTTOMSHEET_CLICK,
                PrivacyPolicyEventTracker.EventName.PRIVACY_POLICY_CONSENT_AGREE,
            )
            // Set before DestroyView is emitted so that a later onCleared skips
            // revokeUnconfirmedConsent.
            viewDestroyRequested = true
            stateLiveData.value = ViewState.DestroyView
        } else {
            stateLiveData.value = ViewState.NoticeNeedToCheckBoxChecked
        }
    }

    private fun revokeConsent() {
        privacyPolicyManager.revokeConsent()
        eventTracker.trackEvent(
            PrivacyPolicyEventTracker.EventType.BOTTOMSHEET_CLICK,
            PrivacyPolicyEventTracker.EventName.PRIVACY_POLICY_CONSENT_DISAGREE,
        )
        viewDestroyRequested = true
        stateLiveData.value = ViewState.DestroyView
    }

    private fun openPrivacyPolicy() {
        stateLiveData.value = ViewState.OpenPrivacyPolicyWebView
        eventTracker.trackEvent(
            PrivacyPolicyEventTracker.EventType.BOTTOMSHEET_CLICK,
            PrivacyPolicyEventTracker.EventName.PRIVACY_POLICY_ENTER_WEBPAGE,
        )
    }

    private fun onPrivacyPolicyUpdated(accepted: Boolean) {
        // Only acceptance closes the view. A false update leaves the sheet open.
        if (accepted) {
            unregisterPolicyListener()
            stateLiveData.value = ViewState.DestroyView
        }
    }

    private fun registerPolicyListener() {
        privacyPolicyManager.getPrivacyPolicyGrantUseCase().registerPrivacyPolicyUpdateListener(privacyPolicyGrantListener)
    }

    private fun unregisterPolicyListener() {
        privacyPolicyManager.getPrivacyPolicyGrantUseCase().unregisterPrivacyPolicyUpdateListener(privacyPolicyGrantListener)
    }
}
