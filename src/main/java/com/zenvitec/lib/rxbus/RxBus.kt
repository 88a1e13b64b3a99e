/*
 * Delivers events to subscribers grouped by tag, keeping one serialized PublishSubject per tag in
 * a shared map. Events published to a tag that has no subject yet are dropped. clear() completes
 * every subject before removing it, which ends all current subscriptions.
 */
package com.zenvitec.lib.rxbus

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

object RxBus {
    private val busMap = HashMap<Any, Subject<Any>>()
    private const val COMMON_TAG = "com.zenvitec.lib.rxbus.COMMON_TAG"

    fun publish(event: RxEvent) = publish(event, COMMON_TAG)

    fun publish(event: RxEvent, tag: Any) {
        busMap[tag]?.onNext(event)
    }

    fun <T : RxEvent> register(eventType: Class<T>) = register(eventType, COMMON_TAG)

    fun <T : RxEvent> register(eventType: Class<T>, tag: Any): Observable<T> {
        // Prunes subjects with no observers first, so the subject behind an Observable that was
        // returned but never subscribed is dropped by the next register call.
        clearUnused()
        if (busMap[tag] == null) {
            busMap[tag] = PublishSubject.create<Any>().toSerialized()
        }
        return busMap[tag]!!.ofType(eventType)
    }

    fun clear() {
        val iterator = busMap.iterator()
        while (iterator.hasNext()) {
            iterator.next().value.onComplete()
            iterator.remove()
        }
    }

    private fun clearUnused() {
        val iterator = busMap.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().value.hasObservers().not()) {
                iterator.remove()
            }
        }
    }
}
