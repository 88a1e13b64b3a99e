/*
 * Persists the privacy policy UI state and the accepted flag in SharedPreferences under two fixed
 * keys. The state is stored as its string form and rebuilt on each read, so this object caches no
 * value.
 */
package com.zenvitec.buzzad.benefit.privacy.data.source

import android.content.SharedPreferences
import com.zenvitec.buzzad.benefit.privacy.data.PrivacyPolicyUiState
import javax.inject.Inject

internal class PrivacyPolicyLocalDataSource @Inject constructor(
    private val sharedPreferences: SharedPreferences
) : PrivacyPolicyDataSource {
    companion object {
        private const val PREFS_IS_ACCEPTED = "com.zenvitec.buzzad.benefit.privacy.data.source.KEY_STATUS"
        private const val PREFS_REMOTE_CONFIG_UI_STATUS = "com.zenvitec.buzzad.benefit.privacy.data.source.REMOTE_CONFIG_UI_STATUS"
    }

    override val uiState: PrivacyPolicyUiState
        get() {
            val value = sharedPreferences.getString(
                PREFS_REMOTE_CONFIG_UI_STATUS,
                ""
            ) ?: ""
            // An empty string, which includes a missing key, yields UNKNOWN; any other value is
            // the text written by setUiState and goes back through valueOf.
            return if (value.isEmpty()) PrivacyPolicyUiState.UNKNOWN else PrivacyPolicyUiState.valueOf(
                value
            )
        }

    override fun isAccepted(): Boolean {
        // Defaults to false until updateAcceptedStatus has stored a value.
        return sharedPreferences.getBoolean(PREFS_IS_ACCEPTED, false)
    }

    override fun setUiState(state: PrivacyPolicyUiState) {
        sharedPreferences.edit().putString(PREFS_REMOTE_CONFIG_UI_STATUS, state.toString()).apply()
    }

    override fun updateAcceptedStatus(accepted: Boolean) {
        sharedPreferences.edit().putBoolean(PREFS_IS_ACCEPTED, accepted).apply()
    }
}
