/*
 * Repository for the external auth session string. Every call goes straight to the injected
 * ExternalAuthSessionDatasource, which ExtauthModule binds to the local store, so the repository
 * adds no caching or checks of its own.
 */
package com.zenvitec.buzzad.benefit.extauth.data.repository

import com.zenvitec.buzzad.benefit.extauth.data.ExternalAuthSessionDatasource
import com.zenvitec.buzzad.benefit.extauth.domain.repository.ExternalAuthSessionRepository

import javax.inject.Inject

internal class ExternalAuthSessionRepositoryImpl @Inject constructor(
        private val datasource: ExternalAuthSessionDatasource) : ExternalAuthSessionRepository {

    override fun cacheSession(session: String) {
        datasource.cacheSession(session = session)
    }

    override fun loadSession(): String? {
        return datasource.loadSession()
    }

    override fun resetSession() {
        datasource.resetSession()
    }
}
