/*
 * Gives callers the interstitial component for a unit id.
 */
package com.zenvitec.buzzad.benefit.presentation.interstitial.di

interface InterstitialComponentProvider {
    fun getInterstitialComponent(unitId: String): InterstitialComponent
}
