/*
 * Returns whatever loadAccountId gives, null included, with no fallback, so callers must handle
 * the null case themselves.
 */
package com.zenvitec.buzzad.benefit.extauth.domain.usecase

import com.zenvitec.buzzad.benefit.extauth.domain.repository.ExternalAuthAccountIdRepository
import javax.inject.Inject

internal class LoadExternalAuthAccountIdUseCase @Inject constructor(
    private val accountIdRepository: ExternalAuthAccountIdRepository
) {
    fun execute(): String? {
        return accountIdRepository.loadAccountId()
    }
}
