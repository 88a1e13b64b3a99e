/*
 * Contract for turning a VideoRequest into VideoRewardInfo, delivered once through a Single.
 */
package com.zenvitec.buzzad.benefit.core.video.domain.repository

import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoRequest
import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoRewardInfo
import io.reactivex.Single

interface VideoRepository {
    fun fetch(request: VideoRequest): Single<VideoRewardInfo>
}
