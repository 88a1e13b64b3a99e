/*
 * "end" command for one space. Its body carries only the space number.
 */
package com.lorrolor.scg.cstalk.packet;

import org.json.JSONException;
import org.json.JSONObject;

public class End extends Commend {

    private final static String EVENT = "end";

    /**
     * Space id sent as the "space" field; it is fixed at construction and has no setter.
     */
    private long space;

    public End(long space) {
        super(EVENT);
        this.space = space;
    }

    @Override
    public JSONObject getBody() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("space", space);
            return jsonObject;
        } catch (JSONException e) {
            // Returns null instead of throwing, so a failed build reaches the caller as a null
            // body.
            return null;
        }
    }

    @Override
    public String toString() {
        return "End{" +
                "space=" + space +
                '}';
    }
}
