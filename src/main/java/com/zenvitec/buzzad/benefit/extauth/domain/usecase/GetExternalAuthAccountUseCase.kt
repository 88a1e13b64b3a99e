/*
 * Returns the account repository's Single of ExternalAuthAccount as is; nothing is caught here, so
 * callers must handle errors when they subscribe.
 */
package com.zenvitec.buzzad.benefit.extauth.domain.usecase

import com.zenvitec.buzzad.benefit.extauth.domain.model.ExternalAuthAccount
import com.zenvitec.buzzad.benefit.extauth.domain.repository.ExternalAuthAccountRepository
import io.reactivex.Single
import javax.inject.Inject

internal class GetExternalAuthAccountUseCase @Inject constructor(
    private val accountRepository: ExternalAuthAccountRepository
) {
    fun execute(): Single<ExternalAuthAccount> {
        return accountRepository.getAccount()
    }
}
