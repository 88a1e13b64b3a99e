/*
 * A Gson-mapped ad event with its type, an optional Reward and its tracking URLs, read only
 * through getters.
 */
package com.zenvitec.buzzad.benefit.core.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Event implements Serializable {
    @SerializedName("type")
    protected Type type;

    @SerializedName("reward")
    protected Reward reward;

    @SerializedName("tracking_urls")
    protected List<String> trackingUrls;

    public Reward getReward() {
        return reward;
    }

    /**
     * Null when the event carries no tracking URLs.
     */
    public String[] getTrackingUrls() {
        // Builds a new array on each call, so writes to it never reach the list, and an empty list
        // gives an empty array rather than null.
        return trackingUrls == null ? null : trackingUrls.toArray(new String[0]);
    }

    public Type getType() {
        return type;
    }

    public enum Type {
        LANDING,
        PARTICIPATED,
        OPENED
    }
}
