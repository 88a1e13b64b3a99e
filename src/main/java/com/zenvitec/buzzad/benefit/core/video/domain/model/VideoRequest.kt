/*
 * Pairs a url with a VideoType; the Listener gets reward info or a VideoClickError.
 */
package com.zenvitec.buzzad.benefit.core.video.domain.model

data class VideoRequest(
    val url: String,
    val type: VideoType,
) {
    interface Listener {
        fun onSuccess(videoRewardInfo: VideoRewardInfo)

        fun onFailure(videoClickError: VideoClickError)
    }
}
