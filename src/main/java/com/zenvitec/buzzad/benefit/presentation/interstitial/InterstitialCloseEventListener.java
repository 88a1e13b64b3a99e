/*
 * Callback type held in InterstitialAdEventManager's insertion-ordered set of close listeners.
 */
package com.zenvitec.buzzad.benefit.presentation.interstitial;

public interface InterstitialCloseEventListener {
    void onAdCloseRequest();
}
