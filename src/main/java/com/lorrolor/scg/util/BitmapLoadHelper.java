/*
 * Downloads a bitmap over HTTP on a worker thread and waits at most TIMEOUT_VALUE milliseconds for
 * it. getImageFromURL adds a disk cache for each company, keyed by a Last-Modified value. That
 * path loads the JSON record from UserData into lastModifiedsMap and sends the company's stored
 * value as If-Modified-Since. On a 200 reply with a decodable image it saves the bitmap under the
 * app files directory and writes the whole map back as JSON; otherwise it decodes the saved file.
 * getBitmapFromURL does the same bounded download with no cache, and the static helpers scale or
 * create bitmaps.
 */
package com.lorrolor.scg.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.lorrolor.scg.data.UserData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class BitmapLoadHelper
{
    /**
     * Used for the connect timeout, the read timeout and the bound of each join, all in
     * milliseconds.
     */
    public static final int TIMEOUT_VALUE = 3000;

    /**
     * Result slot of getImageFromURL, held on the instance, so each call overwrites it before
     * returning it.
     */
    private Bitmap imgBitmap;

    private Bitmap boilerBitmap;
    /**
     * Sent as If-Modified-Since. It is reassigned only when a company code and a stored record
     * both exist, so otherwise a call reuses the value from an earlier call on this instance, or
     * null on the first call.
     */
    private String getLastModified;
    /**
     * Maps company code to Last-Modified value. Its own monitor guards access; it is filled from
     * the stored JSON and serialized back after each save.
     */
    private HashMap<String, String> lastModifiedsMap = new HashMap<>();
    /**
     * Returns the fresh image, the saved copy for the company when the reply is not a decodable
     * 200 image, or null on error, out-of-memory or when the worker has not finished within the
     * wait. A null company code skips the cache lookup, the save and the fallback.
     */
    public Bitmap getImageFromURL(final Context context, final String splashCompanyCode, final String strImageURL) {

        if (splashCompanyCode != null && UserData.getSplashCompanyLastModify(context) != null) {

            try {
                // An unparsable stored record is printed and leaves getLastModified unchanged.
                JSONObject jsonObject = new JSONObject(UserData.getSplashCompanyLastModify(context));
                synchronized (lastModifiedsMap) {
                    getLastModified = getLastModifiedFromJsonObject(jsonObject, splashCompanyCode);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        final String ifModifiedSince = getLastModified;
        // The anonymous Runnable can only capture effectively final variables, so the date is
        // copied into a final local and the worker hands its bitmap back through this one-slot
        // array.
        final Bitmap[] result = new Bitmap[1];
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {

                try {

                    URL url = new URL(strImageURL);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(TIMEOUT_VALUE);
                    connection.setReadTimeout(TIMEOUT_VALUE);
                    connection.setRequestProperty("If-Modified-Since", ifModifiedSince);

                    // Reading a response header makes HttpURLConnection connect, so this already
                    // holds the reply's Last-Modified value.
                    String imgInfo = connection.getHeaderField("Last-Modified");

                    connection.connect();

                    InputStream bitmapInputStream = connection.getInputStream();

                    try {

                        result[0] = BitmapFactory.decodeStream(bitmapInputStream);

                        if (splashCompanyCode != null) {
                            // The saved file is used instead when the body does not decode or the
                            // status is not 200, which If-Modified-Since lets a server send for an
                            // unchanged image.
                            if (result[0] != null && connection.getResponseCode() == 200) {
                                setLastModifiedLocalImage(context, result[0], splashCompanyCode, imgInfo);
                            } else {
                                result[0] = getLocalImage(context, splashCompanyCode);
                            }
                        }

                    } catch (OutOfMemoryError ex) {
                        // An image too large to decode yields null instead of ending the worker,
                        // and the saved copy is not tried on this path.
                        result[0] = null;
                    } finally {
                        try {
                            bitmapInputStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    // A bad URL, a failed connection or an error status thrown by getInputStream
                    // also ends with null, without consulting the saved copy.
                    result[0] = null;
                }
            }
        });

        thread.start();

        try {

            // The wait is bounded. A worker still running after TIMEOUT_VALUE keeps going, and the
            // method returns whatever this call's worker has produced at that moment.
            thread.join(TIMEOUT_VALUE);
            imgBitmap = result[0];
        } catch (InterruptedException ie) {
            imgBitmap = null;
            ie.printStackTrace();
        } catch (Exception e) {
            imgBitmap = null;
            e.printStackTrace();
        } finally {
            // Returning from finally makes imgBitmap the result on every path, including both
            // catch branches.
            return imgBitmap;
        }
    }

    /**
     * Decodes the saved file in two passes: the first reads only the dimensions, and the second
     * decodes with a sample size meant to keep pixel data near 1 MiB.
     */
    private Bitmap getLocalImage(Context context,String splashCompanyCode) {

        try {
            Bitmap returnImg = null;
            File img = new File(context.getFilesDir(), splashCompanyCode + ".png");

            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(img.getAbsolutePath(), options);

                long MAX_SIZE = 1024 * 1024;
                int size = options.outWidth * options.outHeight * 4;
                // Example: a 2000x1500 image gives 12,000,000 bytes at 4 bytes per pixel; integer
                // division by 1,048,576 gives 11, and the truncated square root gives a sample
                // size of 3. Images under 1 MiB give 0, which decodes at full size.
                options.inSampleSize = (int) Math.sqrt(size / MAX_SIZE);

                options.inJustDecodeBounds = false;
                returnImg = BitmapFactory.decodeFile(img.getAbsolutePath(), options);

            }catch (OutOfMemoryError e) {
                returnImg = null;
            }

            if (returnImg == null) {
                // The record is one JSON string for all companies, so a missing or undecodable
                // file here replaces every company's entry, not only this one.
                UserData.setSplashCompanyLastModify(context, null);
            }

            return returnImg;
        }  catch (Exception e) {
            return null;
        }
    }

    /**
     * Updates the map first, then replaces the saved file and persists the map, so the map entry
     * changes even if the file write fails.
     */
    private void setLastModifiedLocalImage(Context context, Bitmap bitmap, String splashCompanyCode, String lastModified){

        synchronized (lastModifiedsMap) {
            lastModifiedsMap.put(splashCompanyCode, lastModified);
        }

        File img = new File(context.getFilesDir(), splashCompanyCode + ".png");
        if (img.isFile()) {
            // Removes any earlier file so the new bytes go into a fresh empty file.
            img.delete();
        }

        OutputStream out = null;

        try {
            img.createNewFile();
            out = new FileOutputStream(img);

            // Stores JPEG data at quality 100; BitmapFactory detects the format from the bytes
            // when getLocalImage reads it back.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch(Exception e) {

        } finally {
            try {
                // If the stream was never opened, out is null here and the resulting exception is
                // printed.
                out.close();
            } catch(Exception e) {
                e.printStackTrace();
            }
        }

        synchronized (lastModifiedsMap) {
            // Writes back the whole map as one JSON object, including entries that were loaded
            // from the stored record.
            UserData.setSplashCompanyLastModify(context, setJsonStringFromMap(lastModifiedsMap).toString());
        }
    }

    /**
     * Copies each entry into a new JSONObject; a put that throws is printed and skipped.
     */
    private JSONObject setJsonStringFromMap(HashMap<String, String> map){

        JSONObject jsonObject = new JSONObject();

        Set<Map.Entry<String, String>> entries = map.entrySet();

        for (Map.Entry<String, String> entry : entries) {

            String company = entry.getKey();
            String lastModified = entry.getValue();

            try {
                jsonObject.put(company, lastModified);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return jsonObject;
    }

    /**
     * Merges every key of the stored JSON into lastModifiedsMap, overwriting matching entries. It
     * then returns the value whose key equals companyCode, or null if there is none. The caller in
     * getImageFromURL holds the map's lock around this call.
     */
    private String getLastModifiedFromJsonObject(JSONObject object, String companyCode){

        String lastModified = null;

        Iterator iterator = object.keys();

        while(iterator.hasNext()){

            String key = iterator.next().toString();

            try {
                lastModifiedsMap.put(key, object.getString(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Set<Map.Entry<String, String>> entries = lastModifiedsMap.entrySet();

        for (Map.Entry<String, String> entry : entries) {

            String company = entry.getKey();

            if(company.equals(companyCode)) {
                lastModified = entry.getValue();
                break;
            }

        }

        return lastModified;
    }

    public static Bitmap scaleDown(Bitmap realImage, float maxImageSize, boolean filter) {
        // The smaller ratio makes the result fit a maxImageSize square while keeping the aspect
        // ratio. With 500, a 2000x1000 image gives ratio 0.25 and 500x250, and a 100x50 image
        // gives ratio 5 and is enlarged to 500x250.
        float ratio = Math.min(maxImageSize / realImage.getWidth(), maxImageSize / realImage.getHeight());

        int width = Math.round(ratio * realImage.getWidth());

        int height = Math.round(ratio * realImage.getHeight());

        Bitmap newBitmap = Bitmap.createScaledBitmap(realImage, width, height, filter);

        return newBitmap;
    }

    /**
     * Same bounded download as getImageFromURL but with no If-Modified-Since, caching or fallback;
     * returns null on any error or if the worker is still running when the join ends.
     */
    public Bitmap getBitmapFromURL(final String src) {
        final Bitmap[] result = new Bitmap[1];
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    URL url = new URL(src);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(TIMEOUT_VALUE);
                    connection.setReadTimeout(TIMEOUT_VALUE);
                    connection.connect();

                    InputStream bitmapInputStream = connection.getInputStream();

                    try {
                        result[0] = BitmapFactory.decodeStream(bitmapInputStream);
                    } finally {
                        try {
                            bitmapInputStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    result[0] = null;
                }
            }
        });

        thread.start();

        try {
            thread.join(TIMEOUT_VALUE);
            // boilerBitmap is overwritten on each call, and the return in finally makes it the
            // result on every path.
            boilerBitmap = result[0];
        } catch (InterruptedException ie) {
            boilerBitmap = null;
            ie.printStackTrace();
        } catch (Exception e) {
            boilerBitmap = null;
            e.printStackTrace();
        } finally {
            return boilerBitmap;
        }
    }

    /**
     * Returns a new w-by-h ARGB_8888 bitmap filled entirely with color.
     */
    public static Bitmap createBitmapImage(int w, int h, int color) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint();
        paint.setColor(color);

        canvas.drawRect(0, 0, w, h, paint);

        return bitmap;
    }
}
