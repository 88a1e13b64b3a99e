/*
 * Wraps the auth server's login call and one SharedPreferences entry. The repository calls
 * requestToken and then saveToken, and getToken reads the entry back.
 */
package com.zenvitec.lib.auth.repo

import android.content.SharedPreferences
import com.zenvitec.auth.api.AuthServiceApi
import com.zenvitec.lib.auth.Account
import io.reactivex.Single

/**
 * Requests tokens from the auth server and keeps the last one.
 */
class AuthDataSource(
    private val authServiceApi: AuthServiceApi,
    private val sharedPreferences: SharedPreferences,
) {
    fun requestToken(account: Account, adId: String): Single<String> {
        return authServiceApi.logIn(account.appId, account.userId, adId)
            .map { it.get(KEY_TOKEN).asString }
    }

    /**
     * Null until saveToken has run against this preferences file.
     */
    fun getToken(): String? = sharedPreferences.getString(KEY_TOKEN, null)

    fun saveToken(token: String) {
        // apply writes to disk later, but a getToken right after already sees the new value from
        // memory.
        sharedPreferences.edit().putString(KEY_TOKEN, token).apply()
    }

    companion object {
        private const val KEY_TOKEN = "token"
    }
}
