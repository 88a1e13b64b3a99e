/*
 * Pairs the view and presenter roles of the Feed interstitial. The presenter is set up with a unit
 * id and launcher, then loads, handles clicks and decides whether the dialog may close. The view
 * shows loading, an ad or an error.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.interstitial

import android.content.Context
import com.zenvitec.adnadloader.SdkRenderer
import com.zenvitec.buzzad.benefit.core.models.Ad
import com.zenvitec.buzzad.benefit.presentation.Launcher
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd

internal interface FeedInterstitialContract {
    interface View {
        val interstitialContext: Context
        val interstitialView: android.view.View?
        fun showAd(sdkRenderer: SdkRenderer, ad: Ad)
        fun showAd(nativeAd: NativeAd)
        fun showError()
        fun showLoading()
        fun hideLoading()
    }

    interface Presenter {
        val isInitialized: Boolean
        fun init(unitId: String, launcher: Launcher)
        fun onDestroy()
        fun load()
        fun onClicked(ad: Ad)
        fun canCloseDialog(): Boolean
    }
}
