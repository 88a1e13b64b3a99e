/*
 * "prehistory" command that uploads a list of earlier items for a space. Builder.create is the
 * only way to get an instance, and it refuses a null or empty list. The caller then sets the space
 * and calls getBody, which turns the items into a JSON array through Gson.
 */
package com.lorrolor.scg.cstalk.packet;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreHistory extends Commend {

    private final static String EVENT = "prehistory";

    private long space;
    private List<Item> data;

    /**
     * Private, so the non-empty check in Builder.create cannot be bypassed.
     */
    private PreHistory(List<Item> data) {
        super(EVENT);
        this.data = data;
    }

    /**
     * Must be called before getBody, otherwise the body carries space 0.
     */
    public void setSpace(long space) {
        this.space = space;
    }

    @Override
    public JSONObject getBody() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("space", space);

            final Gson gson = new Gson();
            // Gson writes each Item's fields by name (m and t). The text is then parsed back into
            // a JSONArray so it can sit inside the org.json body.
            JSONArray array = new JSONArray(gson.toJson(data));
            jsonObject.put("data", array);
            return jsonObject;
        } catch (JSONException e) {
            return null;
        }
    }

    public static class Item implements Parcelable {

        /**
         * Rebuilds an Item through the Parcel constructor, which reads fields in the order
         * writeToParcel wrote them.
         */
        public static final Parcelable.Creator<Item> CREATOR = new Parcelable.Creator<Item>() {
            @Override
            public Item createFromParcel(Parcel in) {
                return new Item(in);
            }

            @Override
            public Item[] newArray(int size) {
                return new Item[size];
            }
        };
        /**
         * Set to GMT in the static block, so formatted times are independent of the device zone.
         */
        private final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        static {
            DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT"));
        }

        private String m;
        private String t;

        public Item(String m, String t) {
            this.m = m;
            this.t = t;
        }

        protected Item(Parcel in) {
            // Reads t then m, matching writeToParcel. Changing one order without the other swaps
            // the two fields.
            t = in.readString();
            m = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // Writes t before m, and the Parcel constructor relies on this order.
            parcel.writeString(t);
            parcel.writeString(m);
        }

        @Override
        public String toString() {
            return "Item{" +
                    "t='" + t + '\'' +
                    ", m='" + m + '\'' +
                    '}';
        }
    }

    public static class Builder {

        public static PreHistory create(List<Item> data) {
            // Returns null for a null or empty list, so callers must check for null before
            // sending.
            if (data == null || data.isEmpty()) {
                return null;
            }
            return new PreHistory(data);
        }
    }
}
