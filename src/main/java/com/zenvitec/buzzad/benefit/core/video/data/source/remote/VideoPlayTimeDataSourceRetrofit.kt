/*
 * Sends play-time data as a JSON body to the URL carried in the request. The network call runs on
 * the io scheduler, and the result is delivered on the Android main thread.
 */
package com.zenvitec.buzzad.benefit.core.video.data.source.remote

import com.zenvitec.buzzad.benefit.core.video.data.source.VideoPlayTimeDataSource
import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoPlayTimeRequest
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import retrofit2.Response

internal class VideoPlayTimeDataSourceRetrofit @Inject constructor(
    private val serviceApi: VideoEventServiceApi,
) : VideoPlayTimeDataSource {

    /**
     * HTTP error statuses still succeed here as a Response; only transport failures make the
     * Single fail.
     */
    override fun fetchPlayTime(request: VideoPlayTimeRequest): Single<Response<Void>> {
        return serviceApi.postToUrlWithRequestBody(
            url = request.url,
            body = request.params,
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
