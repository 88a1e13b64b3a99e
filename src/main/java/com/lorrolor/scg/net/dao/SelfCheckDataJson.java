/*
 * Reads the bundled asset selfCheckData.json and builds the self-check data from it. Each init
 * method first saves the given Context, which loadJSONFromAsset needs for the asset manager, then
 * parses the whole file again and reads its own section. meterCheck and rangeCheck become lists of
 * id and text pairs. steps, colors and parts become one BoilerPoll. Every init method prints any
 * exception and returns null, so callers get either a full result or null, never part of a list.
 */
package com.lorrolor.scg.net.dao;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelfCheckDataJson {
    private Context context;

    /**
     * Uses available() as the file size and reads the file in one call, then decodes the bytes as
     * UTF-8. If anything throws, it returns null. context must already be set by an init method.
     */
    public String loadJSONFromAsset() {
        String json = null;
        AssetManager am = context.getResources().getAssets();
        try{
            InputStream is = am.open("selfCheckData.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        }catch(Exception e){
            e.printStackTrace();
        }
        return json;
    }

    public ArrayList<MeterPoll> initMeter(Context context){
        ArrayList<MeterPoll> list = new ArrayList<MeterPoll>();
        // Must be set before loadJSONFromAsset runs, since that method reads assets through this
        // field.
        this.context = context;
        try {
            JSONObject obj = new JSONObject(loadJSONFromAsset());
            JSONArray jarr = obj.getJSONArray("meterCheck");
            for (int i = 0; i<jarr.length();i++){
                JSONObject ob = jarr.getJSONObject(i);
                list.add(new MeterPoll(ob.getString("id"),ob.getString("text")));
            }
            return list;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public ArrayList<RangePoll> initRange(Context context){
        ArrayList<RangePoll> list = new ArrayList<RangePoll>();
        this.context = context;
        try {
            JSONObject obj = new JSONObject(loadJSONFromAsset());
            JSONArray jarr = obj.getJSONArray("rangeCheck");
            for (int i = 0; i<jarr.length();i++){
                JSONObject ob = jarr.getJSONObject(i);
                list.add(new RangePoll(ob.getString("id"),ob.getString("text")));
            }
            return list;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public BoilerPoll initMenu(Context context){
        List<BoilerPoll.Steps> list = new LinkedList<BoilerPoll.Steps>();
        this.context = context;
        try {
            JSONObject obj = new JSONObject(loadJSONFromAsset());

            // The colors and parts sections are read as text and handed to Gson, which parses each
            // into a map from string to string.
            Map<String, String> colors = new Gson().fromJson(obj.getString("colors"), new TypeToken<Map<String, String>>() {}.getType());
            Map<String, String> parts= new Gson().fromJson(obj.getString("parts"), new TypeToken<Map<String, String>>() {}.getType());

            JSONArray jarr = obj.getJSONArray("steps");
            for (int i = 0; i<jarr.length();i++){
                JSONObject ob = jarr.getJSONObject(i);
                ArrayList<Integer> stepParts = new ArrayList<>();
                ArrayList<String> checklist = new ArrayList<>();
                // parts, checklist and samples may be absent from a step, and an absent key leaves
                // its list empty rather than failing. id and text are required, and a step without
                // them makes the whole method return null.
                if (ob.has("parts")) {
                    JSONArray j = ob.getJSONArray("parts");
                    for (int x = 0; x < j.length(); x++) {
                        stepParts.add(j.getInt(x));
                    }
                }
                if (ob.has("checklist")) {
                    JSONArray j = ob.getJSONArray("checklist");
                    for (int x = 0; x < j.length(); x++) {
                        checklist.add(j.getString(x));
                    }
                }
                // samples is an array of string arrays, and each inner array becomes one list in
                // the same order.
                ArrayList<ArrayList<String>> samples = new ArrayList<>();
                if (ob.has("samples")) {
                    JSONArray j = ob.getJSONArray("samples");
                    for (int x = 0; x < j.length(); x++) {
                        ArrayList<String> sample = new ArrayList<>();

                        JSONArray sampleValues = j.getJSONArray(x);
                        for (int a = 0;a < sampleValues.length();a++){
                            sample.add(sampleValues.getString(a));
                        }
                        samples.add(sample);
                    }
                }

                list.add(new BoilerPoll.Steps(ob.getString("id"),ob.getString("text"),stepParts,samples,checklist));
            }
            return new BoilerPoll(colors,parts,list);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }


}
