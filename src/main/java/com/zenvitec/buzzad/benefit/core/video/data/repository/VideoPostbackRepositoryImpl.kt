/*
 * Hands postback requests straight to the injected data source, adding no caching, mapping or
 * error handling of its own.
 */
package com.zenvitec.buzzad.benefit.core.video.data.repository

import com.zenvitec.buzzad.benefit.core.video.data.source.VideoPostbackDataSource
import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoPostbackRequest
import com.zenvitec.buzzad.benefit.core.video.domain.repository.VideoPostbackRepository
import io.reactivex.Single
import javax.inject.Inject
import retrofit2.Response

internal class VideoPostbackRepositoryImpl @Inject constructor(
    private val dataSource: VideoPostbackDataSource,
) : VideoPostbackRepository {

    /**
     * The result is the raw Retrofit response, so an HTTP error status arrives as a successful
     * Response that callers must inspect.
     */
    override fun sendPostback(request: VideoPostbackRequest): Single<Response<Void>> {
        return dataSource.sendPostback(request)
    }
}
