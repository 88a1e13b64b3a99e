package com.zenvitec.buzzad.benefit.core.models;

import com.google.gson.annotations.SerializedName;

public class CreativeImage extends Creative {
    @SerializedName("image_url")
    public String imageUrl;

    @SerializedName("width")
    public int width;

    @SerializedName("height")
    public int height;

    @SerializedName("support_webp")
    public boolean webpSupported;

    public int getHeight() {
        return height;
    }

    /**
     * Returns a image URL. In webP version, it will replace '.jpg' to '.webp'.
     *
     * @return String
     */
    public String getImageUrl() {
        return webpSupported ? imageUrl.replace(".jpg", ".webp") : imageUrl;
    }

    public int getWidth() {
        return width;
    }

    public boolean isWebpSupported() {
        return webpSupported;
    }
}
