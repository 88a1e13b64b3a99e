package com.zenvitec.sdk

import android.app.Application
import com.zenvitec.buzzad.benefit.BuzzAdBenefit
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.BuzzAdBenefitConfig
import com.zenvitec.buzzad.benefit.core.models.UserProfile

/**
 * The app's entry to the SDK: initialise once, then hand over or clear the user profile.
 */
object ZenvitecSdk {

    @JvmStatic
    fun initialize(application: Application, config: BuzzAdBenefitConfig) {
        BuzzAdBenefit.init(application, config)
    }

    /**
     * Without a user id the profile is cleared (logout): only the ad id stays. Before initialize
     * there is no core to hold a profile, so nothing happens.
     */
    @JvmStatic
    fun setUserProfile(
        userId: String?,
        gender: String?,
        birthYear: Int?,
        region: String?,
        adId: String?,
        sessionKey: String?,
    ) {
        if (!BuzzAdBenefit.isInitialized()) {
            return
        }
        val authManager = BuzzAdBenefitBase.getInstance().core.authManager
        if (userId == null) {
            authManager.updateUserProfile(null)
            return
        }
        val builder = UserProfile.Builder(authManager.userProfile)
            .userId(userId)
            .gender(gender)
            .birthYear(birthYear ?: 0)
            .region(region)
        if (adId != null) builder.adId(adId)
        if (sessionKey != null) builder.sessionKey(sessionKey)
        authManager.updateUserProfile(builder.build())
    }
}
