/*
 * "spaceinfo" request whose body is an empty object. Only the event name is sent.
 */
package com.lorrolor.scg.cstalk.packet;

import org.json.JSONObject;

public class SpaceInfo extends Commend {

    private final static String EVENT = "spaceinfo";

    private long space;
    private long readId;
    private long startid;
    private long lastid;

    public SpaceInfo() {
        super(EVENT);
    }

    @Override
    public JSONObject getBody() {
        // A new empty object is returned each call, so no null case exists here.
        return new JSONObject();
    }
}
