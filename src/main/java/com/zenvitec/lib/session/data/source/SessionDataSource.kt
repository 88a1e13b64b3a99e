/*
 * Contract shared by the cache and remote session sources, so the repository can read from either
 * and store remote results in the cache.
 */
package com.zenvitec.lib.session.data.source

import com.zenvitec.lib.session.domain.model.Session
import com.zenvitec.lib.session.domain.model.SessionRequest
import io.reactivex.Completable
import io.reactivex.Single

internal interface SessionDataSource {

    fun getSession(sessionRequest: SessionRequest): Single<Session>
    fun invalidateSession(): Completable
    fun storeSession(session: Session): Completable
}
