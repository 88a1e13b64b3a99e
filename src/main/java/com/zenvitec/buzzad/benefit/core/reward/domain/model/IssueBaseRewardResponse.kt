/*
 * Wraps the list of reward records that Gson reads from the JSON "rewards" field.
 */
package com.zenvitec.buzzad.benefit.core.reward.domain.model

import com.google.gson.annotations.SerializedName

data class IssueBaseRewardResponse(
    @SerializedName("rewards") val rewards: List<BaseRewardData>
)
