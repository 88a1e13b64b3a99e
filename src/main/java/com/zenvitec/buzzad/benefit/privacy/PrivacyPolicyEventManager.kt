/*
 * Relays privacy policy updates through the shared RxBus. Each registered listener gets its own
 * subscription to PrivacyPolicyUpdatedEvent, and a published event reaches every subscription
 * still open. Subscriptions are kept per listener so unregistering can dispose exactly that one.
 */
package com.zenvitec.buzzad.benefit.privacy

import com.zenvitec.buzzad.benefit.di.BuzzAdBenefitScope
import com.zenvitec.lib.BuzzLog
import com.zenvitec.lib.rxbus.RxBus
import com.zenvitec.lib.rxbus.RxEvent
import io.reactivex.disposables.Disposable
import javax.inject.Inject

@BuzzAdBenefitScope
class PrivacyPolicyEventManager
    @Inject
    constructor() {
        private val disposables: HashMap<Any, Disposable> = HashMap()

        data class PrivacyPolicyUpdatedEvent(
            val accepted: Boolean,
        ) : RxEvent()

        fun registerPrivacyPolicyUpdatedEventListener(listener: PrivacyPolicyEventListener) {
            val disposable =
                RxBus
                    .register(PrivacyPolicyUpdatedEvent::class.java)
                    .subscribe({
                        listener.onUpdated(it.accepted)
                    }, {
                        // Errors are only logged, and Rx ends this subscription after an error.
                        BuzzLog.e(TAG, it)
                    })

            // Keyed by listener, so registering the same listener again replaces the stored
            // handle, and only the latest handle is disposed on unregister.
            disposables[listener] = disposable
        }

        fun sendPrivacyPolicyUpdatedEvent(accepted: Boolean) {
            RxBus.publish(PrivacyPolicyUpdatedEvent(accepted))
        }

        fun unregisterPrivacyPolicyUpdatedEventListener(listener: PrivacyPolicyEventListener) {
            disposables[listener]?.dispose()
            disposables.remove(listener)
        }

        companion object {
            const val TAG = "PrivacyPolicyEventManager"
        }
    }
