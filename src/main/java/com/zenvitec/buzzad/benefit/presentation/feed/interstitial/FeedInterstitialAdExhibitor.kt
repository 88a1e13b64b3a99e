package com.zenvitec.buzzad.benefit.presentation.feed.interstitial

interface FeedInterstitialAdExhibitor {
    companion object {
        /**
         * Request code for the exit ad. Match activity results against it.
         */
        const val EXIT_AD_REQUEST_CODE = 32400
    }

    /**
     * 이미 화면에 노출 중인 interstitial ad를 닫습니다.
     */
    fun closeInterstitialAd()

    /**
     * unitId에 대한 interstitial ad를 화면에 노출합니다.
     */
    fun showInterstitialAd(unitId: String)
}
