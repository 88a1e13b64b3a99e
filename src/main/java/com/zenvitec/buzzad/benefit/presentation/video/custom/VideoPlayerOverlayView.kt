package com.zenvitec.buzzad.benefit.presentation.video.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A view the app lays over the video player.
 */
open class VideoPlayerOverlayView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
