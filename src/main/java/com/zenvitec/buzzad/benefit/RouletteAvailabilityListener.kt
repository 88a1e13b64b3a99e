/*
 * Receives the answer of checkRouletteAvailability; each shown check calls exactly one method.
 */
package com.zenvitec.buzzad.benefit

interface RouletteAvailabilityListener {
    fun onAvailable()

    fun onNotAvailable()
}
