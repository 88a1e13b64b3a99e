/*
 * Reports which ad-network mediation adapters can be used. Each check first requires the network's
 * key in POSSIBLE_SDK_FOR_BUILD_VERSION, then loads the adapter's BuildConfig and one SDK ad class
 * by name. The check returns true only if both classes load. Any Throwable from loading is logged
 * and turned into false. The key set is built once, in the companion init, from the device API
 * level.
 */
package com.zenvitec.adnadloader

import android.os.Build
import com.zenvitec.lib.BuzzLog

class SdkIntegrationChecker {
    /**
     * The try is an expression: its value is the result of the if inside it, or false from the
     * catch.
     */
    fun hasAdFitBannerIntegrated() = try{
        if (POSSIBLE_SDK_FOR_BUILD_VERSION.contains(
                ADFIT_NATIVE
            )
        ) {
            // The adapter's BuildConfig is loaded before the SDK class; if it is absent, forName
            // throws and the second lookup never runs.
            Class.forName("com.zenvitec.mediation.adfit.BuildConfig")
            Class.forName("com.kakao.adfit.ads.ba.BannerAdView")
            true
        }else{
            false
        }
    } catch (e: Throwable) {
        BuzzLog.d("SdkIntegrationChecker", "ADFIT is not integrated.")
        false
    }
    fun hasAdFitIntegrated() = try{
        if (POSSIBLE_SDK_FOR_BUILD_VERSION.contains(
                ADFIT_NATIVE
            )
        ) {
            Class.forName("com.zenvitec.mediation.adfit.BuildConfig")
            Class.forName("com.kakao.adfit.ads.na.AdFitNativeAdView")
            true
        }else{
            false
        }
    } catch (e: Throwable) {
        BuzzLog.d("SdkIntegrationChecker", "ADFIT_NATIVE is not integrated.")
        false
    }

    fun hasFiveBannerIntegrated() = try{
        if (POSSIBLE_SDK_FOR_BUILD_VERSION.contains(
                FIVE_BANNER
            )
        ) {
            Class.forName("com.zenvitec.mediation.five.BuildConfig")
            Class.forName("com.five_corp.ad.FiveAdCustomLayout")
            true
        }else{
            false
        }
    } catch (e: Throwable) {
        BuzzLog.d("SdkIntegrationChecker", "FIVE is not integrated.")
        false
    }

    fun hasIgaworksBannerIntegrated() = try{
        if (POSSIBLE_SDK_FOR_BUILD_VERSION.contains(
                IGAWORKS_BANNER
            )
        ) {
            Class.forName("com.zenvitec.mediation.igaworks.BuildConfig")
            Class.forName("com.igaworks.ssp.part.banner.AdPopcornSSPBannerAd")
            true
        }else{
            false
        }
    } catch (e: Throwable) {
        BuzzLog.d("SdkIntegrationChecker", "IGAW_BANNER is not integrated.")
        false
    }

    fun hasIgaworksNativeIntegrated() = try{
        if (POSSIBLE_SDK_FOR_BUILD_VERSION.contains(
                IGAWORKS_NATIVE_BANNER
            )
        ) {
            Class.forName("com.zenvitec.mediation.igaworks.BuildConfig")
            Class.forName("com.igaworks.ssp.part.nativead.AdPopcornSSPNativeAd")
            true
        }else{
            false
        }
    } catch (e: Throwable) {
        BuzzLog.d("SdkIntegrationChecker", "IGAW_NATIVE is not integrated.")
        false
    }

    companion object {
        const val ADFIT_NATIVE = "ADFIT_NATIVE"
        const val ADFIT_BANNER = "ADFIT"
        const val FIVE_BANNER = "FIVE"
        const val IGAWORKS_BANNER = "IGAW_BANNER"
        const val IGAWORKS_NATIVE_BANNER = "IGAW_NATIVE"

        /**
         * 지원하는 SDK
         */
        val POSSIBLE_SDK_FOR_BUILD_VERSION: Set<String>

        init {
            // LinkedHashSet keeps the keys in the order they are added.
            val sdks: MutableSet<String> = LinkedHashSet()
            // Example: on API 14 the set holds ADFIT_NATIVE, ADFIT, IGAW_NATIVE and IGAW_BANNER;
            // FIVE is added only from API 15.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                sdks.add(ADFIT_NATIVE)
                sdks.add(ADFIT_BANNER)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                sdks.add(FIVE_BANNER)
            }
            // Both IGAW keys are added at every API level, so the two IGAW checks depend only on
            // the class lookups.
            sdks.add(IGAWORKS_NATIVE_BANNER)
            sdks.add(IGAWORKS_BANNER)
            POSSIBLE_SDK_FOR_BUILD_VERSION = sdks
        }
    }
}
