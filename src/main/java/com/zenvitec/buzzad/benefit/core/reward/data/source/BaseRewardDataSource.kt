/*
 * Declares the two reward calls a data source must serve: creating a reward, which reports only
 * completion or failure, and issuing feed rewards, which yields one response.
 */
package com.zenvitec.buzzad.benefit.core.reward.data.source

import com.zenvitec.buzzad.benefit.core.reward.domain.model.CreateBaseRewardRequest
import com.zenvitec.buzzad.benefit.core.reward.domain.model.IssueBaseRewardRequest
import com.zenvitec.buzzad.benefit.core.reward.domain.model.IssueBaseRewardResponse
import io.reactivex.Completable
import io.reactivex.Single

interface BaseRewardDataSource {
    fun createBaseReward(createBaseRewardRequest: CreateBaseRewardRequest): Completable
    fun issueFeedBaseReward(issueBaseRewardRequest: IssueBaseRewardRequest): Single<IssueBaseRewardResponse>
}
