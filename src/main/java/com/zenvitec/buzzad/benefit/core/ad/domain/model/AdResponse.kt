/*
 * Gson shape of an ad list reply; the result, its ads and its paging key may each be absent.
 */
package com.zenvitec.buzzad.benefit.core.ad.domain.model

import com.google.gson.annotations.SerializedName
import com.zenvitec.buzzad.benefit.core.models.Ad

data class AdResponse(
    @SerializedName("code")
    val code: Int,
    @SerializedName("result")
    val result: Result?,
) {
    data class Result(
        @SerializedName("ads")
        val ads: List<Ad>?,
        @SerializedName("paging_key")
        val pagingKey: String?,
    )

    enum class ERROR_CODE(val value: Int) {
        /**
         * The server code that FetchAdUseCase-level errors report as GOOGLE_AGE_POLICY.
         */
        ERROR_CODE_GOOGLE_AGE_POLICY(9030)
    }
}
