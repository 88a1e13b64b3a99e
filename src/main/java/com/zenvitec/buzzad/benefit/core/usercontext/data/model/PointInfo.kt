/*
 * Name and unit of points, mapped by Gson to the JSON keys name and unit.
 */
package com.zenvitec.buzzad.benefit.core.usercontext.data.model

import com.google.gson.annotations.SerializedName

data class PointInfo(
    @SerializedName("name") val name: String,
    @SerializedName("unit") val unit: String,
)
