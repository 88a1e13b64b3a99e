/*
 * Sends base-reward requests to the reward server through BaseRewardServiceApi. Each method fills
 * a new private ParamsBuilder from its request object and passes the resulting map to the API. The
 * call runs on the io scheduler and delivers on the Android main thread. Creating a reward returns
 * a Completable and also sends a transaction id. Issuing a feed reward returns the server's
 * IssueBaseRewardResponse and sends no transaction id.
 */
package com.zenvitec.buzzad.benefit.core.ad.data.source.remote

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

class BaseRewardDataSourceRetrofit @Inject constructor(
    private val serviceApi: BaseRewardServiceApi,
) : BaseRewardDataSource {

    /**
     * The server reports success or failure only, so no response body is mapped.
     */
    override fun createBaseReward(createBaseRewardRequest: CreateBaseRewardRequest): Completable {
        return serviceApi
            .createReward(
                ParamsBuilder()
                    .setAppId(createBaseRewardRequest.appId)
                    .setPublisherUserId(createBaseRewardRequest.publisherUserId)
                    .setIfa(createBaseRewardRequest.adId)
                    .setDeviceId(createBaseRewardRequest.deviceId)
                    .setUnitId(createBaseRewardRequest.unitId)
                    .setTransactionId(createBaseRewardRequest.transactionId)
                    .build()
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun issueFeedBaseReward(issueBaseRewardRequest: IssueBaseRewardRequest): Single<IssueBaseRewardResponse> {
        return serviceApi
            .issueFeedReward(
                ParamsBuilder()
                    .setAppId(issueBaseRewardRequest.appId)
                    .setPublisherUserId(issueBaseRewardRequest.publisherUserId)
                    .setIfa(issueBaseRewardRequest.adId)
                    .setDeviceId(issueBaseRewardRequest.deviceId)
                    .setUnitId(issueBaseRewardRequest.unitId)
                    .build()
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Collects string query params under the server's field names. Each setter overwrites its key
     * and returns this for chaining, so the order of calls does not matter.
     */
    private class ParamsBuilder {
        enum class Key(val serializedName: String) {
            APP_ID("app_id"),
            PUBLISHER_USER_ID("publisher_user_id"),
            IFA("ifa"),
            /**
             * The device id is sent under the account_id field name, not a device field.
             */
            DEVICE_ID("account_id"),
            UNIT_ID("unit_id"),
            TRANSACTION_ID("reward_transaction_id")
        }

        private val params = mutableMapOf<String, String>()

        fun setIfa(adId: String): ParamsBuilder {
            params[Key.IFA.serializedName] = adId
            return this
        }

        fun setAppId(appId: String): ParamsBuilder {
            params[Key.APP_ID.serializedName] = appId
            return this
        }

        fun setPublisherUserId(publisherUserId: String): ParamsBuilder {
            params[Key.PUBLISHER_USER_ID.serializedName] = publisherUserId
            return this
        }

        fun setTransactionId(transactionId: String): ParamsBuilder {
            params[Key.TRANSACTION_ID.serializedName] = transactionId
            return this
        }

        fun setUnitId(unitId: String): ParamsBuilder {
            params[Key.UNIT_ID.serializedName] = unitId
            return this
        }

        /**
         * The only non-string input, converted with toString before it is stored, e.g. 42 becomes
         * "42".
         */
        fun setDeviceId(deviceId: Int): ParamsBuilder {
            params[Key.DEVICE_ID.serializedName] = deviceId.toString()
            return this
        }

        /**
         * Returns the builder's own mutable map, not a copy, so later setter calls would show
         * through. For this reason each call site uses a new builder.
         */
        fun build(): Map<String, String> {
            return params
        }
    }
}
