/*
 * Injectable use case that hands a postback request to VideoPostbackRepository and returns its
 * Single unchanged, adding no retry, scheduling or error mapping of its own.
 */
package com.zenvitec.buzzad.benefit.core.video.domain.usecase

import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoPostbackRequest
import com.zenvitec.buzzad.benefit.core.video.domain.repository.VideoPostbackRepository
import io.reactivex.Single
import javax.inject.Inject
import retrofit2.Response

internal class SendPostbackUseCase @Inject constructor(
    private val postbackRepository: VideoPostbackRepository,
) {
    fun execute(request: VideoPostbackRequest): Single<Response<Void>> = postbackRepository.sendPostback(request)
}
