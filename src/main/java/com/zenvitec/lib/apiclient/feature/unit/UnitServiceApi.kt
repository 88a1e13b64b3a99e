/*
 * Retrofit call that fetches one unit's settings by id, keeping the HTTP response for its status.
 */
package com.zenvitec.lib.apiclient.feature.unit

import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface UnitServiceApi {
    @GET("v3/units/{unit_id}")
    fun requestUnitSetting(@Path("unit_id") unitId: String): Single<Response<UnitResponse>>
}
