/*
 * Holds one reward record as Gson reads it from JSON, matching each field by its snake_case name.
 * The nested resource gives the id and kind of content behind the reward. The transaction id may
 * be null.
 */
package com.zenvitec.buzzad.benefit.core.reward.domain.model

import com.zenvitec.buzzad.benefit.core.models.Event
import com.google.gson.annotations.SerializedName

data class BaseRewardData(
    @SerializedName("amount") val amount: Int,
    @SerializedName("event_type") val eventType: Event.Type,
    @SerializedName("event_type_deprecated") val eventTypeDeprecated: Int,
    @SerializedName("extra") val extra: Map<Any, Any>,
    @SerializedName("resource") val resource: Resource,
    @SerializedName("transaction_id") val transactionId: String?
) {
    data class Resource(
        @SerializedName("id") val id: String,
        @SerializedName("type") val type: Type
    ) {
        enum class Type {
            /**
             * Gson matches these constants by their string codes, so a type value of "3" becomes
             * LOTTERY.
             */
            @SerializedName("0")
            AD,

            @SerializedName("1")
            ARTICLE,

            @SerializedName("2")
            PEDOMETER,

            @SerializedName("3")
            LOTTERY,

            @SerializedName("4")
            FEED
        }
    }
}
