/*
 * "speaks" command asking for the messages of a space. It can optionally start from a given
 * message id.
 */
package com.lorrolor.scg.cstalk.packet;

import org.json.JSONException;
import org.json.JSONObject;

public class Speaks extends Commend {

    private final static String EVENT = "speaks";

    private long space;
    private long fromId;

    public Speaks(long space) {
        super(EVENT);
        this.space = space;
        // -1 marks "no starting id" and causes getBody to omit the fromid key.
        this.fromId = -1;
    }

    public Speaks(long space, long fromId) {
        super(EVENT);
        this.space = space;
        this.fromId = fromId;
    }

    @Override
    public JSONObject getBody() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("space", space);
            // The key is omitted only for -1. Any other value, including 0, is sent as "fromid".
            if (fromId != -1) {
                jsonObject.put("fromid", fromId);
            }
            return jsonObject;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "Speaks{" +
                "space=" + space +
                ", fromId=" + fromId +
                '}';
    }
}
