package com.zenvitec.buzzad.benefit.presentation

import com.zenvitec.bi.NetworkBlocker
import com.zenvitec.buzzad.benefit.policy.IsRestrictedByFamiliesPolicyUseCase
import javax.inject.Inject

/**
 * Keeps analytics events of a child user off the network.
 */
class BIFamiliesPolicyNetworkBlocker @Inject constructor(
    private val useCase: IsRestrictedByFamiliesPolicyUseCase,
) : NetworkBlocker {
    override val isBlocked: Boolean
        get() = useCase()
}
