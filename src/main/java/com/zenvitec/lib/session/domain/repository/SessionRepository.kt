/*
 * Contract for obtaining and invalidating sessions as RxJava streams: a Single that yields one
 * Session, and a Completable for invalidation.
 */
package com.zenvitec.lib.session.domain.repository

import com.zenvitec.lib.session.domain.model.Session
import com.zenvitec.lib.session.domain.model.SessionRequest

import io.reactivex.Completable
import io.reactivex.Single

interface SessionRepository {
    fun getSession(sessionRequest: SessionRequest): Single<Session>
    fun invalidateSession(): Completable
}
