/*
 * Gson wrapper that reads the auth_providers array into ExternalAuthProvider items.
 */
package com.zenvitec.buzzad.benefit.extauth.data.model

import com.google.gson.annotations.SerializedName

data class GetAuthProvidersResponse(
    @SerializedName("auth_providers")
    val authProviders: List<ExternalAuthProvider>
)
