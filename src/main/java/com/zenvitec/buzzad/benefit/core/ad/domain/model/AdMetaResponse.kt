/*
 * Gson shape of an ad meta reply: a status code and an optional result.
 */
package com.zenvitec.buzzad.benefit.core.ad.domain.model

import com.google.gson.annotations.SerializedName

data class AdMetaResponse(
    @SerializedName("code")
    val code: Int,
    @SerializedName("result")
    val result: AdMetaResult?,
)
