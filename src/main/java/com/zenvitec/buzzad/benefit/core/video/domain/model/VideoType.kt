/*
 * Kinds of video a VideoRequest can name; SDK_COVI is the only one.
 */
package com.zenvitec.buzzad.benefit.core.video.domain.model

enum class VideoType {
    SDK_COVI
}
