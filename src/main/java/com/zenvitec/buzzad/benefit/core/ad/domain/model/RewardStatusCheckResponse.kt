/*
 * Holds a reward status reply parsed with Gson. The JSON field reward_status is read into result,
 * and its lowercase string is matched to one RewardStatus constant.
 */
package com.zenvitec.buzzad.benefit.core.ad.domain.model

import com.google.gson.annotations.SerializedName

data class RewardStatusCheckResponse(
    @SerializedName("reward_status")
    val result: RewardStatus,
) {
    /**
     * Gson binds each constant by its SerializedName string rather than its Kotlin name, so a
     * constant can be renamed freely, but changing a string changes which JSON value it matches.
     */
    enum class RewardStatus {
        @SerializedName("receivable")
        RECEIVABLE,

        @SerializedName("not_requested")
        NOT_REQUESTED,

        @SerializedName("already_received")
        ALREADY_RECEIVED,

        @SerializedName("exhausted")
        EXHAUSTED,

        @SerializedName("invalid")
        INVALID,

        @SerializedName("pending")
        PENDING,

        @SerializedName("success")
        SUCCESS,

        @SerializedName("fail")
        FAIL,

        @SerializedName("not_issued")
        NOT_ISSUED
    }
}
