/*
 * Loads ads and ad metadata from the campaign server through Retrofit, and turns each response
 * into a domain result or an AdError. Both fetch paths build the same query map with buildParams.
 * Each makes its call on the io scheduler and runs its mapping on the Android main thread.
 * fetchAds keeps no state. fetchAdsMeta keeps the last request, its start time and its result, so
 * an equal request made within one minute is answered from memory.
 */
package com.zenvitec.buzzad.benefit.core.ad.data.source.remote

import android.content.Context
import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.core.ad.RequestTarget
import com.zenvitec.buzzad.benefit.core.ad.data.source.AdDataSource
import com.zenvitec.buzzad.benefit.core.ad.domain.model.AdMetaResponse
import com.zenvitec.buzzad.benefit.core.ad.domain.model.AdMetaResult
import com.zenvitec.buzzad.benefit.core.ad.domain.model.AdRequest
import com.zenvitec.buzzad.benefit.core.ad.domain.model.AdResponse
import com.zenvitec.buzzad.benefit.core.ad.domain.model.AdResult
import com.zenvitec.buzzad.benefit.core.network.CampaignServiceApi
import com.zenvitec.buzzad.benefit.core.network.ParamsBuilder
import com.zenvitec.dagger.base.qualifier.AppId
import com.zenvitec.lib.BuzzLog
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import retrofit2.Retrofit

