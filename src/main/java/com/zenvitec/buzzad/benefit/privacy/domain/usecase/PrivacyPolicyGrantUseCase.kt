/*
 * Wraps the repository's accepted flag and the event manager's listeners, so callers read, change
 * and observe consent through one object.
 */
package com.zenvitec.buzzad.benefit.privacy.domain.usecase

import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyEventListener
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyEventManager
import com.zenvitec.buzzad.benefit.privacy.domain.repository.PrivacyPolicyRepository
import javax.inject.Inject

internal class PrivacyPolicyGrantUseCase @Inject constructor(
    private val repository: PrivacyPolicyRepository,
    private val eventManager: PrivacyPolicyEventManager,
) {
    fun isAccepted(): Boolean {
        return repository.isAccepted()
    }

    fun registerPrivacyPolicyUpdateListener(listener: PrivacyPolicyEventListener) {
        eventManager.registerPrivacyPolicyUpdatedEventListener(listener)
    }

    fun unregisterPrivacyPolicyUpdateListener(listener: PrivacyPolicyEventListener) {
        eventManager.unregisterPrivacyPolicyUpdatedEventListener(listener)
    }

    fun updateAcceptedStatus(accepted: Boolean) {
        // The flag is stored before the event goes out, and the event is sent on every call, even
        // if the value is unchanged.
        repository.updateAcceptedStatus(accepted)
        eventManager.sendPrivacyPolicyUpdatedEvent(accepted)
    }
}
