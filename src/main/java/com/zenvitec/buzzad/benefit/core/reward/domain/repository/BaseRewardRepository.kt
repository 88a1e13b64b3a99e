/*
 * Declares the reactive contract for base rewards: issuing a feed base reward emits one response,
 * while creating a base reward signals only completion or error.
 */
package com.zenvitec.buzzad.benefit.core.reward.domain.repository

import com.zenvitec.buzzad.benefit.core.reward.domain.model.CreateBaseRewardRequest
import com.zenvitec.buzzad.benefit.core.reward.domain.model.IssueBaseRewardRequest
import com.zenvitec.buzzad.benefit.core.reward.domain.model.IssueBaseRewardResponse
import io.reactivex.Completable
import io.reactivex.Single

interface BaseRewardRepository {
    fun issueFeedBaseReward(issueBaseRewardRequest: IssueBaseRewardRequest): Single<IssueBaseRewardResponse>

    fun createBaseReward(createBaseRewardRequest: CreateBaseRewardRequest): Completable
}
