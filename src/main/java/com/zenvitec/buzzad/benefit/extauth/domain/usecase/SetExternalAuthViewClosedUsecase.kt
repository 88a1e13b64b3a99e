/*
 * Publishes an external-auth-closed event on the RxBus when the returned Completable is
 * subscribed, then completes; calling invoke alone publishes nothing.
 */
package com.zenvitec.buzzad.benefit.extauth.domain.usecase

import com.zenvitec.buzzad.benefit.extauth.domain.model.RxBusEventExternalAuthClosed
import com.zenvitec.lib.rxbus.RxBus

import io.reactivex.Completable

import javax.inject.Inject

class SetExternalAuthViewClosedUsecase @Inject constructor(
    private val rxBus: RxBus,
) {
    operator fun invoke(): Completable {
        return Completable.create { emitter ->
            rxBus.publish(RxBusEventExternalAuthClosed())
            emitter.onComplete()
        }
    }
}
