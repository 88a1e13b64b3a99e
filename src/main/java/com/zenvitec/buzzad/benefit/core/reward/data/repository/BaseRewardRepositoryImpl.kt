/*
 * Forwards both reward operations unchanged to the injected BaseRewardDataSource, adding no
 * caching, mapping or threading of its own, so callers get whatever scheduling and errors the data
 * source's streams carry.
 */
package com.zenvitec.buzzad.benefit.core.reward.data.repository

import com.zenvitec.buzzad.benefit.core.reward.data.source.BaseRewardDataSource
import com.zenvitec.buzzad.benefit.core.reward.domain.model.CreateBaseRewardRequest
import com.zenvitec.buzzad.benefit.core.reward.domain.model.IssueBaseRewardRequest
import com.zenvitec.buzzad.benefit.core.reward.domain.model.IssueBaseRewardResponse
import com.zenvitec.buzzad.benefit.core.reward.domain.repository.BaseRewardRepository
import io.reactivex.Completable
import io.reactivex.Single
import javax.inject.Inject

/**
 * Both methods pass the request object through as received, so any field handling happens in the
 * data source or the service.
 */
internal class BaseRewardRepositoryImpl @Inject constructor(private val dataSource: BaseRewardDataSource): BaseRewardRepository {
    override fun createBaseReward(createBaseRewardRequest: CreateBaseRewardRequest): Completable {
        return dataSource.createBaseReward(createBaseRewardRequest)
    }

    override fun issueFeedBaseReward(issueBaseRewardRequest: IssueBaseRewardRequest): Single<IssueBaseRewardResponse> {
        return dataSource.issueFeedBaseReward(issueBaseRewardRequest)
    }
}
