/*
 * Loads native ads for one unit id through AdsLoader and hands them to listeners on the Android
 * main thread. NativeAdLoaderParams (or default params when null) become an AdRequestConfig whose
 * supported ad types depend on the params and on video availability. Raw Ad models are mapped to
 * NativeAd, and an empty result becomes an EMPTY_RESPONSE error. Each subscription is held in a
 * CompositeDisposable until it succeeds or fails, and it then removes itself.
 */
package com.zenvitec.buzzad.benefit.presentation.nativead

import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.core.ad.AdRequestConfig
import com.zenvitec.buzzad.benefit.core.ad.AdType
import com.zenvitec.buzzad.benefit.core.ad.AdsLoader
import com.zenvitec.buzzad.benefit.core.ad.RequestTarget
import com.zenvitec.buzzad.benefit.core.models.Ad
import com.zenvitec.buzzad.benefit.presentation.common.CompatibilityChecker
import com.zenvitec.dagger.base.qualifier.UnitId
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import javax.inject.Inject

class NativeAdLoader @Inject constructor(
    @param:UnitId private val unitId: String
) {
    private val adsLoader: AdsLoader
    private val compatibilityChecker: CompatibilityChecker
    private val disposables: CompositeDisposable

    init {
        adsLoader = AdsLoader(unitId)
        compatibilityChecker = CompatibilityChecker()
        disposables = CompositeDisposable()
    }

    /**
     * Reuses the multi-ad path and keeps only the first ad.
     */
    fun loadAd(listener: OnAdLoadedListener, params: NativeAdLoaderParams? = null) {
        loadAds(object : OnAdsLoadedListener {
            override fun onAdsLoaded(nativeAds: Collection<NativeAd>) {
                // Index 0 always exists here, because an empty result is turned into an error
                // before onAdsLoaded is reached.
                val ad = ArrayList(nativeAds)[0]
                listener.onAdLoaded(ad)
            }

            override fun onLoadError(error: AdError) {
                listener.onLoadError(error)
            }
        }, params)
    }

    fun loadAds(listener: OnAdsLoadedListener, params: NativeAdLoaderParams? = null) {
        // Null params fall back to the builder's defaults.
        val localParams = params ?: NativeAdLoaderParams.Builder().build()
        val disposable = loadAds(localParams)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<List<NativeAd>>() {
                    override fun onSuccess(nativeAds: List<NativeAd>) {
                        // The observer removes itself from disposables once it finishes, so
                        // completed loads do not build up in the set.
                        disposables.delete(this)
                        listener.onAdsLoaded(nativeAds)
                    }

                    override fun onError(throwable: Throwable) {
                        disposables.delete(this)
                        // Any throwable from the chain, including the empty-response error, is
                        // wrapped in an AdError.
                        listener.onLoadError(AdError(throwable))
                    }
                })
        // The subscription is kept in disposables until it finishes.
        disposables.add(disposable)
    }

    /**
     * Returns a cold Single, so nothing is requested until it is subscribed, as loadAds above
     * does.
     */
    internal fun loadAds(params: NativeAdLoaderParams): Single<List<NativeAd>> {
        return adsLoader
                .load(buildRequestConfig(params), RequestTarget.V3_ADS)
                .flatMap { ads: List<Ad> ->
                    val nativeAds: MutableList<NativeAd> = ArrayList()
                    for (ad in ads) {
                        nativeAds.add(NativeAd.fromAd(ad, unitId))
                    }
                    // A response with zero ads fails the Single instead of emitting an empty list.
                    if (nativeAds.isEmpty()) {
                        Single.error(AdError(AdError.AdErrorType.EMPTY_RESPONSE))
                    } else {
                        Single.just(nativeAds)
                    }
                }
    }

    private fun buildRequestConfig(params: NativeAdLoaderParams): AdRequestConfig {
        // NATIVE is always requested; SDK_VIDEO, IMAGE and SDK_BANNER_LARGE are added only when
        // their checks pass, e.g. video available plus image enabled gives [NATIVE, SDK_VIDEO,
        // IMAGE].
        val supportedAdTypes: MutableList<AdType> = ArrayList()
        supportedAdTypes.add(AdType.NATIVE)

        if (compatibilityChecker.isVideoAvailable) {
            supportedAdTypes.add(AdType.SDK_VIDEO)
        }
        if (params.isImageTypeEnabled) {
            supportedAdTypes.add(AdType.IMAGE)
        }
        if (params.isSdkBannerLargeTypeEnabled) {
            supportedAdTypes.add(AdType.SDK_BANNER_LARGE)
        }

        return AdRequestConfig.Builder()
                .count(params.count)
                .supportedTypes(supportedAdTypes)
                .refresh(params.shouldRefresh())
                .revenueTypes(params.revenueTypes)
                .categories(params.categories)
                .cpsCategories(params.cpsCategories)
                .build()
    }

    interface OnAdsLoadedListener {
        fun onAdsLoaded(nativeAds: Collection<NativeAd>)
        fun onLoadError(error: AdError)
    }

    interface OnAdLoadedListener {
        fun onAdLoaded(nativeAd: NativeAd)
        fun onLoadError(error: AdError)
    }
}
