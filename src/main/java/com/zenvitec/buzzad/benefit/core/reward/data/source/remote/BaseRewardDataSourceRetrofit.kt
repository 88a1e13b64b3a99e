/*
 * Turns reward requests into flat string maps and sends them through BaseRewardServiceApi. Each
 * method copies request fields into a fresh ParamsBuilder and passes the built map to the service.
 * It then runs the call on the RxJava io scheduler and delivers the result on the Android main
 * thread. The create call sends the same fields as the issue call plus the reward transaction id.
 */
package com.zenvitec.buzzad.benefit.core.reward.data.source.remote

import com.zenvitec.buzzad.benefit.core.network.BaseRewardServiceApi
import com.zenvitec.buzzad.benefit.core.reward.data.source.BaseRewardDataSource
import com.zenvitec.buzzad.benefit.core.reward.domain.model.CreateBaseRewardRequest
import com.zenvitec.buzzad.benefit.core.reward.domain.model.IssueBaseRewardRequest
import com.zenvitec.buzzad.benefit.core.reward.domain.model.IssueBaseRewardResponse
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

internal class BaseRewardDataSourceRetrofit @Inject constructor(private val serviceApi: BaseRewardServiceApi) : BaseRewardDataSource {
    override fun createBaseReward(createBaseRewardRequest: CreateBaseRewardRequest): Completable {
        // Six keys are sent here; the transaction id goes out as reward_transaction_id, which the
        // issue call below never sets.
        return serviceApi.createReward(
                ParamsBuilder()
                        .withAppId(createBaseRewardRequest.appId)
                        .withPublisherUserId(createBaseRewardRequest.publisherUserId)
                        .withIfa(createBaseRewardRequest.adId)
                        .withDeviceId(createBaseRewardRequest.deviceId)
                        .withUnitId(createBaseRewardRequest.unitId)
                        .withTransactionId(createBaseRewardRequest.transactionId)
                        .build()).subscribeOn(
                Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread())

    }

    /**
     * Five keys and no transaction id; because of observeOn, subscriber callbacks for the response
     * run on the main thread.
     */
    override fun issueFeedBaseReward(issueBaseRewardRequest: IssueBaseRewardRequest): Single<IssueBaseRewardResponse> {
        return serviceApi.issueFeedReward(
                ParamsBuilder()
                        .withAppId(issueBaseRewardRequest.appId)
                        .withPublisherUserId(issueBaseRewardRequest.publisherUserId)
                        .withIfa(issueBaseRewardRequest.adId)
                        .withDeviceId(issueBaseRewardRequest.deviceId)
                        .withUnitId(issueBaseRewardRequest.unitId)
                        .build()).subscribeOn(
                Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * A new builder is made per call, so keys never carry over from one request to the next;
     * calling a setter twice keeps only the last value.
     */
    private class ParamsBuilder {
        enum class Key(val serializedName: String) {
            APP_ID("app_id"),
            PUBLISHER_USER_ID("publisher_user_id"),
            IFA("ifa"),
            /**
             * The device id goes out under the account_id key, not under a device_id key.
             */
            DEVICE_ID("account_id"),
            UNIT_ID("unit_id"),
            TRANSACTION_ID("reward_transaction_id")
        }

        private val params = mutableMapOf<String, String>()

        fun withIfa(ifa: String) = apply { params[Key.IFA.serializedName] = ifa }

        fun withAppId(appId: String) = apply { params[Key.APP_ID.serializedName] = appId }

        fun withPublisherUserId(publisherUserId: String) =
                apply { params[Key.PUBLISHER_USER_ID.serializedName] = publisherUserId }

        fun withTransactionId(transactionId: String) =
                apply { params[Key.TRANSACTION_ID.serializedName] = transactionId }

        fun withUnitId(unitId: String) = apply { params[Key.UNIT_ID.serializedName] = unitId }

        /**
         * The Int is sent as decimal text, for example 42 becomes "42".
         */
        fun withDeviceId(deviceId: Int) = apply { params[Key.DEVICE_ID.serializedName] = deviceId.toString() }

        /**
         * Returns the builder's own map rather than a copy, so later setter calls on this builder
         * would change it.
         */
        fun build(): Map<String, String> {
            return params
        }
    }
}
