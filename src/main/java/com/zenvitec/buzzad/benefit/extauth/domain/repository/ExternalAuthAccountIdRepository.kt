package com.zenvitec.buzzad.benefit.extauth.domain.repository

/**
 * Keeps the linked account id. load may return null, so callers must handle absence.
 */
internal interface ExternalAuthAccountIdRepository {
    /**
     * 연동 계정 아이디 저장 및 가져오기
     */
    fun saveAccountId(accountId: String)

    fun loadAccountId(): String?

    fun resetAccountId()
}
