/*
 * Gson model of the authorization-state reply: a success flag that defaults to false, plus an
 * optional message.
 */
package com.zenvitec.buzzad.benefit.extauth.data.model

import com.google.gson.annotations.SerializedName

data class GetAccountAuthorizationStateResponse(
    @SerializedName("success")
    val success: Boolean = false,

    @SerializedName("message")
    val message: String?
)
