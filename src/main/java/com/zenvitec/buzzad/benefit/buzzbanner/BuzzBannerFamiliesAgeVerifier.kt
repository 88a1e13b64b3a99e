package com.zenvitec.buzzad.benefit.buzzbanner

import com.zenvitec.buzzad.benefit.policy.IsRestrictedByFamiliesPolicyUseCase

/**
 * Lets the banner module ask whether the user falls under the families policy.
 */
class BuzzBannerFamiliesAgeVerifier(private val useCase: IsRestrictedByFamiliesPolicyUseCase) {
    fun isRestricted(): Boolean = useCase()
}
