/*
 * Turns impressions, clicks, conversion checks, reward requests, reward events and reward status
 * checks into use-case calls. The four checked requests subscribe to their use case's result, send
 * success to the listener's onSuccess and every other outcome to onFailure with a RewardError from
 * rewardErrorFactory. Their subscriptions share one CompositeDisposable, and onDestroy disposes
 * it, which stops delivery to listeners of pending requests.
 */
package com.zenvitec.buzzad.benefit.core.ad

import com.zenvitec.buzzad.benefit.core.ad.domain.model.RewardRequest
import com.zenvitec.buzzad.benefit.core.ad.domain.model.RewardStatusCheckResponse
import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.RequestConversionCheckUseCase
import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.RequestEventUrlUseCase
import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.RequestRewardCheckStatusUseCase
import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.RequestRewardEventUseCase
import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.RequestRewardUseCase
import com.zenvitec.buzzad.benefit.core.ad.reward.RewardErrorFactory
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class CampaignEventDispatcher @Inject constructor(
  private val eventUrlUseCase: RequestEventUrlUseCase,
  private val rewardUseCase: RequestRewardUseCase,
  private val rewardEventUseCase: RequestRewardEventUseCase,
  private val conversionCheckUseCase: RequestConversionCheckUseCase,
  private val rewardStatusCheckUseCase: RequestRewardCheckStatusUseCase,
  private val rewardErrorFactory: RewardErrorFactory
) {

    /**
     * Once this is disposed, RxJava disposes anything added later at once, so requests made after
     * onDestroy never reach their listener.
     */
    private val disposables = CompositeDisposable()

    fun onDestroy() {
        disposables.dispose()
    }

    /**
     * Clicks and impressions both go to the same event-URL use case and take no listener, so their
     * outcome is not reported back.
     */
    fun requestClickBeacon(url: String) {
        eventUrlUseCase.execute(url)
    }

    fun requestConversionCheck(conversionCheckUrl: String, listener: EventRequestListener) {
        val conversionCheck = conversionCheckUseCase.execute(conversionCheckUrl)
        val disposable = conversionCheck.subscribe({
            // A response whose result is false also counts as failure; a bare RuntimeException is
            // wrapped so the listener gets a RewardError either way.
            if (it.result) listener.onSuccess() else listener.onFailure(rewardErrorFactory.createWithThrowable(
                RuntimeException()
            ))
        }, {
            listener.onFailure(rewardErrorFactory.createWithThrowable(it))
        })
        disposables.add(disposable)
    }

    fun requestImpression(url: String) {
        eventUrlUseCase.execute(url)
    }

    fun requestReward(rewardRequest: RewardRequest, listener: EventRequestListener) {
        val rewardDisposable = rewardUseCase.execute(rewardRequest)
            .subscribe(
                {
                    // Only exactly 200 counts as success here, whereas requestRewardEvent goes by
                    // isSuccessful; any other code reaches onFailure carrying that status code.
                    if (it.code() == 200) {
                        listener.onSuccess()
                    } else {
                        listener.onFailure(rewardErrorFactory.createWithStatusCode(it.code()))
                    }
                },
                {
                    listener.onFailure(rewardErrorFactory.createWithThrowable(it))
                })
        disposables.add(rewardDisposable)
    }

    fun requestRewardEvent(eventUrl: String, listener: EventRequestListener) {
        val disposable = rewardEventUseCase.execute(eventUrl)
            .subscribe(
                {
                    if (it.isSuccessful) {
                        listener.onSuccess()
                    } else {
                        listener.onFailure(rewardErrorFactory.createWithStatusCode(it.code()))
                    }
                },
                {
                    listener.onFailure(rewardErrorFactory.createWithThrowable(it))
                }
            )
        disposables.add(disposable)
    }

    fun requestRewardStatusCheck(
        rewardStatusCheckUrl: String,
        listener: EventRequestListener
    ) {
        val rewardStatusCheck = rewardStatusCheckUseCase.execute(rewardStatusCheckUrl)
        val disposable = rewardStatusCheck.subscribe({
            // Every status other than SUCCESS is reported as a failure wrapping a bare
            // RuntimeException, so the status value itself is not passed on.
            if (it.result == RewardStatusCheckResponse.RewardStatus.SUCCESS) {
                listener.onSuccess()
            } else {
                listener.onFailure(rewardErrorFactory.createWithThrowable(RuntimeException()))
            }
        }, {
            listener.onFailure(rewardErrorFactory.createWithThrowable(it))
        })
        disposables.add(disposable)
    }

    companion object
}
