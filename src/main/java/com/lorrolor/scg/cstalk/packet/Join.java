/*
 * "join" command asking to enter a space. It sends only the space id, built the same way as the
 * other single-space commands.
 */
package com.lorrolor.scg.cstalk.packet;

import org.json.JSONException;
import org.json.JSONObject;

public class Join extends Commend {

    private final static String EVENT = "join";

    /**
     * Space id written as the "space" key of the body.
     */
    private long space;

    public Join(long space) {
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
            // A JSONException becomes a null body, not a thrown error.
            return null;
        }
    }

    @Override
    public String toString() {
        return "Speaks{" +
                "space=" + space +
                '}';
    }
}
