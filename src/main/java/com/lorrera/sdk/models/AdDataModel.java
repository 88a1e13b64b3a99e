package com.lorrera.sdk.models;

import org.json.JSONObject;

/**
 * One ad of the exchange's ad JSON (an entry of data.data). Every getter returns "" for an absent
 * field.
 */
public class AdDataModel {
    private final JSONObject mData;
    private final JSONObject mMobile;
    private final AdDataImageModel mAdImageModel;

    public AdDataModel(JSONObject data) {
        mData = data;
        mMobile = data.optJSONObject("mobile");
        mAdImageModel = mMobile != null ? new AdDataImageModel(mMobile, getpImg()) : null;
    }

    /**
     * Null when the ad has no "mobile" image set.
     */
    public AdDataImageModel getAdImageModel() {
        return mAdImageModel;
    }

    public String getpUrl() {
        return mData.optString("pUrl");
    }

    public String getpPrice() {
        return mData.optString("pPrice");
    }

    public String getaDesc3() {
        return mData.optString("aDesc3");
    }

    public String getpNm() {
        return mData.optString("pNm");
    }

    public String getaLogoDefault() {
        return mData.optString("aLogoDefault");
    }

    public String getaLogoSub() {
        return mData.optString("aLogoSub");
    }

    public String getpImg() {
        return mData.optString("pImg");
    }

    public String getFullSizeImageForInterstitial() {
        return mMobile != null ? mMobile.optString("mImg720_1280") : "";
    }
}
