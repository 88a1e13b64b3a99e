package com.zenvitec.buzzad.benefit

import android.app.Activity
import android.content.Context
import com.zenvitec.buzzad.benefit.core.models.UserProfile
import com.zenvitec.buzzad.benefit.externalprofile.domain.usecase.GetExternalProfileUseCase
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.remoteconfig.BuzzAdBenefitRemoteConfigService
import com.zenvitec.buzzad.benefit.roulette.RouletteNotificationAction
import com.zenvitec.buzzad.benefit.roulette.RouletteNotificationServiceConfig
import com.zenvitec.buzzad.benefit.roulette.RouletteNotificationStatusListener

/**
 * BenefitHub roulette.
 */
internal interface BuzzAdBenefitRoulette {

    /**
     * Initialize BuzzAdBenefitRoulette internal functions.
     * @suppress
     */
    fun init(feedConfig: FeedConfig, getExternalProfileUseCase: GetExternalProfileUseCase, buzzAdBenefitRemoteConfigService: BuzzAdBenefitRemoteConfigService)

    /**
     * Check ticket availability in user's profile.
     *
     * @param userProfile     User's profile
     * @param rouletteAvailabilityListener RouletteAvailabilityListener
     */
    fun checkRouletteAvailability(
        context: Context,
        userProfile: UserProfile,
        rouletteAvailabilityListener: RouletteAvailabilityListener
    )

    /**
     * Open the roulette page.
     *
     * @param activity          [Activity]
     * @param rouletteStartListener [RouletteStartListener]
     */
    fun startRoulette(
        activity: Activity,
        rouletteStartListener: RouletteStartListener
    )

    /**
     * This method shows how many roulette tickets are left.
     *
     * @param rouletteAvailableTicketCountListener
     */
    fun getAvailableRouletteTicketCount(rouletteAvailableTicketCountListener: RouletteAvailableTicketCountListener)

    /**
     * Set if user want to get roulette ticket notification.
     *
     * @param context
     * @param useNotification true if the user wants to receive roulette ticket notifications.
     */
    fun setRouletteNotificationStatus(context: Context, useNotification: Boolean, rouletteNotificationStatusListener: RouletteNotificationStatusListener)

    /**
     * Returns the status whether a user has received roulette ticket notifications.
     * To get notificationStatus values, call [setRouletteNotificationStatus] first.
     */
    val rouletteNotificationStatus : Boolean

    /**
     * Note that the notification images(infoIcon, headerImage, buttonLinkIcon) should be started with "http://" or "https://".
     * Add a short description about the notification and its benefits.
     */
    fun setRouletteNotificationServiceConfig(rouletteNotificationServiceConfig: RouletteNotificationServiceConfig)

    /**
     * You can override the default actions of MainActivity and LandingActivity that will be called when a roulette notification is clicked.
     * You can also override the notification text and button text on LandingActivity.
     */
    fun setRouletteNotificationAction(rouletteNotificationAction: RouletteNotificationAction)
}
