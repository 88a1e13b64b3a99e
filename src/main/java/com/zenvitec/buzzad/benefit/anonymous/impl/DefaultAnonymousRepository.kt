package com.zenvitec.buzzad.benefit.anonymous.impl

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase

/**
 * Anonymous while the SDK's session holds no user id (no user profile was set, or it was cleared).
 */
class DefaultAnonymousRepository {
    fun isAnonymous(): Boolean = BuzzAdBenefitBase.getInstance().core.userProfile.userId.isNullOrEmpty()
}