class AdRemoteDataSourceRetrofit @Inject constructor(
    private val context: Context,
    @AppId private val appId: String,
    private val retrofit: Retrofit,
) : AdDataSource {
    /**
     * Request, start time and result of the latest metadata fetch. Together they form a one-entry
     * cache that only fetchAdsMeta and its mapper read or write.
     */
    private var lastRequest: AdRequest? = null
    private var lastRequestTime: Long = 0
    private var cachedAdMetaResult: AdMetaResult? = null

    override fun fetchAds(
        adRequest: AdRequest,
        requestTarget: RequestTarget
    ): Single<AdResult> {
        val campaignServiceApi: CampaignServiceApi = retrofit.create(CampaignServiceApi::class.java)
        val params: Map<String, String> =
            buildParams(context, appId, adRequest)
        // Picks the endpoint by target, and both endpoints get the same "image/webp" value and
        // params. Any other target returns an UNKNOWN AdError at once, without touching the
        // network.
        val single: Single<AdResponse> = when(requestTarget) {
            RequestTarget.V3_ADS -> campaignServiceApi.requestAds(
                "image/webp",
                params
            )
            RequestTarget.V3_CONTENTS -> campaignServiceApi.requestContents(
                "image/webp",
                params
            )
            else -> return Single.error(AdError(AdError.AdErrorType.UNKNOWN))
        }
        // subscribeOn moves the HTTP call to the io scheduler, and observeOn then runs
        // AdResponseMapper and delivers on the main thread.
        return single
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap(AdResponseMapper)
    }

    /**
     * Stateless, so a single object serves every call.
     */
    private object AdResponseMapper : io.reactivex.functions.Function<AdResponse, SingleSource<out AdResult>> {
        override fun apply(adResponse: AdResponse): SingleSource<out AdResult> {
            // The checks run in order. A missing result is a SERVER_ERROR whatever the code is.
            // Only a present result is tested for the age-policy code before it becomes an
            // AdResult of ads and paging key.
            return Single.create { emitter ->
                adResponse.result?.let { data ->
                    if (adResponse.code == AdResponse.ERROR_CODE.ERROR_CODE_GOOGLE_AGE_POLICY.value) {
                        emitter.tryOnError(AdError(AdError.AdErrorType.GOOGLE_AGE_POLICY))
                    } else {
                        emitter.onSuccess(
                            AdResult(
                                data.ads,
                                data.pagingKey
                            )
                        )
                    }
                } ?: run {
                    emitter.tryOnError(AdError(AdError.AdErrorType.SERVER_ERROR))
                }
            }
        }
    }

    /**
     * A cache hit needs a stored result, an adRequest equal to the last one, and less than 60000
     * ms since the last fetch started. Example: equal requests at t=0 and t=59999 share one
     * network call, while one at t=60000 refetches.
     */
    override fun fetchAdsMeta(adRequest: AdRequest): Single<AdMetaResult> {
        cachedAdMetaResult?.let { cachedResult ->
            if (adRequest == lastRequest && System.currentTimeMillis() - lastRequestTime < CACHE_VALID_DURATION_MILLIS) {
                return Single.just(cachedResult)
            }
        }

        // State is reset before the call, so the cache stays empty until a success arrives. After
        // a failed fetch it is still empty, and the next call goes to the network. The clock
        // starts when the request is made, not when the response arrives.
        lastRequest = adRequest
        lastRequestTime = System.currentTimeMillis()
        cachedAdMetaResult = null

        val campaignServiceApi: CampaignServiceApi = retrofit.create(CampaignServiceApi::class.java)
        return campaignServiceApi.requestAdsMeta(buildParams(context, appId, adRequest))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap(AdMetaResponseMapper())
    }

    /**
     * An inner class rather than an object like AdResponseMapper, because it writes the enclosing
     * cachedAdMetaResult.
     */
    private inner class AdMetaResponseMapper :
        io.reactivex.functions.Function<AdMetaResponse, SingleSource<out AdMetaResult>> {
        override fun apply(adMetaResponse: AdMetaResponse): SingleSource<out AdMetaResult> {
            return Single.create { emitter ->
                adMetaResponse.result?.let { data ->
                    if (adMetaResponse.code == AdResponse.ERROR_CODE.ERROR_CODE_GOOGLE_AGE_POLICY.value) {
                        emitter.tryOnError(AdError(AdError.AdErrorType.GOOGLE_AGE_POLICY))
                    } else {
                        // Only a present, non-age-policy result is cached, and it is stored as
                        // received. The caller gets a new AdMetaResult built from its totalReward
                        // and isModifiedIfa.
                        cachedAdMetaResult = data
                        emitter.onSuccess(
                            AdMetaResult(
                                data.totalReward,
                                data.isModifiedIfa
                            )
                        )
                    }
                } ?: run {
                    emitter.tryOnError(AdError(AdError.AdErrorType.SERVER_ERROR))
                }
            }
        }
    }

    private fun buildParams(
        context: Context,
        appId: String,
        adRequest: AdRequest
    ): Map<String, String> {
        return ParamsBuilder(context).apply {
            // The anonymous flag and the size are added only when set, so a null size adds no Size
            // key.
            if (adRequest.isAnonymous) {
                add(ParamsBuilder.Key.Anonymous, "true")
                BuzzLog.d("AdRequest", "Request ads anonymously")
            }
            adRequest.size?.let {
                add(ParamsBuilder.Key.Size, it.toString())
            }
        }
            .add(ParamsBuilder.Key.OsVersion)
            .add(ParamsBuilder.Key.UserAgent)
            .add(ParamsBuilder.Key.AppId, appId)
            .add(ParamsBuilder.Key.UnitId, adRequest.unitId)
            .add(ParamsBuilder.Key.SdkVersion)
            .add(ParamsBuilder.Key.AppVersionCode)
            .add(ParamsBuilder.Key.AppVersionName)
            .add(ParamsBuilder.Key.Locale)
            .add(ParamsBuilder.Key.TimeZone)
            .add(ParamsBuilder.Key.DeviceName)
            .add(ParamsBuilder.Key.Types, adRequest.supportedTypes)
            .add(ParamsBuilder.Key.MccMnc).add(ParamsBuilder.Key.NetworkType)
            .userProfile(adRequest.userProfile)
            .pagingKey(adRequest.pagingKey)
            .add(ParamsBuilder.Key.RevenueTypes, adRequest.revenueTypes)
            .add(ParamsBuilder.Key.Category, adRequest.categories)
            .add(ParamsBuilder.Key.CpsCategory, adRequest.cpsCategories)
            .compact()
            .build()
    }

    companion object {
        /**
         * One minute: 1 * 60 * 1000 = 60000 ms.
         */
        private const val CACHE_VALID_DURATION_MILLIS = 1 * 60 * 1000L
    }
}
