package com.zenvitec.buzzad.benefit.extauth.domain.repository

/**
 * Holds one session string. load may return null, so callers must handle absence.
 */
internal interface ExternalAuthSessionRepository {
    /**
     * 연동 세션 저장 및 가져오기
     */
    fun cacheSession(session: String)

    fun loadSession(): String?

    fun resetSession()
}
