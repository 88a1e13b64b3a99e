/*
 * Declares the events a mediation flow can report: an ad request, the adapter in use, load success
 * or failure, impression, click, cancel, close and app finish.
 */
package com.lorrera.manager;

import com.lorrera.adapters.AdapterObject;

public interface iMobonMediationCallback {
    void onAdRequest(String advertId);
    void onAdAdapter(AdapterObject adapterObject);
    void onLoadedAdData(String logGubun, AdapterObject adapterObject);
    void onAdFailedToLoad(AdapterObject adapterObject, String message);
    void onAdFailedAdapterName(String adapterName);
    void onAdImpression();
    void onAdClicked();
    void onAdCancel();
    void onAdClosed();
    void onAppFinish();
}
