package com.zenvitec.buzzad.benefit.core.ad.domain.model

/**
 * One reward claim for a clicked ad; extra entries are sent as further form fields.
 */
data class RewardRequest(
    val unitId: String,
    val clickUrl: String?,
    val userId: String?,
    val userDeviceId: Int?,
    val requestedEarning: Int,
    val extra: Map<String, String>?,
)
