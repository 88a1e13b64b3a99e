/*
 * Contract to load, cache and reset a session string; loading may return null.
 */
package com.zenvitec.buzzad.benefit.extauth.data

interface ExternalAuthSessionDatasource {
    fun loadSession(): String?
    fun cacheSession(session: String)
    fun resetSession()
}
