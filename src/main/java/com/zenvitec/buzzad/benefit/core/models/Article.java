/*
 * Holds one content article parsed by Gson, with the same lazy creative and event handling as an
 * ad but without reward totals or expiry. The raw creative map becomes a typed Creative on first
 * access and is cached, and raw events are indexed by type into a cached map. The private
 * constructor leaves Gson, which reaches it through reflection, as the way to create instances.
 */
package com.zenvitec.buzzad.benefit.core.models;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Article {
    private Article() {
        // Forbid the usage of the constructor
    }

    @SerializedName("id")
    protected int id;

    @SerializedName("creative")
    protected Map<String, Object> rawCreative;

    @SerializedName("created_at")
    protected long createdAt;

    @SerializedName("impression_trackers")
    protected List<String> impressionUrls;

    @SerializedName("events")
    protected List<Event> rawEvents;

    @SerializedName("payload")
    protected String payload;

    @SerializedName("extra")
    protected Map<String, String> extra;

    @SerializedName("category")
    protected Category category;

    @SerializedName("channel")
    protected Channel channel;

    @SerializedName("source_url")
    protected String sourceUrl;

    /**
     * Being transient keeps Gson from reading or writing these caches.
     */
    protected transient Creative creative;
    protected transient Map<Event.Type, Event> events;

    private Map<Event.Type, Event> getEventsMap() {
        if (rawEvents == null) {
            return null;
        }

        if (events != null) {
            return events;
        }

        // Later events of the same type replace earlier ones.
        events = new HashMap<>();
        for (Event event : rawEvents) {
            events.put(event.getType(), event);
        }

        return events;
    }

    public String getCallToAction(){
        Creative creative = getCreative();
        // Unlike Ad, there is no article-level fallback, so a missing creative gives null.
        return creative != null ? creative.getCallToAction() : null;
    }

    public Channel getChannel() {
        return channel;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public Creative getCreative() {
        if (creative != null) {
            return creative;
        }

        try {
            final Gson gson = new Gson();
            // rawCreative must be present. A null or empty type throws IllegalArgumentException,
            // which is swallowed and leaves creative null, so each later call tries again.
            String typeString = (String) rawCreative.get("type");
            Class<? extends Creative> webAdCreativeClass = Creative.Type.getCreativeClass(typeString);
            // Serializing the map back to JSON lets Gson bind it to the subclass chosen by its
            // type, so "WEB" gives a CreativeWeb.
            creative = gson.fromJson(gson.toJson(rawCreative), webAdCreativeClass);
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

    public List<Event> getEvents() {
        return rawEvents;
    }

    public String getExtraByJsonString() {
        if (extra == null) {
            extra = new HashMap<>();
        }
        // Filled lazily, so with no extras the result is "{}".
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
        // A new empty list stands in for missing trackers.
        return impressionUrls != null ? impressionUrls : new ArrayList<>();
    }

    public String getPayload() {
        return payload;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getTitle() {
        Creative creative = getCreative();
        return creative != null ? creative.getTitle() : null;
    }

    public boolean hasRewardForEventType(Event.Type type) {
        Event event = getEvent(type);
        // Only a reward with a positive receivable amount counts; zero or a negative amount counts
        // as none.
        return event != null && event.getReward() != null && event.getReward().getReceivableAmount() > 0;
    }
}
