/*
 * Fetches articles over the network. The request is flattened into a string parameter map, sent
 * through a CampaignServiceApi built from the injected Retrofit, and the response is unwrapped
 * into an ArticleResult. The call runs on the IO scheduler and its outcome is delivered on the
 * Android main thread. A response without a result becomes an ApiException of type SERVER_ERROR.
 */
package com.zenvitec.buzzad.benefit.core.article.data.source

import android.content.Context
import android.text.TextUtils

import com.zenvitec.buzzad.benefit.core.article.ArticleCategory
import com.zenvitec.buzzad.benefit.core.article.domain.model.ArticleRequest
import com.zenvitec.buzzad.benefit.core.article.domain.model.ArticleResponse
import com.zenvitec.buzzad.benefit.core.article.domain.model.ArticleResult
import com.zenvitec.buzzad.benefit.core.network.ApiException
import com.zenvitec.buzzad.benefit.core.network.CampaignServiceApi
import com.zenvitec.buzzad.benefit.core.network.ParamsBuilder
import com.zenvitec.buzzad.benefit.core.network.ParamsBuilder.Key
import com.zenvitec.dagger.base.qualifier.AppId
import com.zenvitec.lib.BuzzLog

import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import retrofit2.Retrofit

/**
 * Article CL API를 request/response하는 RemoteDataSource입니다.
 */
class ArticleRemoteDataSourceRetrofit @Inject constructor(private val context: Context,
                                                          @param:AppId private val appId: String,
                                                          private val retrofit: Retrofit) : ArticleDataSource {
    override fun fetchArticles(articleRequest: ArticleRequest): Single<ArticleResult> {
        val params = buildParams(articleRequest)
        // Retrofit builds a new proxy for the interface on each fetch, so no API instance is kept
        // between calls.
        val campaignServiceApi = retrofit.create(CampaignServiceApi::class.java)

        // Because observeOn comes before flatMap, the unwrapping below runs on the main thread.
        return campaignServiceApi.requestArticles("image/webp", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(Function<ArticleResponse, SingleSource<out ArticleResult>> { articleResponse ->
                    Single.create(SingleOnSubscribe<ArticleResult> { emitter ->
                        val result = articleResponse.result
                        // A null result is reported as a server error rather than an empty list.
                        // tryOnError avoids RxJava's global error handler if the subscriber has
                        // already disposed.
                        if (result != null) {
                            emitter.onSuccess(ArticleResult(result.articles, result.queryKey))
                        } else {
                            emitter.tryOnError(ApiException(ApiException.ErrorType.SERVER_ERROR))
                        }
                    })
                })
    }

    private fun buildParams(articleRequest: ArticleRequest): Map<String, String> {
        val paramsBuilder = ParamsBuilder(context)
        // The anonymous key is added only when the flag is true; a non-anonymous request leaves it
        // out rather than sending false.
        if (articleRequest.anonymous) {
            paramsBuilder.add(Key.Anonymous, "true")
            BuzzLog.d("ArticleRequest", "Request articles anonymously")
        }
        // Size is converted to text for the string map, so a size of 20 is sent as "20".
        return paramsBuilder
                .add(Key.OsVersion)
                .add(Key.UserAgent)
                .add(Key.AppId, appId)
                .add(Key.UnitId, articleRequest.unitId)
                .add(Key.SdkVersion)
                .add(Key.AppVersionCode)
                .add(Key.AppVersionName)
                .add(Key.Locale)
                .add(Key.TimeZone)
                .add(Key.DeviceName)
                .add(Key.PlaceType, PLACE_TYPE)
                .add(Key.Types, TYPES)
                .add(Key.Size, articleRequest.size.toString())
                .categories(joinCategories(articleRequest.articleCategories))
                .userProfile(articleRequest.userProfile)
                .queryKey(articleRequest.queryKey)
                .compact()
                .build()
    }

    /**
     * Joins categories with commas using each element's toString, so two categories X and Y give
     * "X,Y". A null or empty list yields null instead of an empty string.
     */
    private fun joinCategories(articleCategories: List<ArticleCategory?>?): String? {
        return if (articleCategories == null || articleCategories.isEmpty()) null else TextUtils.join(",", articleCategories)
    }

    /**
     * Fixed values sent with every article request: the place type, and a JSON object that names
     * NATIVE with an empty list.
     */
    companion object {
        private const val PLACE_TYPE = "0"
        private const val TYPES = "{\"NATIVE\":[]}"
    }
}
