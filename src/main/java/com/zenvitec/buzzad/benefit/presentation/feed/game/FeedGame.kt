package com.zenvitec.buzzad.benefit.presentation.feed.game

import android.app.Activity
import android.content.Context
import com.zenvitec.buzzad.benefit.roulette.RouletteNotificationAction
import com.zenvitec.buzzad.benefit.roulette.RouletteNotificationServiceConfig
import com.zenvitec.buzzad.benefit.roulette.RouletteNotificationStatusListener
import io.reactivex.Single

/**
 * A common interface of all games in BuzzAdBenefit Feed Tab
 */
interface FeedGame {
    /**
     * launches the game.
     *
     * @param context : activity context to launch game
     */
    fun launch(context: Context): Single<Boolean>

    /**
     * starts the game.
     *
     * @param activity : target activity to start game
     * @param listener : listener for the result of starting the game
     */
    fun start(activity: Activity, listener: FeedGameStartListener? = null)

    /**
     * sets the notification status.
     *
     * @param context : activity context
     */
    fun setNotificationStatus(
        context: Context,
        useNotification: Boolean,
        rouletteNotificationStatusListener: RouletteNotificationStatusListener?,
    )

    /**
     * The flag for property whether notification is on or not.
     */
    val notificationStatus: Boolean

    /**
     * The flag for property whether user profile is set in Feed Game or not.
     */
    val isProfileSet: Boolean

    /**
     * The flag for property whether the game is available or not.
     */
    val isAvailable: Boolean

    /**
     * sets a RouletteNotificationAction that can have key and action to set initial intent when service starts
     *
     * @param rouletteNotificationAction : a RouletteNotificationAction needed to build initial intent
     */
    fun setNotificationAction(rouletteNotificationAction: RouletteNotificationAction)

    /**
     * Set notification service config to FeedGame
     *
     * @param rouletteNotificationServiceConfig : config data need to start notification service
     */
    fun setNotificationServiceConfig(rouletteNotificationServiceConfig: RouletteNotificationServiceConfig)

    /**
     * Return the notification count.
     */
    val notificationCount: Single<Int>
}
