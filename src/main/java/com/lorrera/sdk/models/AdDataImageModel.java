package com.lorrera.sdk.models;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Picks an image of the ad's "mobile" set for each place, falling back to the square image and
 * then to the product image.
 */
public class AdDataImageModel {
    private final JSONObject mMobile;
    private final String mProductImage;

    public AdDataImageModel(JSONObject mobile, String productImage) {
        mMobile = mobile;
        mProductImage = productImage;
    }

    /**
     * True when the ad has a banner image of this size, which then fills the banner alone.
     */
    public boolean isUseOnlyImage(String bannerType) {
        String key = TextUtils.equals(bannerType, "BANNER_320x100") ? "mImg320_100"
                : TextUtils.equals(bannerType, "BANNER_300x250") ? "mImg300_250" : "mImg720_120";
        return !mMobile.optString(key).isEmpty();
    }

    public String getImageUrlFor320x100() {
        return firstOf(mMobile.optString("mImg320_100"), mMobile.optString("mImg250_250"), mProductImage);
    }

    public String getInterstitialImage() {
        return firstOf(mMobile.optString("mImg300_250"), mMobile.optString("mImg250_250"), mProductImage);
    }

    private static String firstOf(String... urls) {
        for (String url : urls) {
            if (!TextUtils.isEmpty(url)) return url;
        }
        return "";
    }
}
