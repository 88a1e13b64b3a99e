/*
 * Error kinds passed to VideoEventListener.onError; a failed click is the only one.
 */
package com.zenvitec.buzzad.benefit.presentation.video

enum class VideoErrorStatus {
    CLICK_FAILED
}
