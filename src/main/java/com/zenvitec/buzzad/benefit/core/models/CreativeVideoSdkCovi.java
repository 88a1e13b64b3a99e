/*
 * Video creative whose autoplay, pcode and category are read from JSON. The video ad key is filled
 * in at run time once the video SDK has loaded the ad. autoplay is kept as a String, not a
 * boolean.
 */
package com.zenvitec.buzzad.benefit.core.models;

import com.google.gson.annotations.SerializedName;

public class CreativeVideoSdkCovi extends CreativeVideo {
    @SerializedName("autoplay")
    public String autoplay;

    @SerializedName("pcode")
    public String pcode;

    @SerializedName("category")
    public String category;

    /**
     * Set once the video SDK has loaded the ad under this key.
     */
    private String videoAdKey;

    public String getCategory() {
        return category;
    }

    public String getPcode() {
        return pcode;
    }

    public String getVideoAdKey() {
        return videoAdKey;
    }

    public void setVideoAdKey(String videoAdKey) {
        this.videoAdKey = videoAdKey;
    }
}
