package com.zenvitec.buzzad.benefit.presentation.interstitial;

/**
 * Told when the interstitial sheet has closed, whatever closed it.
 */
public interface InterstitialAdListener {
    void onAdClosed();
}
