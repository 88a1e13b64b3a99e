/*
 * Reports a banner's load outcome as a flag and error code, and its clicks.
 */
package com.lorrera.sdk.callback;

public interface iBannerCallback {
    void onLoadedAdInfo(boolean result, String errorcode);

    void onAdClicked();
}
