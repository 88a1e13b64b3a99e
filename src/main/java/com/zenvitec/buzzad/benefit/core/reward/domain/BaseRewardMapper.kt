/*
 * Converts BaseRewardData into the BaseReward model, passing its fields positionally in
 * constructor order and translating the resource type enum value by value.
 */
package com.zenvitec.buzzad.benefit.core.reward.domain

import com.zenvitec.buzzad.benefit.core.models.BaseReward
import com.zenvitec.buzzad.benefit.core.reward.domain.model.BaseRewardData

object BaseRewardMapper {
    fun mapBaseRewardDataToBaseReward(baseRewardData: BaseRewardData): BaseReward {
        return BaseReward(
                baseRewardData.amount,
                baseRewardData.eventType,
                baseRewardData.eventTypeDeprecated,
                baseRewardData.extra,
                BaseReward.Resource(baseRewardData.resource.id, when (baseRewardData.resource.type) {
                    // The when is used as an expression, so it must cover every BaseRewardData
                    // type; adding a type there stops compiling until a matching branch is added
                    // here.
                    BaseRewardData.Resource.Type.AD -> BaseReward.Resource.Type.AD
                    BaseRewardData.Resource.Type.ARTICLE -> BaseReward.Resource.Type.ARTICLE
                    BaseRewardData.Resource.Type.PEDOMETER -> BaseReward.Resource.Type.PEDOMETER
                    BaseRewardData.Resource.Type.LOTTERY -> BaseReward.Resource.Type.LOTTERY
                    BaseRewardData.Resource.Type.FEED -> BaseReward.Resource.Type.FEED
                }),
                baseRewardData.transactionId)
    }
}
