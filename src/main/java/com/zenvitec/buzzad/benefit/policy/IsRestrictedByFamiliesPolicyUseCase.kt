package com.zenvitec.buzzad.benefit.policy

import com.zenvitec.buzzad.benefit.config.BuzzAdBenefitBaseConfig
import com.zenvitec.buzzad.benefit.core.auth.BuzzAdSessionRepository
import com.zenvitec.buzzad.benefit.core.models.UserProfile
import java.util.Calendar

/**
 * True when the families policy mode is on and the user is a child, i.e. under [CHILD_AGE_LIMIT]
 * by the birth year of the profile. An unknown birth year does not count as a child.
 */
class IsRestrictedByFamiliesPolicyUseCase(
    private val config: BuzzAdBenefitBaseConfig,
    private val sessionRepository: BuzzAdSessionRepository,
) {
    operator fun invoke(): Boolean = invoke(sessionRepository.userProfile)

    operator fun invoke(userProfile: UserProfile): Boolean {
        if (!config.isFamiliesPolicyModeEnabled) {
            return false
        }
        val birthYear = userProfile.birthYear
        return birthYear > 0 && Calendar.getInstance().get(Calendar.YEAR) - birthYear < CHILD_AGE_LIMIT
    }

    companion object {
        private const val CHILD_AGE_LIMIT = 13
    }
}
