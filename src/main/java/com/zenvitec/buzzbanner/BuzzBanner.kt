package com.zenvitec.buzzbanner

import com.zenvitec.buzzad.benefit.buzzbanner.BuzzBannerFamiliesAgeVerifier
import com.zenvitec.lib.BuzzLog

/**
 * The banner module. This app does not hold it, so setting it up only logs that it is absent.
 */
class BuzzBanner {
    fun init(key: String, secret: String) {
        BuzzLog.d(TAG, "BuzzBanner is not integrated.")
    }

    fun setBuzzBannerAgeVerifier(ageVerifier: BuzzBannerFamiliesAgeVerifier) {}

    companion object {
        private const val TAG = "BuzzBanner"
    }
}
