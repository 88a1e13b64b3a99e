package com.lorrera.manager;

/**
 * What an adapter reports to MediationManager about its ad.
 */
public interface MediationAdListener {
    void onAdLoaded();

    void onAdFailedToLoad(String message);

    void onAdClicked();

    void onAdDisplayed();
}
