/*
 * Switches keepScreenOn on the media view as playback starts, resumes or replays, and off on
 * pause, end or error.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.article

import com.zenvitec.buzzad.benefit.presentation.media.MediaView
import com.zenvitec.buzzad.benefit.presentation.video.VideoErrorStatus
import com.zenvitec.buzzad.benefit.presentation.video.VideoEventListener

/**
 * Keeps the screen on while the item's video plays.
 */
class MediaVideoEventListener(private val mediaView: MediaView) : VideoEventListener {
    override fun onError(videoErrorStatus: VideoErrorStatus?, message: String?) {
        mediaView.keepScreenOn = false
    }

    /**
     * The flag is left as it is, so its last value stays in force.
     */
    override fun onLanding() {
    }

    override fun onPause() {
        mediaView.keepScreenOn = false
    }

    override fun onReplay() {
        mediaView.keepScreenOn = true
    }

    override fun onResume() {
        mediaView.keepScreenOn = true
    }

    override fun onVideoEnded() {
        mediaView.keepScreenOn = false
    }

    override fun onVideoStarted() {
        mediaView.keepScreenOn = true
    }
}
