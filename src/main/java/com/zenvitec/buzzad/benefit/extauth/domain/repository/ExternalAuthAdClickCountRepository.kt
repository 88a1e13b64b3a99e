package com.zenvitec.buzzad.benefit.extauth.domain.repository

/**
 * Counts ad clicks as a Long. Both increment and load are synchronous calls.
 */
internal interface ExternalAuthAdClickCountRepository {
    /**
     * 광고 클릭 수 저장 및 가져오기
     */
    fun incrementAdClickCount()

    fun loadAdClickCount(): Long
}
