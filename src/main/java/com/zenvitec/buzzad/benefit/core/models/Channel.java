/*
 * Gson-bound channel record read through getters, with JSON keys such as icon_url mapped to
 * fields; absent keys leave fields null.
 */
package com.zenvitec.buzzad.benefit.core.models;

import com.google.gson.annotations.SerializedName;

public class Channel {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("icon_url")
    private String iconUrl;

    /**
     * The category is kept as a plain string here.
     */
    @SerializedName("category")
    private String category;

    public String getCategory() {
        return category;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
