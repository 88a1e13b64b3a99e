/*
 * Reads the bundled asset developDomain.json and turns each object in its top-level JSON array
 * into a DevelopDomain, built from the object's "domain", "name", "token", "id" and "build"
 * strings. initMenu is the entry point, because it stores the Context that loadJSONFromAsset needs
 * for the asset manager.
 */
package com.lorrolor.scg.adapter;

import android.content.Context;
import android.content.res.AssetManager;

import com.lorrolor.scg.net.dao.DevelopDomain;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DevelopDomainJson {

    private Context context;
    private JSONObject entry;
    /**
     * The list lives as long as the instance and is only appended to, so a second initMenu call on
     * the same instance adds every entry again.
     */
    private List<DevelopDomain> developDomains = new LinkedList<>();

    public String loadJSONFromAsset() {
        String json = null;
        AssetManager assetManager = context.getResources().getAssets();
        try {
            InputStream is = assetManager.open("developDomain.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }

    public List<DevelopDomain> initMenu(Context context){
        this.context = context;
        // If a JSONException occurs, for example because an entry lacks "token", the entries
        // parsed before it stay in the list and are still returned.
        try {
            JSONArray jarray = new JSONArray(loadJSONFromAsset());
            for (int i = 0; i < jarray.length(); i++) {
                entry = jarray.getJSONObject(i);

                developDomains.add(new DevelopDomain(entry.getString("domain"),entry.getString("name"),entry.getString("token"),entry.getString("id"),entry.getString("build")));
            }
            return developDomains;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return developDomains;
    }
}
