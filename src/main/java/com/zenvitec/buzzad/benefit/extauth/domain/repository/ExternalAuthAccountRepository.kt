package com.zenvitec.buzzad.benefit.extauth.domain.repository

import com.zenvitec.buzzad.benefit.extauth.domain.model.ExternalAuthAccount
import io.reactivex.Single

/**
 * Fetches the linked account asynchronously. Its gender and birth year may be null.
 */
internal interface ExternalAuthAccountRepository {
    /**
     * 연동 계정 정보를 가져오기 위한 메서드
     * @return 연동 계정 객체
     */
    fun getAccount(): Single<ExternalAuthAccount>
}
