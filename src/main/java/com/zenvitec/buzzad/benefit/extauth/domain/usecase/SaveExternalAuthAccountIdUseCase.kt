/*
 * Passes an account id to saveAccountId on the account id repository, the same one the load and
 * reset account id use cases call.
 */
package com.zenvitec.buzzad.benefit.extauth.domain.usecase

import com.zenvitec.buzzad.benefit.extauth.domain.repository.ExternalAuthAccountIdRepository
import javax.inject.Inject

internal class SaveExternalAuthAccountIdUseCase @Inject constructor(
    private val accountIdRepository: ExternalAuthAccountIdRepository
) {
    fun execute(accountId: String) {
        accountIdRepository.saveAccountId(accountId)
    }
}
