/*
 * Hands video reward requests straight to the injected data source, adding no mapping, caching or
 * retry of its own.
 */
package com.zenvitec.buzzad.benefit.core.video.data.repository

import com.zenvitec.buzzad.benefit.core.video.data.source.VideoDataSource
import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoRequest
import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoRewardInfo
import com.zenvitec.buzzad.benefit.core.video.domain.repository.VideoRepository
import io.reactivex.Single
import javax.inject.Inject

internal class VideoRepositoryImpl @Inject constructor(
    private val dataSource: VideoDataSource,
) : VideoRepository {

    /**
     * Any failure from the data source reaches the caller unchanged, as an error of the returned
     * Single.
     */
    override fun fetch(request: VideoRequest): Single<VideoRewardInfo> {
        return dataSource.fetch(request)
    }
}
