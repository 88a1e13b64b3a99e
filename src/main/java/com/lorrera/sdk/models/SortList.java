package com.lorrera.sdk.models;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The "data" object of a sort list response: the zone, the unit type and the networks to try in
 * order.
 * {"mediaScriptNo": "..", "adType": "BANNER_320x50", "advrtsPrdtCode": "..",
 *  "sortList": [{"exId": "..", "type": "NONE", "unitId": ".."}, ...]}
 * A missing type is NONE, an ad JSON of the exchange; an unknown type throws.
 */
public class SortList {
    public enum Type {
        NONE,
        SCRIPT,
        KAKAO_BIZ,
        APPLOVIN
    }

    private final String mScriptNo;
    private final String mAdType;
    private final ArrayList<Item> mItems = new ArrayList<>();

    public SortList(JSONObject data) {
        mScriptNo = data.optString("mediaScriptNo");
        mAdType = data.optString("adType");
        JSONArray list = data.optJSONArray("sortList");
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.optJSONObject(i);
                if (item != null) mItems.add(new Item(item));
            }
        }
    }

    public String getScriptNo() {
        return mScriptNo;
    }

    public String getAdType() {
        return mAdType;
    }

    public List<Item> getItems() {
        return mItems;
    }

    public static class Item {
        public final Type type;
        public final String exId;
        public final String unitId;

        Item(JSONObject item) {
            type = Type.valueOf(item.optString("type", "NONE").toUpperCase(Locale.ROOT));
            exId = item.optString("exId");
            unitId = item.optString("unitId");
        }
    }
}
