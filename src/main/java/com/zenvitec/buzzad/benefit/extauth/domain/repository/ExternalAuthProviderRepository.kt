package com.zenvitec.buzzad.benefit.extauth.domain.repository

import com.zenvitec.buzzad.benefit.extauth.domain.model.ExternalAuthProvider
import io.reactivex.Single

/**
 * 연동 제휴사 정보를 가져오기 위한 인터페이스
 */
internal interface ExternalAuthProviderRepository {
    /**
     * 현재 연동 제휴사 정보 저장 및 가져오기
     */
    fun saveCurrentAuthProvider(authProvider: ExternalAuthProvider)

    /**
     * The current provider is nullable, so callers must handle its absence. The list below is
     * fetched asynchronously and accepts a null returnUrl.
     */
    fun loadCurrentAuthProvider(): ExternalAuthProvider?

    fun resetCurrentAuthProvider()

    /**
     * 연동 제휴사 정보 목록 가져오기
     * @return 연동 제휴사 객체 목록
     */
    fun getAuthProviders(returnUrl: String?): Single<List<ExternalAuthProvider>>
}
