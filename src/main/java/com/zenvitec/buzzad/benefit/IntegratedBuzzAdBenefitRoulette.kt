/*
 * Turns SdkFeedGame into a BuzzAdBenefitRoulette by mapping the game's state and results onto the
 * roulette listeners. init starts the game with the application and app id, and ignores the feed
 * config, profile use case and remote config service it receives. Availability, start and
 * ticket-count results reach the caller only through listener callbacks. Notification settings are
 * passed straight to the game.
 */
package com.zenvitec.buzzad.benefit

import android.app.Activity
import android.app.Application
import android.content.Context
import com.zenvitec.buzzad.benefit.core.models.UserProfile
import com.zenvitec.buzzad.benefit.externalprofile.domain.usecase.GetExternalProfileUseCase
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.feed.game.FeedGameStartListener
import com.zenvitec.buzzad.benefit.presentation.feed.game.SdkFeedGame
import com.zenvitec.buzzad.benefit.remoteconfig.BuzzAdBenefitRemoteConfigService
import com.zenvitec.buzzad.benefit.roulette.RouletteNotificationAction
import com.zenvitec.buzzad.benefit.roulette.RouletteNotificationServiceConfig
import com.zenvitec.buzzad.benefit.roulette.RouletteNotificationStatusListener

/**
 * The roulette when its module is integrated: each call goes to the module's game.
 */
internal class IntegratedBuzzAdBenefitRoulette(
    private val context: Context,
    private val appId: String,
    private val feedGame: SdkFeedGame,
) : BuzzAdBenefitRoulette {
    override fun init(
        feedConfig: FeedConfig,
        getExternalProfileUseCase: GetExternalProfileUseCase,
        buzzAdBenefitRemoteConfigService: BuzzAdBenefitRemoteConfigService,
    ) {
        // The application context keeps the game from holding an activity. The cast throws
        // ClassCastException if that context is not an Application.
        feedGame.init(context.applicationContext as Application, appId)
    }

    /**
     * The context and profile go unused: the answer depends only on the game's isAvailable flag
     * and is delivered synchronously.
     */
    override fun checkRouletteAvailability(
        context: Context,
        userProfile: UserProfile,
        rouletteAvailabilityListener: RouletteAvailabilityListener,
    ) {
        if (feedGame.isAvailable) {
            rouletteAvailabilityListener.onAvailable()
        } else {
            rouletteAvailabilityListener.onNotAvailable()
        }
    }

    override fun startRoulette(activity: Activity, rouletteStartListener: RouletteStartListener) {
        // Wraps the roulette listener so the game's FeedGameStartListener callbacks map one to one
        // onto it.
        feedGame.start(activity, object : FeedGameStartListener {
            override fun onSuccess() = rouletteStartListener.onSuccess()

            override fun onFailure() = rouletteStartListener.onFailure()
        })
    }

    override fun getAvailableRouletteTicketCount(rouletteAvailableTicketCountListener: RouletteAvailableTicketCountListener) {
        // No scheduler is set here, so callbacks run on whatever thread notificationCount emits
        // on. Each emitted value calls onSuccess, and an error calls onFailure.
        feedGame.notificationCount.subscribe(
            { rouletteAvailableTicketCountListener.onSuccess(it) },
            { rouletteAvailableTicketCountListener.onFailure() },
        )
    }

    override fun setRouletteNotificationStatus(
        context: Context,
        useNotification: Boolean,
        rouletteNotificationStatusListener: RouletteNotificationStatusListener,
    ) {
        feedGame.setNotificationStatus(context, useNotification, rouletteNotificationStatusListener)
    }

    /**
     * Read from the game on every access and never cached here.
     */
    override val rouletteNotificationStatus: Boolean
        get() = feedGame.notificationStatus

    override fun setRouletteNotificationServiceConfig(rouletteNotificationServiceConfig: RouletteNotificationServiceConfig) {
        feedGame.setNotificationServiceConfig(rouletteNotificationServiceConfig)
    }

    override fun setRouletteNotificationAction(rouletteNotificationAction: RouletteNotificationAction) {
        feedGame.setNotificationAction(rouletteNotificationAction)
    }
}
