/*
 * "reads" command reporting which message ids in a space have been read, as an inclusive start and
 * end id. A single id is sent as a range whose start and end are the same.
 */
package com.lorrolor.scg.cstalk.packet;

import org.json.JSONException;
import org.json.JSONObject;

public class Read extends Commend {

    private final static String EVENT = "reads";

    private long space;
    private long startid;
    private long lastid;

    /**
     * Single-message form: for example, readId 15 sends startid 15 and lastid 15.
     */
    public Read(long space, long readId) {
        super(EVENT);
        this.space = space;
        this.startid = readId;
        this.lastid = readId;
    }

    public Read(long space, long startid, long lastid) {
        super(EVENT);
        this.space = space;
        this.startid = startid;
        this.lastid = lastid;
    }

    public long getSpace() {
        return space;
    }

    public long getStartid() {
        return startid;
    }

    public long getLastid() {
        return lastid;
    }

    @Override
    public String toString() {
        return "Read{" +
                "space=" + space +
                ", startid=" + startid +
                ", lastid=" + lastid +
                '}';
    }

    @Override
    public JSONObject getBody() {
        try {
            JSONObject jsonObject = new JSONObject();
            // All three values are always sent, even when startid equals lastid.
            jsonObject.put("space", space);
            jsonObject.put("startid", startid);
            jsonObject.put("lastid", lastid);
            return jsonObject;
        } catch (JSONException e) {
            return null;
        }
    }
}
