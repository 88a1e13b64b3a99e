/*
 * Contract for turning a video request into reward info, delivered or failed asynchronously
 * through a Single.
 */
package com.zenvitec.buzzad.benefit.core.video.data.source

import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoRequest
import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoRewardInfo
import io.reactivex.Single

internal interface VideoDataSource {
    fun fetch(request: VideoRequest): Single<VideoRewardInfo>
}
