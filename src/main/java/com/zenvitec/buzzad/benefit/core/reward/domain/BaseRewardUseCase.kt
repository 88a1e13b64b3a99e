/*
 * Wraps the reward repository in two streams for callers: one fetches a feed reward and one claims
 * a given reward. Each builds a request with the injected app id and subscribes to the repository
 * inside an Rx create block. Every failure reaches the caller as RewardError. Fetching picks the
 * first usable reward from the issued list, and claiming needs the reward's transaction id.
 */
package com.zenvitec.buzzad.benefit.core.reward.domain

import com.zenvitec.buzzad.benefit.core.ad.reward.RewardError
import com.zenvitec.buzzad.benefit.core.models.BaseReward
import com.zenvitec.buzzad.benefit.core.models.Event
import com.zenvitec.buzzad.benefit.core.reward.domain.model.BaseRewardData
import com.zenvitec.buzzad.benefit.core.reward.domain.model.CreateBaseRewardRequest
import com.zenvitec.buzzad.benefit.core.reward.domain.model.IssueBaseRewardRequest
import com.zenvitec.buzzad.benefit.core.reward.domain.repository.BaseRewardRepository
import com.zenvitec.dagger.base.qualifier.AppId
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

internal class BaseRewardUseCase @Inject constructor(@AppId private val appId: String, private val repository: BaseRewardRepository) {
    /**
     * Only fetch subscriptions are tracked here; the create subscriptions made in
     * requestRewardInto are not added.
     */
    private val disposables : CompositeDisposable = CompositeDisposable()

    /**
     * Nothing is requested until the returned Single is subscribed, and each subscription sends a
     * new issue request.
     */
    fun fetchFeedBaseReward(publisherUserId: String, adId: String, deviceId: Int, unitId: String) : Single<BaseReward> {
        return Single.create{ emitter -> subscribeFeedReward(publisherUserId, adId, deviceId, unitId, emitter) }
    }

    fun requestBaseReward(publisherUserId: String, adId: String, deviceId: Int, unitId: String, baseReward: BaseReward): Completable {
        return Completable.create{ emitter -> requestRewardInto(baseReward, publisherUserId, adId, deviceId, unitId, emitter) }
    }

    private fun subscribeFeedReward(publisherUserId: String, adId: String, deviceId: Int, unitId: String, emitter: SingleEmitter<BaseReward>) {
        repository.issueFeedBaseReward(IssueBaseRewardRequest(appId, publisherUserId, adId, deviceId, unitId)).subscribe(
                { response ->
                    if(emitter.isDisposed) return@subscribe

                    if (response.rewards.isEmpty()) {
                        emitter.tryOnError(RewardError())
                        return@subscribe
                    }

                    // Only an opened feed reward with a transaction id is delivered
                    for (reward in response.rewards) {
                        // Example: for rewards [ARTICLE opened with id "a", FEED opened with id
                        // "", FEED opened with id "b"], the first fails on type, the second on its
                        // empty id, and the third is mapped and emitted.
                        if (reward.transactionId?.isNotEmpty() == true
                                && reward.resource.type == BaseRewardData.Resource.Type.FEED
                                && reward.eventType == Event.Type.OPENED) {
                            emitter.onSuccess(BaseRewardMapper.mapBaseRewardDataToBaseReward(reward))
                            return@subscribe
                        }
                    }

                    // Reached when no reward passed all three checks.
                    emitter.tryOnError(RewardError())
                }, { e ->
            emitter.tryOnError(RewardError(e))
        }).run {
            // The request is held in disposables and removed from them, which cancels it, when the
            // returned Single is disposed or terminates.
            disposables.add(this)
            emitter.setCancellable { disposables.remove(this) }
        }
    }

    // Fails with RewardError when the reward has no transaction id
    private fun requestRewardInto(baseReward: BaseReward, publisherUserId: String, adId: String, deviceId: Int,
                           unitId: String, emitter: CompletableEmitter) {
        // Inside this block, this is the transaction id; an empty string is not filtered out and
        // is still sent.
        baseReward.transactionId?.run {
            repository.createBaseReward(CreateBaseRewardRequest(appId, publisherUserId, adId, deviceId, unitId, this)).subscribe(
                    {
                        // Success completes the caller; a failure in the next handler becomes
                        // RewardError without the original cause, unlike the fetch path, which
                        // wraps it.
                        emitter.onComplete()
                    }, {
                emitter.tryOnError(RewardError())
            }).run { return }
        }
        // Reached only when the transaction id is null, because the non-null path returns right
        // after subscribing.
        emitter.tryOnError(RewardError())
    }
}
