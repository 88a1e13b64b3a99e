/*
 * Wraps a NativeAdLoader for the unit id and converts its callbacks into the AdLoadListener and
 * AdsLoadListener interfaces declared here. Each request object is turned into
 * NativeAdLoaderParams with refresh forced on, and results or AdErrors are passed straight through
 * to the caller's listener.
 */
package com.zenvitec.buzzad.benefit.presentation.nativead

import com.zenvitec.buzzad.benefit.core.ad.AdError

class BuzzAdNative(val unitId: String) {
    private var loader = NativeAdLoader(unitId)

    /**
     * Only the image-type flag is copied from the request; the count is left at whatever the
     * params builder defaults to, and the loader delivers the first ad of the result.
     */
    fun loadAd(nativeAdRequest: NativeAdRequest, adLoadListener: AdLoadListener) {
        loader.loadAd(object : NativeAdLoader.OnAdLoadedListener {
            override fun onAdLoaded(nativeAd: NativeAd) {
                adLoadListener.onAdLoaded(nativeAd)
            }

            override fun onLoadError(error: AdError) {
                adLoadListener.onLoadFailed(error)
            }

        }, NativeAdLoaderParams.Builder()
            .imageTypesEnabled(nativeAdRequest.imageTypeEnabled)
            .refresh(true)
            .build()
        )
    }

    fun loadAds(nativeAdRequest: NativeAdsRequest, adsLoadListener: AdsLoadListener) {
        loader.loadAds(object : NativeAdLoader.OnAdsLoadedListener {
            override fun onAdsLoaded(nativeAds: Collection<NativeAd>) {
                // The loader reports a Collection, so it is copied into a List to fit
                // AdsLoadListener.
                adsLoadListener.onAdsLoaded(nativeAds.toList())
            }

            override fun onLoadError(error: AdError) {
                adsLoadListener.onLoadFailed(error)
            }
        }, NativeAdLoaderParams.Builder()
            .count(nativeAdRequest.adCount)
            .imageTypesEnabled(nativeAdRequest.imageTypeEnabled)
            .refresh(true)
            .build()
        )
    }

    interface AdLoadListener {
        fun onAdLoaded(nativeAd: NativeAd)
        fun onLoadFailed(error: AdError)
    }

    interface AdsLoadListener {
        fun onAdsLoaded(ads: List<NativeAd?>)
        fun onLoadFailed(error: AdError)
    }
}
