/*
 * Sends reward, reward-event, status-check and conversion-check calls through
 * CampaignEventServiceApi. For a reward, the shared PostRewardParamBuilder is filled from the app
 * id and the RewardRequest, then compacted and built into the form params. The other three calls
 * pass their URL through unchanged. Each Single subscribes on io and delivers on the main thread.
 */
package com.zenvitec.buzzad.benefit.core.ad.data.source.remote

import com.zenvitec.buzzad.benefit.core.ad.PostRewardParamBuilder
import com.zenvitec.buzzad.benefit.core.ad.data.source.RewardDataSource
import com.zenvitec.buzzad.benefit.core.ad.domain.model.ConversionCheckResponse
import com.zenvitec.buzzad.benefit.core.ad.domain.model.RewardRequest
import com.zenvitec.buzzad.benefit.core.ad.domain.model.RewardStatusCheckResponse
import com.zenvitec.buzzad.benefit.core.network.CampaignEventServiceApi
import com.zenvitec.dagger.base.qualifier.AppId
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import retrofit2.Response

/**
 * Every call runs on the io scheduler and delivers on the Android main thread.
 */
class RewardDataSourceRetrofit @Inject constructor(
    private val api: CampaignEventServiceApi,
    private val paramBuilder: PostRewardParamBuilder,
    @AppId private val appId: String,
) : RewardDataSource {
    /**
     * Returns the raw Response, so a non-2xx status arrives as a success value for the caller to
     * check.
     */
    override fun requestRewardEvent(eventUrl: String): Single<Response<Void>> {
        return api.requestRewardEvent(eventUrl)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The click URL supplies the campaign fields of the checksum; the builder is shared, so every
     * key is set again on each request.
     */
    override fun requestReward(request: RewardRequest): Single<Response<Void>> {
        paramBuilder
            .add(PostRewardParamBuilder.Key.AppId, appId)
            .add(PostRewardParamBuilder.Key.UnitId, request.unitId)
            .add(PostRewardParamBuilder.Key.DeviceId, request.userDeviceId?.toString())
            .add(PostRewardParamBuilder.Key.UnitDeviceToken, request.userId)
            .add(PostRewardParamBuilder.Key.Reward, request.requestedEarning.toString())
            .clickUrl(request.clickUrl)
        // Extra entries are added after the fixed keys and the click URL; a null map adds nothing.
        request.extra?.forEach { (key, value) -> paramBuilder.add(key, value) }
        val params = paramBuilder.compact().build()
        // HashMap(params) gives the API its own copy of the built params.
        return api.requestReward(HashMap(params))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun requestStatusCheck(statusCheckUrl: String): Single<RewardStatusCheckResponse> {
        return api.requestStatusCheck(statusCheckUrl)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun requestConversionCheck(conversionCheckUrl: String): Single<ConversionCheckResponse> {
        return api.requestConversionCheck(conversionCheckUrl)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
