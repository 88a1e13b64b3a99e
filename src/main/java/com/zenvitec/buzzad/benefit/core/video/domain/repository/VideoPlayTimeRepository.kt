/*
 * Contract for requesting play time, emitting the raw Retrofit response once as a Single.
 */
package com.zenvitec.buzzad.benefit.core.video.domain.repository

import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoPlayTimeRequest
import io.reactivex.Single
import retrofit2.Response

interface VideoPlayTimeRepository {
    fun fetchPlayTime(request: VideoPlayTimeRequest): Single<Response<Void>>
}
