/*
 * Carries the identifiers for creating a reward, plus a transaction id the caller supplies.
 */
package com.zenvitec.buzzad.benefit.core.reward.domain.model

data class CreateBaseRewardRequest(
    val appId: String,
    val publisherUserId: String,
    val adId: String,
    val deviceId: Int,
    val unitId: String,
    val transactionId: String
)
