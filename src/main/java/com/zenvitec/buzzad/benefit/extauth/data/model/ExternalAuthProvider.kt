/*
 * Gson model of one auth provider. The JSON "key" maps to id and "login_url" maps to landingUrl,
 * and iconUrl is the only nullable field.
 */
package com.zenvitec.buzzad.benefit.extauth.data.model

import com.google.gson.annotations.SerializedName

data class ExternalAuthProvider(
    @SerializedName("key")
    val id: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("point_name")
    val pointName: String,
    @SerializedName("point_unit")
    val pointUnit: String,
    @SerializedName("login_url")
    val landingUrl: String,
    @SerializedName("icon_url")
    val iconUrl: String?
)
