/*
 * Abstract base for outgoing socket commands. Each subclass passes a fixed event name to the
 * constructor and supplies a JSON body.
 */
package com.lorrolor.scg.cstalk.packet;

import org.json.JSONObject;

public abstract class Commend {

    /**
     * Set once by the subclass constructor and returned unchanged by getEvent.
     */
    private final String EVENT;

    protected Commend(String e) {
        EVENT = e;
    }

    public String getEvent() {
        return EVENT;
    }

    /**
     * Subclasses in this package return null when building the JSON fails, so callers must check
     * for null.
     */
    abstract public JSONObject getBody();
}
