package com.zenvitec.buzzad.benefit.core.models

/**
 * A base reward issued by the server; transactionId is what claims it.
 */
data class BaseReward(
    val amount: Int,
    val eventType: Event.Type,
    val eventTypeDeprecated: Int,
    val extra: Map<Any, Any>,
    val resource: Resource,
    val transactionId: String?,
) {
    data class Resource(
        val id: String,
        val type: Type,
    ) {
        enum class Type {
            AD,
            ARTICLE,
            PEDOMETER,
            LOTTERY,
            FEED,
        }
    }
}
