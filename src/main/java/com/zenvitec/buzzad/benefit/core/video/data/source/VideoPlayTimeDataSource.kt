/*
 * Contract for sending a play-time request and getting back the HTTP response, which has no body.
 */
package com.zenvitec.buzzad.benefit.core.video.data.source

import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoPlayTimeRequest
import io.reactivex.Single
import retrofit2.Response

internal interface VideoPlayTimeDataSource {
    fun fetchPlayTime(request: VideoPlayTimeRequest): Single<Response<Void>>
}
