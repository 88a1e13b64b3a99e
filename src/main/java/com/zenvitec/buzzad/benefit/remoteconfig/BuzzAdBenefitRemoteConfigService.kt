/*
 * Reads app-level remote config values, using the config for a null unit id. Each method first
 * runs update() and then reads one or two keys inside Single.create, so the values come from the
 * refreshed config.
 */
package com.zenvitec.buzzad.benefit.remoteconfig

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.privacy.data.PrivacyPolicyUiState
import io.reactivex.Single
import javax.inject.Inject

internal class BuzzAdBenefitRemoteConfigService @Inject constructor() {
    companion object {
        private const val KEY_BANNER_APP_KEY = "buzz_banner_app_key"
        private const val KEY_BANNER_APP_SECRET = "buzz_banner_app_secret"
        private const val KEY_FEED_ROULETTE_ENABLED = "buzzad_feed_roulette_enabled"
        private const val KEY_APP_PRIVACY_UI_ENABLED = "buzzad_app_privacy_ui_enabled"
    }

    /**
     * Evaluated on each access, so every read fetches the config again from the BuzzAdBenefitBase
     * singleton.
     */
    private val remoteConfig
        get() = BuzzAdBenefitBase.getInstance().getRemoteConfig(null)
    private val updateRemoteConfig
        get() = remoteConfig.update()

    fun getBannerAppKeyToSecret(): Single<Pair<String, String>> {
        // The read runs only after the update completes; if the update fails, the error ends the
        // Single and nothing is read. Missing keys give empty strings.
        return updateRemoteConfig.andThen(Single.create { emitter ->
            emitter.onSuccess(
                Pair(
                    remoteConfig.getString(KEY_BANNER_APP_KEY, ""),
                    remoteConfig.getString(KEY_BANNER_APP_SECRET, "")
                )
            )
        })
    }

    fun isFeedRouletteEnabled(): Single<Boolean> {
        return updateRemoteConfig.andThen(Single.create { emitter ->
            emitter.onSuccess(
                remoteConfig.getBoolean(
                    KEY_FEED_ROULETTE_ENABLED,
                    false
                )
            )
        })
    }

    fun privacyUiEnabled(): Single<PrivacyPolicyUiState> {
        return updateRemoteConfig.andThen(Single.create { emitter ->
            val value = remoteConfig.getString(
                KEY_APP_PRIVACY_UI_ENABLED,
                "",
            )
            // A missing key reaches map as the empty string.
            emitter.onSuccess(PrivacyPolicyUiState.map(value))
        })
    }
}
