/*
 * Extends the feed game contract with the setup an SDK host performs: initialisation with the
 * application and an app id, assigning an external profile together with an advertising id, and
 * switching the game on or off; isIntegrated exposes a flag alongside these.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.game

import android.app.Application
import com.zenvitec.buzzad.benefit.externalprofile.domain.model.ExternalProfile
import com.zenvitec.buzzad.benefit.roulette.RouletteBIEventListener

interface SdkFeedGame : FeedGame {

    /**
     * Deprecated at warning level only, so existing callers still compile; the suggested
     * replacement is the two-argument init, which takes the same application and appId without the
     * listener.
     */
    @Deprecated(
        "RouletteBIEventListener가 더 이상 사용되지 않습니다.",
        ReplaceWith(
            "init(application, appId)",
            "com.zenvitec.buzzad.benefit.presentation.feed.game.SdkFeedGame.init",
        ),
        DeprecationLevel.WARNING,
    )
    fun init(
        application: Application,
        appId: String,
        rouletteBIEventListener: RouletteBIEventListener?,
    )

    fun init(
        application: Application,
        appId: String,
    )

    val isIntegrated: Boolean

    fun setProfile(
        externalProfile: ExternalProfile,
        adid: String,
    )

    fun setZenvitecEnabled(isEnabled: Boolean)
}
