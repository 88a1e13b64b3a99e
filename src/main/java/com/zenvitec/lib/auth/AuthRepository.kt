package com.zenvitec.lib.auth

import com.zenvitec.lib.auth.repo.AdIdDataSource
import com.zenvitec.lib.auth.repo.AuthDataSource
import io.reactivex.Single

class AuthRepository(
    private val authDataSource: AuthDataSource,
    private val adIdDataSource: AdIdDataSource,
) {
    /**
     * The new token replaces the stored one only once the server has answered.
     */
    fun logIn(account: Account): Single<String> {
        return adIdDataSource.getAdId()
            .flatMap { adId -> authDataSource.requestToken(account, adId) }
            .doOnSuccess { authDataSource.saveToken(it) }
    }

    /**
     * The stored token, read without a network call; fails when no login has succeeded yet.
     */
    fun sessionToken(): Single<String> {
        val token = authDataSource.getToken()
            ?: return Single.error(NoSuchElementException("No auth token"))
        return Single.just(token)
    }
}
