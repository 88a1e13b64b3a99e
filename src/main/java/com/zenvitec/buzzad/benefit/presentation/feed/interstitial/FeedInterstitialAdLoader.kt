/*
 * Wraps the callback-based native ad load for one unit id in an RxJava Single, which emits the
 * loaded ad or the load error.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.interstitial

import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdLoader
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdLoaderParams
import io.reactivex.Single

internal object FeedInterstitialAdLoader {
    fun loadNativeAd(unitId: String): Single<NativeAd> {
        // Single.create defers the work until subscription, so each subscription builds its own
        // loader and starts a fresh request.
        return Single.create { emitter ->
            val adLoader = NativeAdLoader(unitId)
            adLoader.loadAd(object : NativeAdLoader.OnAdLoadedListener {
                override fun onAdLoaded(nativeAd: NativeAd) {
                    emitter.onSuccess(nativeAd)
                }

                override fun onLoadError(error: AdError) {
                    // tryOnError drops the error without routing it to the global RxJava error
                    // handler if the Single is already disposed or finished.
                    emitter.tryOnError(error)
                }
            }, NativeAdLoaderParams.Builder().count(1).refresh(true).build())
        }
    }
}
