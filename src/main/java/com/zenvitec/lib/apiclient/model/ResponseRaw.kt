package com.zenvitec.lib.apiclient.model

import com.google.gson.annotations.SerializedName

/**
 * The envelope of an API answer; the payload is in result.
 */
data class ResponseRaw<T>(
    @SerializedName("result")
    val result: T? = null
)
