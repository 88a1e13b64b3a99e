/*
 * Retrofit interface for campaign event and reward calls, most of which take a complete URL
 * through @Url, which replaces the base URL. RetrofitFactory's interceptor reads the
 * "isAuthTokenRequired: false" header, sends the headers without the auth token, and removes that
 * header before the request goes out.
 */
package com.zenvitec.buzzad.benefit.core.network

import com.zenvitec.buzzad.benefit.core.ad.domain.model.ConversionCheckResponse
import com.zenvitec.buzzad.benefit.core.ad.domain.model.RewardStatusCheckResponse
import io.reactivex.Single
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

interface CampaignEventServiceApi {
    /**
     * This call lacks that header, so it gets the auth token headers.
     */
    @GET
    fun requestRewardEvent(@Url url: String): Single<Response<Void>>

    @POST("rewards")
    @FormUrlEncoded
    @Headers("isAuthTokenRequired: false")
    fun requestReward(@FieldMap params: MutableMap<String, String>): Single<Response<Void>>

    /**
     * Returns a plain Call, so the caller must execute or enqueue it instead of subscribing.
     */
    @GET
    @Headers("isAuthTokenRequired: false")
    fun requestEventUrl(@Url url: String): Call<Void>

    @GET
    @Headers("isAuthTokenRequired: false")
    fun requestConversionCheck(@Url url: String): Single<ConversionCheckResponse>

    @GET
    @Headers("isAuthTokenRequired: false")
    fun requestStatusCheck(@Url url: String): Single<RewardStatusCheckResponse>
}
