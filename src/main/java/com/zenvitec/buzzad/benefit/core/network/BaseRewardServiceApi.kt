/*
 * Retrofit interface for two reward calls against the base URL, each sending its params map as GET
 * query parameters. createReward reports only success or failure, while issueFeedReward parses the
 * body.
 */
package com.zenvitec.buzzad.benefit.core.network

import com.zenvitec.buzzad.benefit.core.reward.domain.model.IssueBaseRewardResponse
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface BaseRewardServiceApi {
    @GET("create_reward")
    fun createReward(@QueryMap params: Map<String, String>): Completable

    @GET("issue_feed_reward")
    fun issueFeedReward(@QueryMap params: Map<String, String>): Single<IssueBaseRewardResponse>
}
