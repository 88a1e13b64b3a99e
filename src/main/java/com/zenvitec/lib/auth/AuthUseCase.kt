/*
 * Hands login and token reads straight to AuthRepository and adds no logic of its own.
 */
package com.zenvitec.lib.auth

import io.reactivex.Single

class AuthUseCase(private val authRepository: AuthRepository) {
    fun logIn(account: Account): Single<String> = authRepository.logIn(account)

    fun sessionToken(): Single<String> = authRepository.sessionToken()
}
