/*
 * Builds the Player.Listener that the video player attaches, which ignores playback-state changes.
 */
package com.lorrolor.scg

import androidx.media3.common.Player

fun playbackStateListener() = object : Player.Listener {
    override fun onPlaybackStateChanged(playbackState: Int) {}
}
