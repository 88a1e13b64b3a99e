/*
 * Contract for sending a postback request and getting back the HTTP response, which has no body.
 */
package com.zenvitec.buzzad.benefit.core.video.data.source

import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoPostbackRequest
import io.reactivex.Single
import retrofit2.Response

internal interface VideoPostbackDataSource {
    fun sendPostback(request: VideoPostbackRequest): Single<Response<Void>>
}
