package com.zenvitec.buzzad.benefit.presentation.navigation

import java.io.Serializable

/**
 * Where the feed was opened from; travels with the benefit hub intent.
 */
data class EntryPoint(val type: Type, val unitId: String) : Serializable {
    enum class Type {
        DEFAULT,
        INTERSTITIAL,
    }

    companion object {
        private const val serialVersionUID = 1L
    }
}
