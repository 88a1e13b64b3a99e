/*
 * Passes session requests and invalidation straight through to the injected SessionRepository,
 * adding no checks or logic of its own.
 */
package com.zenvitec.lib.session.domain

import com.zenvitec.lib.session.domain.model.Session
import com.zenvitec.lib.session.domain.model.SessionRequest
import com.zenvitec.lib.session.domain.repository.SessionRepository

import io.reactivex.Completable
import io.reactivex.Single

import javax.inject.Inject

class SessionUseCase @Inject constructor(
        private val sessionRepository: SessionRepository) {

    /**
     * Emits the whole Session from the repository, not just an id; the request is not validated
     * here.
     */
    fun getSessionId(sessionRequest: SessionRequest): Single<Session> {
        return sessionRepository.getSession(sessionRequest)
    }

    fun invalidateSession(): Completable {
        return sessionRepository.invalidateSession()
    }
}
