/*
 * Retrofit interface for fetching ads, ad metadata, contents and articles. Each is a GET whose
 * query string is built from the params map and whose JSON body is parsed into the returned type.
 * The caller chooses the Accept header for every request except the meta request.
 */
package com.zenvitec.buzzad.benefit.core.network

import com.zenvitec.buzzad.benefit.core.ad.domain.model.AdMetaResponse
import com.zenvitec.buzzad.benefit.core.ad.domain.model.AdResponse
import com.zenvitec.buzzad.benefit.core.article.domain.model.ArticleResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.QueryMap

interface CampaignServiceApi {
    @GET("v3/ads")
    fun requestAds(
        @Header("Accept") accept: String,
        @QueryMap params: Map<String, String>
    ): Single<AdResponse>

    @GET("v3/ads/meta")
    fun requestAdsMeta(@QueryMap params: Map<String, String>): Single<AdMetaResponse>

    /**
     * Contents come back in the same AdResponse shape as ads.
     */
    @GET("v3/contents")
    fun requestContents(
        @Header("Accept") accept: String,
        @QueryMap params: Map<String, String>
    ): Single<AdResponse>

    @GET("v3/content/articles")
    fun requestArticles(
        @Header("Accept") accept: String,
        @QueryMap params: Map<String, String>
    ): Single<ArticleResponse>
}
