package com.zenvitec.buzzad.benefit.extauth.domain.repository

import com.zenvitec.buzzad.benefit.extauth.domain.model.AccountAuthorizationState
import io.reactivex.Single

/**
 * Looks up, per provider key, whether the linked account is granted, delivered as a Single.
 */
internal interface ExternalAuthAccountAuthorizationStateRepository {
    /**
     * 권한 상태 조회를 위한 메서드
     * @param authProviderKey 권한을 가져오기 위한 authProviderKey 값
     * @return 권한 상태 정보 객체
     */
    fun getAccountAuthorizationState(authProviderKey: String): Single<AccountAuthorizationState>
}
