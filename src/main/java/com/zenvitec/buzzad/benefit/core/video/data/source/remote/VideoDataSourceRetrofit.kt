/*
 * Turns a video click request into reward info by calling the click endpoint and mapping its
 * reply. fetch accepts only SDK_COVI and runs the GET on the io scheduler with delivery on the
 * main thread. It then maps success, a missing postback URL, and HTTP failure to separate
 * outcomes. The private helpers hold no state.
 */
package com.zenvitec.buzzad.benefit.core.video.data.source.remote

import com.zenvitec.buzzad.benefit.core.video.data.dto.VideoClickResponse
import com.zenvitec.buzzad.benefit.core.video.data.source.VideoDataSource
import com.zenvitec.buzzad.benefit.core.video.data.valueobject.VideoClickErrorType
import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoClickError
import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoClickError.ErrorType
import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoRequest
import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoRewardInfo
import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoSdkCoviRewardInfo
import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoType
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import retrofit2.HttpException

internal class VideoDataSourceRetrofit @Inject constructor(
    private val serviceApi: VideoEventServiceApi
) : VideoDataSource {
    override fun fetch(request: VideoRequest): Single<VideoRewardInfo> =
        if (request.type != VideoType.SDK_COVI) {
            // The bad type is reported through the Single instead of being thrown, so the caller's
            // error handler sees it.
            Single.error(IllegalStateException("Invalid Video Creative Type: ${request.type}"))
        } else {
            serviceApi.requestClickOfVideoSdkCovi(request.url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { response ->
                    Single.create<VideoRewardInfo> { emitter ->
                        val responseBody = response.body()
                        // Only a 200 with a body counts; a 200 with a null body, or even a 201
                        // with a body, takes the HTTP error path.
                        if (response.code() == 200 && responseBody != null) {
                            // A 200 body without postback_url is still a failure; its code field
                            // picks the error instead of the HTTP status.
                            if (responseBody.isPostbackUrlMissing()) {
                                emitter.tryOnError(responseBody.toClickError())
                            } else {
                                emitter.onSuccess(toRewardInfo(request.type, responseBody))
                            }
                        } else {
                            // The HttpException is built only so its status code can drive the
                            // mapping below.
                            emitter.tryOnError(httpExceptionToClickError(HttpException(response)))
                        }
                    }
                }
        }

    /**
     * The when has no else, so adding a VideoType value forces a new branch here before the code
     * compiles.
     */
    private fun toRewardInfo(videoType: VideoType, videoClickResponse: VideoClickResponse): VideoRewardInfo {
        return when (videoType) {
            VideoType.SDK_COVI -> VideoSdkCoviRewardInfo(
                postbackUrl = videoClickResponse.postbackUrl,
                sessionId = videoClickResponse.sessionId
            )
        }
    }

    /**
     * Only the status code is read; for example 503 or 404 becomes UNKNOWN_NETWORK_ERROR, because
     * 500 is the only status mapped to the server error.
     */
    private fun httpExceptionToClickError(httpException: HttpException): VideoClickError =
        VideoClickError(
            when (httpException.code()) {
                400, 422 -> ErrorType.REQUEST_ERROR
                409 -> ErrorType.ALREADY_PARTICIPATED
                500 -> ErrorType.UNKNOWN_SERVER_ERROR
                else -> ErrorType.UNKNOWN_NETWORK_ERROR
            }
        )

    /**
     * Only the ALREADY_PARTICIPATED result of fromCode is kept apart; every other result becomes
     * UNKNOWN_SERVER_ERROR.
     */
    private fun VideoClickResponse.toClickError(): VideoClickError {
        return when (VideoClickErrorType.fromCode(code)) {
            VideoClickErrorType.ALREADY_PARTICIPATED -> VideoClickError(ErrorType.ALREADY_PARTICIPATED)
            else -> VideoClickError(ErrorType.UNKNOWN_SERVER_ERROR)
        }
    }

    /**
     * Only postback_url decides success, so a null sessionId still yields reward info.
     */
    private fun VideoClickResponse.isPostbackUrlMissing() = postbackUrl == null
}
