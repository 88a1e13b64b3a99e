/*
 * Posts postback parameters as form fields to the URL in the request. The call runs on the io
 * scheduler, and the result is delivered on the Android main thread.
 */
package com.zenvitec.buzzad.benefit.core.video.data.source.remote

import com.zenvitec.buzzad.benefit.core.video.data.source.VideoPostbackDataSource
import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoPostbackRequest
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import retrofit2.Response

internal class VideoPostbackDataSourceRetrofit @Inject constructor(
    private val serviceApi: VideoEventServiceApi,
) : VideoPostbackDataSource {

    /**
     * Unlike play-time, the params go form-encoded rather than as JSON, and the Response status is
     * left unchecked here.
     */
    override fun sendPostback(request: VideoPostbackRequest): Single<Response<Void>> {
        return serviceApi.postToUrlWithFields(request.url, request.params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
