/*
 * Hands play-time requests straight to the injected data source, adding no caching, mapping or
 * error handling of its own.
 */
package com.zenvitec.buzzad.benefit.core.video.data.repository

import com.zenvitec.buzzad.benefit.core.video.data.source.VideoPlayTimeDataSource
import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoPlayTimeRequest
import com.zenvitec.buzzad.benefit.core.video.domain.repository.VideoPlayTimeRepository
import io.reactivex.Single
import javax.inject.Inject
import retrofit2.Response

internal class VideoPlayTimeRepositoryImpl @Inject constructor(
    private val dataSource: VideoPlayTimeDataSource,
) : VideoPlayTimeRepository {
    /**
     * The result is the raw Retrofit response, so an HTTP error status arrives as a successful
     * Response that callers must inspect.
     */
    override fun fetchPlayTime(request: VideoPlayTimeRequest): Single<Response<Void>> {
        return dataSource.fetchPlayTime(request)
    }
}
