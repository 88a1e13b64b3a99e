/*
 * Says whether startRoulette launched the game; the unintegrated roulette always fails.
 */
package com.zenvitec.buzzad.benefit

interface RouletteStartListener {
    fun onSuccess()

    fun onFailure()
}
