package com.zenvitec.lib.apiclient.feature.session

import com.google.gson.annotations.SerializedName

/**
 * Data object class for Session
 */
data class SessionEntity(
    @SerializedName("session_key")
    val sessionKey: String? = null,
    @SerializedName("device_id")
    val deviceId: String? = null,
    @SerializedName("is_new_device")
    val isNewDevice: Boolean? = null
)
