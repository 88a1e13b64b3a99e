/*
 * Callback interface receiving an active flag with an integer code and reason text.
 */
package com.zenvitec.buzzad.benefit.roulette

public interface RouletteNotificationStatusListener {
    public fun onStatus(isActive: Boolean, code: Int, reason: String)
}
