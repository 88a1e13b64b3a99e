/*
 * Turns video-related use cases into listener callbacks. Each method runs a use case, subscribes
 * to its result and maps success or error onto the listener's onSuccess or onFailure. The
 * play-time, video and postback subscriptions all go into one shared CompositeDisposable.
 */
package com.zenvitec.buzzad.benefit.core.video

import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.RequestEventUrlUseCase
import com.zenvitec.buzzad.benefit.core.ad.reward.RewardErrorFactory
import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoClickError
import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoPlayTimeRequest
import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoPostbackRequest
import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoRequest
import com.zenvitec.buzzad.benefit.core.video.domain.usecase.FetchVideoPlayTimeUseCase
import com.zenvitec.buzzad.benefit.core.video.domain.usecase.FetchVideoUseCase
import com.zenvitec.buzzad.benefit.core.video.domain.usecase.SendPostbackUseCase
import com.zenvitec.lib.BuzzLog

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

internal class VideoEventDispatcher @Inject constructor(
    private val fetchVideoUseCase: FetchVideoUseCase,
    private val fetchPlayTimeUseCase: FetchVideoPlayTimeUseCase,
    private val sendPostbackUseCase: SendPostbackUseCase,
    private val requestEventUrlUseCase: RequestEventUrlUseCase,
    private val rewardErrorFactory: RewardErrorFactory,
) {
    /**
     * Holds the subscriptions made by fetchPlayTime, fetchVideo and sendPostback so they can be
     * disposed of together.
     */
    private val disposables = CompositeDisposable()

    fun fetchPlayTime(request: VideoPlayTimeRequest, listener: VideoPlayTimeRequest.Listener) {
        disposables.add(
            fetchPlayTimeUseCase.execute(request).subscribe(
                {
                    // A response that arrives but is not successful is handled like a stream
                    // error: onFailure is called with no details.
                    if (it.isSuccessful) {
                        listener.onSuccess(it)
                    } else {
                        listener.onFailure()
                    }
                }
            ) {
                listener.onFailure()
            }
        )
    }

    fun fetchVideo(request: VideoRequest, listener: VideoRequest.Listener) {
        disposables.add(
            fetchVideoUseCase.execute(request).subscribe(
                {
                    listener.onSuccess(it)
                }
            ) {
                // VideoClickError values pass through unchanged; any other throwable is logged and
                // wrapped as UNKNOWN_ERROR, so the listener always receives a VideoClickError.
                if (it is VideoClickError) {
                    listener.onFailure(it)
                } else {
                    BuzzLog.e(TAG, it)
                    listener.onFailure(VideoClickError(VideoClickError.ErrorType.UNKNOWN_ERROR))
                }
            }
        )
    }

    /**
     * Unlike the other methods, nothing here subscribes to or tracks the result, and no listener
     * is notified.
     */
    fun requestEventUrl(url: String) {
        requestEventUrlUseCase.execute(url)
    }

    fun sendPostback(request: VideoPostbackRequest, listener: VideoPostbackRequest.Listener) {
        disposables.add(
            sendPostbackUseCase.execute(request).subscribe(
                {
                    // Only HTTP 200 counts as success; a 204 or 500 response reaches onFailure
                    // with an error built from that status code.
                    if (it.code() == 200) {
                        listener.onSuccess(it)
                    } else {
                        listener.onFailure(rewardErrorFactory.createWithStatusCode(it.code()))
                    }
                }
            ) {
                // A failed stream that yields no response is turned into a reward error built from
                // the throwable itself.
                listener.onFailure(rewardErrorFactory.createWithThrowable(it))
            }
        )
    }

    companion object {
        private const val TAG = "VideoEventDispatcher"
    }
}
