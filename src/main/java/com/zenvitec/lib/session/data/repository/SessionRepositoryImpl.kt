/*
 * Serves sessions cache-first: getSession asks the cache source, and if that Single fails for any
 * reason the fallback handler fetches from the remote source instead. A successful remote session
 * is written back into the cache on its own subscription, held in the shared CompositeDisposable.
 * The caller gets the remote session without waiting for that write, and a failed write is only
 * logged. Invalidation touches only the cache.
 */
package com.zenvitec.lib.session.data.repository

import com.zenvitec.lib.BuzzLog
import com.zenvitec.lib.session.CacheDataSource
import com.zenvitec.lib.session.RemoteDataSource
import com.zenvitec.lib.session.data.source.SessionDataSource
import com.zenvitec.lib.session.domain.model.Session
import com.zenvitec.lib.session.domain.model.SessionRequest
import com.zenvitec.lib.session.domain.repository.SessionRepository
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

internal class SessionRepositoryImpl @Inject constructor(
    @CacheDataSource internal val sessionCacheDataSource: SessionDataSource,
    @RemoteDataSource private val sessionRemoteDataSource: SessionDataSource
) : SessionRepository {

    /**
     * Holds the cache-write subscriptions that the fallback handler starts after each successful
     * remote fetch.
     */
    private val compositeDisposable = CompositeDisposable()

    override fun getSession(sessionRequest: SessionRequest): Single<Session> {
        return sessionCacheDataSource.getSession(sessionRequest)
            .onErrorResumeNext(SessionFallbackHandler(sessionRequest))
    }

    /**
     * Only the cache is cleared, because the remote source answers invalidation with
     * UnsupportedOperationException.
     */
    override fun invalidateSession(): Completable {
        return sessionCacheDataSource.invalidateSession()
    }

    // Falls back to the remote source when the cache fails and stores the fetched session in the cache.
    private inner class SessionFallbackHandler(val sessionRequest: SessionRequest) :
        (Throwable) -> SingleSource<out Session> {

        /**
         * Any cache error triggers the remote call, not just a miss. A remote error passes
         * straight to the caller, and in that case nothing is stored.
         */
        override fun invoke(throwable: Throwable): SingleSource<out Session> {
            return sessionRemoteDataSource.getSession(sessionRequest)
                .doOnSuccess { session ->
                    compositeDisposable.add(sessionCacheDataSource.storeSession(session)
                        .subscribe(
                            {},
                            { error ->
                                BuzzLog.e(TAG, error)
                            }
                        ))
                }
        }
    }

    companion object {
        const val TAG = "SessionRepositoryImpl"
    }
}
