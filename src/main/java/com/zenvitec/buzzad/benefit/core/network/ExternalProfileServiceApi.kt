/*
 * Retrofit interface that fetches an external profile for one unit, passing unitId as the unit_id
 * query parameter.
 */
package com.zenvitec.buzzad.benefit.core.network

import com.zenvitec.buzzad.benefit.externalprofile.data.model.ExternalProfile
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface ExternalProfileServiceApi {
    @GET("externals/avatye/external_profile")
    fun getExternalProfile(@Query("unit_id") unitId: String): Single<ExternalProfile>
}
