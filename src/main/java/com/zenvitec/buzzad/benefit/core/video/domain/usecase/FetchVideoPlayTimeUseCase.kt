/*
 * Injectable use case that forwards a play-time request to VideoPlayTimeRepository and returns its
 * Single unchanged, adding no retry, scheduling or error mapping of its own.
 */
package com.zenvitec.buzzad.benefit.core.video.domain.usecase

import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoPlayTimeRequest
import com.zenvitec.buzzad.benefit.core.video.domain.repository.VideoPlayTimeRepository
import io.reactivex.Single
import javax.inject.Inject
import retrofit2.Response

internal class FetchVideoPlayTimeUseCase @Inject constructor(
    private val playTimeRepository: VideoPlayTimeRepository,
) {
    fun execute(request: VideoPlayTimeRequest): Single<Response<Void>> = playTimeRepository.fetchPlayTime(request)
}
