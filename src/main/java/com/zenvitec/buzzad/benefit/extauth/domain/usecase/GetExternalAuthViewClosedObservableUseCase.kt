/*
 * Returns the Observable the RxBus gives when RxBusEventExternalAuthClosed's class is registered
 * with it.
 */
package com.zenvitec.buzzad.benefit.extauth.domain.usecase

import com.zenvitec.buzzad.benefit.extauth.domain.model.RxBusEventExternalAuthClosed
import com.zenvitec.lib.rxbus.RxBus
import io.reactivex.Observable
import javax.inject.Inject

internal class GetExternalAuthViewClosedObservableUseCase @Inject constructor(
    private val rxBus: RxBus
) {
    /**
     * As an operator, this lets an instance be called as useCase().
     */
    operator fun invoke(): Observable<RxBusEventExternalAuthClosed> {
        return rxBus.register(RxBusEventExternalAuthClosed::class.java)
    }
}
