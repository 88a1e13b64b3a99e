/*
 * Converts between pixels and density-independent units, finds a company name by code in a stored
 * JSON list, and builds the push title from that name.
 */
package com.lorrolor.scg.util;

import android.content.Context;

import com.lorrolor.scg.R;
import com.lorrolor.scg.data.UserData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DisplayUtil {
    /**
     * Divides the horizontal xdpi by the 160 baseline and rounds: at 320 xdpi, 300 px gives 150.
     * PixelFromDP uses density instead, so the two are not necessarily inverses.
     */
    public static int DPFromPixel(Context context, int pixel)
    {
        float scale  = context.getResources().getDisplayMetrics().xdpi;
        float dpi = scale / (float)160.0;
        int dp = (int)Math.round(pixel / dpi);
        return dp;
    }
    /**
     * Truncates rather than rounds: at density 2.5, 10 dp gives 25 px and 3 dp gives 7.
     */
    public static int PixelFromDP(Context context, int dp)
    {
        float scale  = context.getResources().getDisplayMetrics().density;
        int pixel = (int)(dp * scale);
        return pixel;
    }

    /**
     * Each array element is read as an object whose first key is the code. The last matching
     * element wins. A null code, bad JSON or no match gives null.
     */
    public static String getCompanyName(Context context, String resultCode) {
        String result = null;
        List<String> listKey = new ArrayList<String>();
        List<String> listValue = new ArrayList<String>();

        try {
            JSONArray company_list = new JSONArray(UserData.getCompanyCodeNameList(context));
            String found = null;

            for(int i=0, mSize = company_list.length(); i<mSize; i++) {
                JSONObject jsonObject = company_list.getJSONObject(i);

                listKey.add(jsonObject.names().getString(0));
                listValue.add(jsonObject.getString(jsonObject.names().getString(0)));

                if (resultCode.equals(jsonObject.names().getString(0))) {
                    found = jsonObject.getString(jsonObject.names().getString(0));
                }
            }

            result = found;
        } catch(Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static String getPushTitle(Context context, String companyName) {

        if (companyName == null) {
            return context.getString(R.string.label_push_title_default);
        } else {
            return String.format(context.getString(R.string.label_push_title), companyName);
        }
    }
}
