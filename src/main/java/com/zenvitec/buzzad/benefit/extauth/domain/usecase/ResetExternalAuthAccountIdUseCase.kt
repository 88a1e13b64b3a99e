/*
 * Calls resetAccountId on the repository that the save and load account id use cases also use.
 */
package com.zenvitec.buzzad.benefit.extauth.domain.usecase

import com.zenvitec.buzzad.benefit.extauth.domain.repository.ExternalAuthAccountIdRepository
import javax.inject.Inject

internal class ResetExternalAuthAccountIdUseCase @Inject constructor(
    private val accountIdRepository: ExternalAuthAccountIdRepository
) {
    /**
     * The return only passes on Unit from resetAccountId.
     */
    fun execute() {
        return accountIdRepository.resetAccountId()
    }
}
