package com.zenvitec.buzzad.benefit.presentation.feed.game

/**
 * A interface for defining a listener of starting FeedGame.
 */
interface FeedGameStartListener {

    /**
     * Fires when game started successfully.
     */
    fun onSuccess()

    /**
     * Fires when fails to start game.
     */
    fun onFailure()
}
