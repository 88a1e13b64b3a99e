/*
 * The unit answer as Gson reads it; the type may be null and the settings stay raw.
 */
package com.zenvitec.lib.apiclient.feature.unit

import com.google.gson.annotations.SerializedName

data class UnitResponse(
    @SerializedName("id")
    val id: Long,
    @SerializedName("type")
    val type: UnitType?,
    @SerializedName("settings")
    val settings: Settings
)
