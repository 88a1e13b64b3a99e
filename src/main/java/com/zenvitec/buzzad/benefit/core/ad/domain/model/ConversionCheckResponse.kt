/*
 * Gson shape of a conversion check: the server's boolean result.
 */
package com.zenvitec.buzzad.benefit.core.ad.domain.model

import com.google.gson.annotations.SerializedName

data class ConversionCheckResponse(
    @SerializedName("result")
    val result: Boolean,
)
