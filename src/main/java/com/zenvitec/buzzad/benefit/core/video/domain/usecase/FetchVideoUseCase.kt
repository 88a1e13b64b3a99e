/*
 * Injectable use case that passes a VideoRequest to VideoRepository and returns its Single as is,
 * so scheduling and the handling of failures are left to whoever subscribes.
 */
package com.zenvitec.buzzad.benefit.core.video.domain.usecase

import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoRequest
import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoRewardInfo
import com.zenvitec.buzzad.benefit.core.video.domain.repository.VideoRepository
import io.reactivex.Single
import javax.inject.Inject

internal class FetchVideoUseCase @Inject constructor(
    private val videoRepository: VideoRepository,
) {
    fun execute(request: VideoRequest): Single<VideoRewardInfo> = videoRepository.fetch(request)
}
