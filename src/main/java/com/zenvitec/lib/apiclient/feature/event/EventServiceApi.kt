package com.zenvitec.lib.apiclient.feature.event

import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * Event service Interface
 */
interface EventServiceApi {
    /**
     * @param url string value of full url
     * @param params request parameters
     */
    @POST
    @FormUrlEncoded
    fun requestEventWithPostMethod(@Url url: String, @FieldMap params: Map<String, String>): Single<ResponseBody>

    /**
     * @param url string value of full url
     * @param params request parameters
     */
    @GET
    fun requestEventWithGetMethod(@Url url: String, @QueryMap params: Map<String, String>): Single<ResponseBody>
}
