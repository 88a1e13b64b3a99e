/*
 * Adds video calls to the media component contract: the video creative, its UI config, scale and
 * alpha changes, and clicks with a landing flag.
 */
package com.zenvitec.buzzad.benefit.presentation.media

import com.zenvitec.buzzad.benefit.core.models.CreativeVideo
import com.zenvitec.buzzad.benefit.presentation.video.VideoUIConfig

interface VideoMediaViewComponent : MediaViewComponent {
    fun updateCreative(creative: CreativeVideo)

    fun updateVideoUiConfig(videoUIConfig: VideoUIConfig)

    fun setScaleValue(scaleX: Float, scaleY: Float)

    fun setAlpha(alpha: Float)

    fun onClicked(landingRequired: Boolean)
}
