/*
 * Reads a JSON array of boiler entries from an app asset and turns each entry into a BoilerTouch
 * holding a url, integer coords, a color and a list of url/text Analysis pairs. initMenu stores
 * the Context that loadJSONFromAsset later reads assets through, so it must run first. Entries
 * pile up in the boilers list, which is never cleared, so each call appends to earlier results.
 * readJSONFile separately fetches text from a URL with three-second timeouts and returns null on
 * failure.
 */
package com.lorrolor.scg.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.lorrolor.scg.net.dao.BoilerTouch;
import com.lorrolor.scg.net.dao.BoilerTouch.Analysis;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalJsonParser {

	private List<BoilerTouch> boilers = new LinkedList<BoilerTouch>();
	private Context context;
	private JSONObject row;


	public String loadJSONFromAsset(String filename) {
		String json = null;
		AssetManager am = context.getResources().getAssets();
		InputStream is;
		try {
			is = am.open(filename);

			// The buffer is sized from the byte count available() reports and filled by one read
			// call.
			int size = is.available();

			byte[] buffer = new byte[size];

			is.read(buffer);

			is.close();

			json = new String(buffer, "UTF-8");

		} catch (java.io.IOException ex) {
			// Any open or read failure gives null, which initMenu treats as no data.
			return null;
		}
		return json;

	}

	/**
	 * Read JSON files.
	 * 
	 * @param pathUrl
	 * @return String of JSON file contents
	 */
	public static String readJSONFile(String pathUrl) {
		String contentString = null;
		InputStream inputStream = null;
		try {
			URL url = new URL(pathUrl);
			URLConnection conn = url.openConnection();
			conn.setConnectTimeout(3000);
			conn.setReadTimeout(3000);
			conn.getInputStream();
			conn.connect();

			inputStream = conn.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					inputStream, "UTF-8"));

			StringBuffer stringBuffer = new StringBuffer();
			String inputStr = null;

			// readLine drops line terminators, so lines are joined with no separator.
			while ((inputStr = reader.readLine()) != null) {
				stringBuffer.append(inputStr);
			}
			contentString = stringBuffer.toString();
		} catch (IOException ex) {
			return null;
		} catch (OutOfMemoryError ex) {
			return null;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
		}
		return contentString;
	}
	public List<BoilerTouch> initMenu(Context menuContext, String path) {
		context = menuContext;
		try {
			String text = loadJSONFromAsset(path);
			// A missing or unreadable asset returns the list unchanged.
			if (text == null) {
				return boilers;
			}
			JSONArray json = new JSONArray(text);

			for (int i = 0; i < json.length(); i++) {
				List<Analysis> analysis = new ArrayList<BoilerTouch.Analysis>();
				ArrayList<Integer> coords = new ArrayList<Integer>();
				row = json.getJSONObject(i);

				if (!row.isNull("analysis")) {
					JSONArray jsonAnalysis = new JSONArray(row.getString("analysis"));
					for (int j = 0; j < jsonAnalysis.length(); j++) {
						JSONObject menuItem = jsonAnalysis.getJSONObject(j);
						analysis.add(new Analysis(menuItem.getString("url"), menuItem.getString("text")));
					}
				}
				if(!row.isNull("coords")){
					JSONArray jsonCoords = new JSONArray(row.getString("coords"));
					for (int j = 0; j < jsonCoords.length(); j++) {
						// Null coordinates are skipped, so [10, null, 20] yields [10, 20].
						if(!jsonCoords.isNull(j)){
							coords.add( jsonCoords.getInt(j));
						}
					}
				}
				// A missing url or color throws JSONException, which ends the loop but keeps the
				// entries added before it.
				boilers.add(new BoilerTouch(row.getString("url"),coords, row.getString("color") , analysis));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return boilers;
	}
}
