/*
 * Holds one ad parsed by Gson from server JSON and derives display and reward data from it. The
 * creative and the events arrive in raw form and are converted lazily into a typed Creative and a
 * map keyed by event type. Both are cached in transient fields, so Java serialization skips them
 * and they are rebuilt on first use. The reward total combines the fixed landing and action
 * amounts with per-event receivable amounts, and the load time and impression flag are kept
 * locally.
 */
package com.zenvitec.buzzad.benefit.core.models;

import android.text.TextUtils;

import com.zenvitec.buzzad.benefit.core.ad.AdRevenueType;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Ad implements Serializable {
    @SerializedName("id")
    protected int id;

    @SerializedName("ttl")
    protected int ttl; // in seconds

    @SerializedName("call_to_action")
    protected String callToAction;

    @SerializedName("revenue_type")
    protected String revenueType;

    /**
     * Built from rawCreative by getCreative; transient, so neither Gson nor Java serialization
     * stores it.
     */
    protected transient Creative creative;

    @SerializedName("creative")
    protected Map<String, Object> rawCreative;

    @SerializedName("impression_trackers")
    protected List<String> impressionUrls;

    @SerializedName("conversion_check_url")
    protected String conversionCheckUrl;

    @SerializedName("click_trackers")
    protected List<String> clickBeacons;

    @SerializedName("events")
    protected List<Event> rawEvents;

    /**
     * Cache of rawEvents keyed by type, built by getEventsMap.
     */
    protected transient Map<Event.Type, Event> events;

    @SerializedName("payload")
    protected String payload;

    @SerializedName("extra")
    protected Map<String, String> extra;

    @SerializedName("reward_status")
    protected RewardStatus rewardStatus;

    @SerializedName("landing_reward")
    protected int landingReward;

    @SerializedName("action_reward")
    protected int actionReward;

    @SerializedName("preferred_browser")
    protected String preferredBrowser;

    @SerializedName("product")
    protected Product product;

    @SerializedName("adnetwork_campaign_type")
    private int adnetworkCampaignType;

    @SerializedName("is_video_type")
    private boolean isVideoType;

    @SerializedName("is_action_type")
    private boolean isActionType;

    /**
     * Set when the object is constructed and used as the start point for isExpired; Java
     * serialization keeps the stored value.
     */
    private long loadedTimeMs = System.currentTimeMillis();
    private boolean impressed = false;

    private Map<Event.Type, Event> getEventsMap() {
        if (rawEvents == null) {
            return null;
        }

        if (events != null) {
            return events;
        }

        // If two events share a type, the later one in the list wins.
        events = new HashMap<>();
        for (Event event : rawEvents) {
            events.put(event.getType(), event);
        }

        return events;
    }

    public int getActionReward() {
        return actionReward;
    }

    public AdnetworkCampaignType getAdnetworkCampaignType() {
        return AdnetworkCampaignType.Companion.from(adnetworkCampaignType);
    }

    public String getCallToAction() {
        // A non-empty call to action on the creative overrides the ad-level one.
        Creative creative = getCreative();
        if (creative != null && !TextUtils.isEmpty(creative.getCallToAction())) {
            return creative.getCallToAction();
        }

        return callToAction;
    }

    public Collection<String> getClickBeacons() {
        // Missing trackers yield a new empty list, so callers can iterate without a null check.
        return clickBeacons != null ? clickBeacons : new ArrayList<>();
    }

    public String getConversionCheckUrl() {
        return conversionCheckUrl;
    }

    public Creative getCreative() {
        if (creative != null) {
            return creative;
        }

        try {
            final Gson gson = new Gson();
            // rawCreative must be present here. A null or empty type makes getCreativeClass throw
            // IllegalArgumentException, which is swallowed and leaves creative null.
            String typeString = (String) rawCreative.get("type");
            Class<? extends Creative> creativeClass = Creative.Type.getCreativeClass(typeString);
            // Round-tripping the map through JSON lets Gson bind it to the subclass chosen by its
            // type, so "IMAGE" yields a CreativeImage. On failure creative stays null, so the
            // conversion is tried again on the next call.
            creative = gson.fromJson(gson.toJson(rawCreative), creativeClass);
        } catch (JsonSyntaxException|IllegalArgumentException e) {
            // Ignores exception.
        }

        return creative;
    }

    public String getDescription() {
        Creative creative = getCreative();
        return creative != null ? creative.getDescription() : null;
    }

    public Event getEvent(Event.Type type) {
        if (getEventsMap() == null) {
            return null;
        }

        return getEventsMap().get(type);
    }

    public Reward getEventReward(Event.Type type) {
        // Yields the event's reward only when its receivable amount is positive, otherwise null.
        return hasRewardForEventType(type) ? getEvent(type).getReward() : null;
    }

    public List<Event> getEvents() {
        return rawEvents;
    }

    public Map<String, String> getExtra() {
        // Created lazily, so entries callers add are kept on the ad.
        if (extra == null) {
            extra = new HashMap<>();
        }
        return extra;
    }

    public String getExtraByJsonString() {
        if (extra == null) {
            extra = new HashMap<>();
        }
        // An empty map gives "{}".
        return new JSONObject(extra).toString();
    }

    public String getIconUrl() {
        Creative creative = getCreative();
        return creative != null ? creative.getIconUrl() : null;
    }

    public int getId() {
        return id;
    }

    public Collection<String> getImpressionUrls() {
        return impressionUrls != null ? impressionUrls : new ArrayList<>();
    }

    public int getLandingReward() {
        return landingReward;
    }

    public String getPayload() {
        return payload;
    }

    public Product getProduct() {
        return this.product;
    }

    public String getRevenueType() {
        return revenueType;
    }

    public int getReward() {
        // With actionReward 10, landingReward 5 and a LANDING event receivable of 20, the result
        // is 35. A PARTICIPATED reward is added only when there is no positive LANDING reward, so
        // the two are never both counted.
        int reward = getActionReward() + getLandingReward();

        if (hasRewardForEventType(Event.Type.LANDING)) {
            reward += getEventReward(Event.Type.LANDING).getReceivableAmount();
        } else if (hasRewardForEventType(Event.Type.PARTICIPATED)) {
            reward += getEventReward(Event.Type.PARTICIPATED).getReceivableAmount();
        }

        return reward;
    }

    public RewardStatus getRewardStatus() {
        return rewardStatus;
    }

    public String getTitle() {
        Creative creative = getCreative();
        return creative != null ? creative.getTitle() : null;
    }

    public int getTtl() {
        return ttl;
    }

    public boolean hasRewardForEventType(Event.Type type) {
        Event event = getEvent(type);
        return event != null && event.getReward() != null && event.getReward().getReceivableAmount() > 0;
    }

    public boolean isActionTypeForClient() {
        return this.isActionType && !this.isVideoType;
    }

    public boolean isCps() {
        return AdRevenueType.isCps(getRevenueType());
    }

    public boolean isEventTypeParticipated() {
        // Besides a positive amount, the participated reward must also report isReceivable.
        return hasRewardForEventType(Event.Type.PARTICIPATED) &&
                getEvent(Event.Type.PARTICIPATED) != null &&
                getEvent(Event.Type.PARTICIPATED).getReward() != null &&
                getEvent(Event.Type.PARTICIPATED).getReward().isReceivable();
    }

    public boolean isExpired() {
        // ttl is widened to long before multiplying. With ttl 600 the ad expires 600000 ms after
        // it was loaded.
        return loadedTimeMs + ttl * 1000L < System.currentTimeMillis();
    }

    public boolean isImpressed() {
        return impressed;
    }

    public void markAsImpressed() {
        impressed = true;
    }

    public enum RewardStatus {
        /**
         * Gson maps the JSON string "received" to RECEIVED; any other value becomes null.
         */
        @SerializedName("received")
        RECEIVED
    }
}
