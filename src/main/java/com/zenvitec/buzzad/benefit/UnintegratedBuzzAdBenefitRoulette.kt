/*
 * Implements the roulette interface with no game behind it. Each request is answered at once, on
 * the caller's thread, with a negative result. The constructor takes the same arguments as the
 * integrated class, feedGame may be null, and all of them are dropped. init and both setters do
 * nothing, and the notification status is fixed at false.
 */
package com.zenvitec.buzzad.benefit

import android.app.Activity
import android.content.Context
import com.zenvitec.buzzad.benefit.core.models.UserProfile
import com.zenvitec.buzzad.benefit.externalprofile.domain.usecase.GetExternalProfileUseCase
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.feed.game.SdkFeedGame
import com.zenvitec.buzzad.benefit.remoteconfig.BuzzAdBenefitRemoteConfigService
import com.zenvitec.buzzad.benefit.roulette.RouletteNotificationAction
import com.zenvitec.buzzad.benefit.roulette.RouletteNotificationServiceConfig
import com.zenvitec.buzzad.benefit.roulette.RouletteNotificationStatusListener

/**
 * The roulette when its module is not integrated: every request fails or reports it unavailable.
 */
internal class UnintegratedBuzzAdBenefitRoulette(
    context: Context,
    appId: String,
    feedGame: SdkFeedGame?,
) : BuzzAdBenefitRoulette {
    /**
     * Nothing to set up, so init has no effect however often it is called.
     */
    override fun init(
        feedConfig: FeedConfig,
        getExternalProfileUseCase: GetExternalProfileUseCase,
        buzzAdBenefitRemoteConfigService: BuzzAdBenefitRemoteConfigService,
    ) {}

    override fun checkRouletteAvailability(
        context: Context,
        userProfile: UserProfile,
        rouletteAvailabilityListener: RouletteAvailabilityListener,
    ) {
        rouletteAvailabilityListener.onNotAvailable()
    }

    override fun startRoulette(activity: Activity, rouletteStartListener: RouletteStartListener) {
        rouletteStartListener.onFailure()
    }

    override fun getAvailableRouletteTicketCount(rouletteAvailableTicketCountListener: RouletteAvailableTicketCountListener) {
        rouletteAvailableTicketCountListener.onFailure()
    }

    override fun setRouletteNotificationStatus(
        context: Context,
        useNotification: Boolean,
        rouletteNotificationStatusListener: RouletteNotificationStatusListener,
    ) {
        // Notifications are reported off with code -1 and a text reason, whatever useNotification
        // asked for.
        rouletteNotificationStatusListener.onStatus(false, -1, "Roulette is not integrated.")
    }

    /**
     * A constant, so reading it after asking to turn notifications on still gives false.
     */
    override val rouletteNotificationStatus: Boolean = false

    override fun setRouletteNotificationServiceConfig(rouletteNotificationServiceConfig: RouletteNotificationServiceConfig) {}

    override fun setRouletteNotificationAction(rouletteNotificationAction: RouletteNotificationAction) {}
}
