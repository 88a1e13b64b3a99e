/*
 * Fetches ads and ad metadata for one unit through FetchAdUseCase. Every request is built from an
 * AdRequestConfig plus this loader's unit id and anonymity flag. The injected fields are filled by
 * benefitComponent during construction, so they are ready before any load call. The loader keeps
 * the paging key from its last successful ad fetch and sends it with the next request, which gives
 * page-by-page loading until the config asks for a refresh. The listener-based load keeps its
 * subscription in disposables, while the Single-returning methods leave subscription to the
 * caller.
 */
package com.zenvitec.buzzad.benefit.core.ad

import android.content.Context
import com.zenvitec.adnadloader.SdkIntegrationChecker
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.anonymous.IsAnonymousUsecase
import com.zenvitec.buzzad.benefit.config.ConfigurableFeature
import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.FetchAdUseCase
import com.zenvitec.buzzad.benefit.core.auth.BuzzAdSessionRepository
import com.zenvitec.buzzad.benefit.core.models.Ad
import com.zenvitec.buzzad.benefit.di.BuzzAdBenefitBaseComponent
import com.zenvitec.dagger.base.qualifier.AppId
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import javax.inject.Inject

class AdsLoader internal constructor(
    private val unitId: String,
    private val isAnonymousUsecase: IsAnonymousUsecase,
    benefitComponent: BuzzAdBenefitBaseComponent,
) {
    companion object {}

    /**
     * The `!!` throws a NullPointerException if no AD feature config is registered on
     * BuzzAdBenefitBase.
     */
    constructor(unitId: String) : this(
        unitId = unitId,
        adConfig = BuzzAdBenefitBase.instance.config.getFeatureConfig<AdConfig>(ConfigurableFeature.AD, AdConfig::class.java)!!,
    )

    constructor(unitId: String, adConfig: AdConfig) : this(
        unitId = unitId,
        isAnonymousUsecase = adConfig.isAnonymousUsecase,
        benefitComponent = BuzzAdBenefitBase.instance.benefitBaseComponent,
    )

    @Inject
    @AppId
    lateinit var appId: String

    @Inject
    lateinit var context: Context

    @Inject
    internal lateinit var fetchAdUseCase: FetchAdUseCase

    @Inject
    lateinit var buzzAdSessionRepository: BuzzAdSessionRepository

    /**
     * Written only when a fetch returns a non-null ad list, and then reused by buildRequestParams
     * for the next request.
     */
    private var lastPagingKey: String? = null

    private val disposables = CompositeDisposable()

    /**
     * Evaluated again on each access, so every request reflects the current anonymity state.
     */
    val isAnonymousRequest: Boolean
        get() = isAnonymousUsecase.execute()

    init {
        benefitComponent.inject(this)
    }

    fun load(
        listener: OnAdsLoadedListener,
        adRequestConfig: AdRequestConfig,
        requestTarget: RequestTarget,
    ) {
        // The subscription is held in disposables until it terminates. Errors are wrapped in AdError
        // before reaching the listener.
        disposables.add(
            load(adRequestConfig, requestTarget)
                .subscribeWith(
                    object : DisposableSingleObserver<List<Ad>>() {
                        override fun onSuccess(ads: List<Ad>) {
                            // delete removes the finished observer from the CompositeDisposable
                            // without disposing it, so completed loads do not pile up in
                            // disposables.
                            disposables.delete(this)
                            listener.onAdsLoaded(ads)
                        }

                        override fun onError(throwable: Throwable) {
                            disposables.delete(this)
                            listener.onError(AdError(throwable))
                        }
                    },
                ),
        )
    }

    /**
     * Nothing is subscribed here. The paging key is only updated once the caller subscribes and
     * the fetch succeeds.
     */
    fun load(
        adRequestConfig: AdRequestConfig,
        requestTarget: RequestTarget,
    ): Single<List<Ad>> = fetchAds(adRequestConfig, requestTarget)

    fun loadIsModifiedIfa(adRequestConfig: AdRequestConfig): Single<Boolean> = fetchIsModifiedIfa(adRequestConfig)

    fun loadTotalReward(adRequestConfig: AdRequestConfig): Single<Int> = fetchTotalReward(adRequestConfig)

    private fun fetchAds(
        requestConfig: AdRequestConfig,
        target: RequestTarget,
    ): Single<List<Ad>> =
        fetchAdUseCase
            .fetchAds(buildRequestParams(requestConfig), target)
            .flatMap { (ads, pagingKey) ->
                when {
                    // A null ad list becomes an EMPTY_RESPONSE error, and lastPagingKey keeps its
                    // earlier value.
                    ads == null -> Single.error(AdError(AdError.AdErrorType.EMPTY_RESPONSE))
                    else -> {
                        lastPagingKey = pagingKey
                        Single.just(ads.toList())
                    }
                }
            }

    /**
     * A missing isModifiedIfa in the metadata is reported as false.
     */
    private fun fetchIsModifiedIfa(adRequestConfig: AdRequestConfig): Single<Boolean> {
        return fetchAdUseCase
            .fetchAdMeta(buildRequestParams(adRequestConfig))
            .flatMap { (_, isModifiedIfa) ->
                Single.just(isModifiedIfa ?: false)
            }
    }

    /**
     * Takes the first destructured component of the metadata result as the reward total.
     */
    private fun fetchTotalReward(adRequestConfig: AdRequestConfig): Single<Int> {
        return fetchAdUseCase
            .fetchAdMeta(buildRequestParams(adRequestConfig))
            .flatMap { (totalReward) ->
                Single.just(totalReward)
            }
    }

    /**
     * Paging key choice: if shouldRefresh() is true, no key is sent and the results start again
     * from the first page. Otherwise the key from the last successful fetch is sent, or null if
     * there was none.
     */
    private fun buildRequestParams(requestConfig: AdRequestConfig): AdRequestParams =
        AdRequestParams.Builder(
            unitId,
            requestConfig.supportedTypes.toSupportedTypesJson(),
        )
            .isAnonymous(isAnonymousRequest)
            .size(requestConfig.count)
            .pagingKey(if (requestConfig.shouldRefresh()) null else lastPagingKey)
            .revenueTypes(requestConfig.revenueTypes)
            .categories(requestConfig.categories)
            .cpsCategories(requestConfig.cpsCategories)
            .build()

    /**
     * A new SdkIntegrationChecker is created on every request, so the SDK names follow the
     * integration state at that moment.
     */
    private fun List<AdType>.toSupportedTypesJson(): String {
        return AdType.buildJsonString(
            types = toTypedArray(),
            sdkIntegrationChecker = SdkIntegrationChecker(),
        )
    }

    /**
     * Callback for the listener-based load. Each call to that load receives exactly one of these
     * two callbacks.
     */
    interface OnAdsLoadedListener {
        fun onAdsLoaded(ads: Collection<Ad>)

        fun onError(error: AdError)
    }
}
