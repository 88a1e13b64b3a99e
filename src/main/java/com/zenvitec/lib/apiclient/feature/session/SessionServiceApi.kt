package com.zenvitec.lib.apiclient.feature.session

import com.zenvitec.lib.apiclient.model.ResponseRaw
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface SessionServiceApi {
    /**
     * Registers the device for the user and answers its session. The path is the one SessionRequest
     * names.
     */
    @FormUrlEncoded
    @POST("v3/devices")
    fun requestSession(@FieldMap params: Map<String, String>): Single<Response<ResponseRaw<SessionEntity>>>
}
