/*
 * Exposes a roulette entry point that always holds the no-op UnintegratedFeedGame. Callers get a
 * non-null SdkFeedGame whose setters do nothing and whose queries report false or zero.
 */
package com.zenvitec.buzzad.benefit.interactor

import android.app.Activity
import android.app.Application
import android.content.Context
import com.zenvitec.buzzad.benefit.externalprofile.domain.model.ExternalProfile
import com.zenvitec.buzzad.benefit.presentation.feed.game.FeedGameStartListener
import com.zenvitec.buzzad.benefit.presentation.feed.game.SdkFeedGame
import com.zenvitec.buzzad.benefit.roulette.RouletteBIEventListener
import com.zenvitec.buzzad.benefit.roulette.RouletteNotificationAction
import com.zenvitec.buzzad.benefit.roulette.RouletteNotificationServiceConfig
import com.zenvitec.buzzad.benefit.roulette.RouletteNotificationStatusListener
import io.reactivex.Single

/**
 * Access to the roulette module. This app does not hold it, so the roulette answers as not
 * integrated and never available.
 */
object BuzzRouletteInteractor {
    /**
     * Declared nullable but always holds the object below; JvmStatic gives Java callers a static
     * getter.
     */
    @JvmStatic
    val buzzRoulette: SdkFeedGame? = UnintegratedFeedGame

    private object UnintegratedFeedGame : SdkFeedGame {
        @Deprecated("RouletteBIEventListener가 더 이상 사용되지 않습니다.")
        override fun init(application: Application, appId: String, rouletteBIEventListener: RouletteBIEventListener?) {}

        override fun init(application: Application, appId: String) {}

        override val isIntegrated: Boolean = false

        override fun setProfile(externalProfile: ExternalProfile, adid: String) {}

        override fun setZenvitecEnabled(isEnabled: Boolean) {}

        /**
         * Emits false at once without showing anything.
         */
        override fun launch(context: Context): Single<Boolean> = Single.just(false)

        /**
         * Fails through the listener so a caller waiting on it gets an answer; with a null
         * listener nothing happens.
         */
        override fun start(activity: Activity, listener: FeedGameStartListener?) {
            listener?.onFailure()
        }

        override fun setNotificationStatus(
            context: Context,
            useNotification: Boolean,
            rouletteNotificationStatusListener: RouletteNotificationStatusListener?,
        ) {
            // Reports the notification as off with code -1 whatever useNotification asked for.
            rouletteNotificationStatusListener?.onStatus(false, -1, "Roulette is not integrated.")
        }

        override val notificationStatus: Boolean = false

        override val isProfileSet: Boolean = false

        override val isAvailable: Boolean = false

        override fun setNotificationAction(rouletteNotificationAction: RouletteNotificationAction) {}

        override fun setNotificationServiceConfig(rouletteNotificationServiceConfig: RouletteNotificationServiceConfig) {}

        /**
         * Emits a count of zero at once for every subscriber.
         */
        override val notificationCount: Single<Int> = Single.just(0)
    }
}
