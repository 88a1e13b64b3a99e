/*
 * Adapts SessionCache to the SessionDataSource contract by passing each operation straight through
 * to the cache.
 */
package com.zenvitec.lib.session.data.source

import com.zenvitec.lib.session.data.cache.SessionCache
import com.zenvitec.lib.session.domain.model.Session
import com.zenvitec.lib.session.domain.model.SessionRequest
import io.reactivex.Completable
import io.reactivex.Single
import javax.inject.Inject

internal class SessionCacheDataSource @Inject constructor(
    private val sessionCache: SessionCache
) : SessionDataSource {

    /**
     * The request is ignored, so every request gets whatever loadSession emits. An error from the
     * load drives the repository's remote fallback.
     */
    override fun getSession(sessionRequest: SessionRequest): Single<Session> {
        return sessionCache.loadSession()
    }

    override fun invalidateSession(): Completable {
        return sessionCache.invalidateSession()
    }

    override fun storeSession(session: Session): Completable {
        return sessionCache.storeSession(session)
    }
}
