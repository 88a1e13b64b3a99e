package com.zenvitec.auth.api

import com.google.gson.JsonObject
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface AuthServiceApi {
    /**
     * Logs the user of the app in on this device; the answer carries the auth token in "token".
     */
    @FormUrlEncoded
    @POST("api/auth/token")
    fun logIn(
        @Field("app_id") appId: String,
        @Field("user_id") userId: String,
        @Field("ifa") ifa: String,
    ): Single<JsonObject>
}
