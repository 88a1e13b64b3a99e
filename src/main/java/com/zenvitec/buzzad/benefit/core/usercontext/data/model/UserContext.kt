/*
 * Stored user context, holding its point info under the JSON key point_info.
 */
package com.zenvitec.buzzad.benefit.core.usercontext.data.model

import com.google.gson.annotations.SerializedName

data class UserContext(
    @SerializedName("point_info") val pointInfo: PointInfo,
)
