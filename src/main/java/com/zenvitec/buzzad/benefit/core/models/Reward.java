/*
 * A Gson-mapped reward state: the receivable amount, whether a reward can be received or was
 * already given, a status-check URL and extra string pairs. After parsing, only markAsRewarded and
 * the map returned by getExtra change it.
 */
package com.zenvitec.buzzad.benefit.core.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Reward implements Serializable {
    @SerializedName("receivable_amount")
    protected int receivableAmount;

    @SerializedName("receivable")
    protected boolean receivable;

    @SerializedName("rewarded")
    protected boolean rewarded;

    @SerializedName("status_check_url")
    protected String statusCheckUrl;

    @SerializedName("extra")
    protected Map<String, String> extra;

    public Map<String, String> getExtra() {
        // A missing extra key leaves the field null. The empty map made here is stored, so entries
        // that callers add are kept.
        if (extra == null) {
            extra = new HashMap<>();
        }
        return extra;
    }

    public int getReceivableAmount() {
        return receivableAmount;
    }

    public String getStatusCheckUrl() {
        return statusCheckUrl;
    }

    public boolean isReceivable() {
        return receivable;
    }

    public boolean isRewarded() {
        return rewarded;
    }

    public void markAsRewarded() {
        rewarded = true;
    }
}
