/*
 * Reports an interstitial's load outcome, its key-coded click events, and its opening and closing.
 */
package com.lorrera.sdk.callback;

import com.lorrera.sdk.Key;

public interface iInterstitialCallback {
    void onLoadedAdInfo(boolean result, String errorcode);

    void onClickEvent(Key.INTERSTITIAL_KEYCODE keyCode);

    void onOpened();

    void onClosed();
}
