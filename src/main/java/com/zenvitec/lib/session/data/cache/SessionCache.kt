package com.zenvitec.lib.session.data.cache

import com.zenvitec.lib.session.domain.model.Session
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Cache provider
 */
internal interface SessionCache {

    /**
     * Store session
     *
     * @param session session containing cache content
     * @return completable
     */
    fun storeSession(session: Session): Completable

    /**
     * Load session
     *
     * @return single with session data or error
     */
    fun loadSession(): Single<Session>

    /**
     * Delete session
     *
     * @return completable
     */
    fun invalidateSession(): Completable
}
