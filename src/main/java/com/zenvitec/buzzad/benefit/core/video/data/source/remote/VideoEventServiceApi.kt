/*
 * Retrofit endpoints whose full target URL is passed on each call, all sent with an
 * isAuthTokenRequired: false header. The GET returns a parsed click reply, and both POSTs return
 * only the response status.
 */
package com.zenvitec.buzzad.benefit.core.video.data.source.remote

import com.zenvitec.buzzad.benefit.core.video.data.dto.VideoClickResponse
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

internal interface VideoEventServiceApi {
    @GET
    @Headers("isAuthTokenRequired: false")
    fun requestClickOfVideoSdkCovi(@Url url: String): Single<Response<VideoClickResponse>>

    /**
     * Sends the map as form-encoded fields.
     */
    @POST
    @FormUrlEncoded
    @Headers("isAuthTokenRequired: false")
    fun postToUrlWithFields(
        @Url url: String,
        @FieldMap params: Map<String, String>
    ): Single<Response<Void>>

    /**
     * Sends the same kind of map as a JSON object body.
     */
    @POST
    @Headers("isAuthTokenRequired: false", "Content-Type: application/json")
    fun postToUrlWithRequestBody(
        @Url url: String,
        @Body body: Map<String, String>
    ): Single<Response<Void>>
}
