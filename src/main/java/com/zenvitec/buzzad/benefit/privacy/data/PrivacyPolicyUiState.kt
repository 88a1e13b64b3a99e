/*
 * Turns the string flags "true" and "false" into VISIBLE and INVISIBLE, and any other string into
 * UNKNOWN.
 */
package com.zenvitec.buzzad.benefit.privacy.data

internal enum class PrivacyPolicyUiState {
    VISIBLE,
    INVISIBLE,
    UNKNOWN,
    ;

    companion object {
        fun map(value: String): PrivacyPolicyUiState =
            when (value) {
                "true" -> VISIBLE
                "false" -> INVISIBLE
                else -> UNKNOWN
            }
    }
}
