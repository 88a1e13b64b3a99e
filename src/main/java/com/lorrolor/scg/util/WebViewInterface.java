/*
 * Fetches a single location fix and sends it to a web page. getGps and getLatLngGps both call
 * gpsJoin, which requests fine-location permission, registers locationListener on each enabled
 * provider and schedules a timeout Runnable on a Handler. The first onLocationChanged sends
 * {"lat","lng"} through StaticFinalCollection.dispatchEventToApp with EVENT_NAME_SET_GPS, cancels
 * the timeout and unregisters; if the timeout fires first, the user sees a message instead. The
 * target WebView, context, handler and runnable are singleton fields, so a new request replaces
 * the previous target. gpsOff cancels whatever is pending.
 */
package com.lorrolor.scg.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.lorrolor.scg.BaseActivity;
import com.lorrolor.scg.R;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewInterface {

    private static WebViewInterface ourInstance = new WebViewInterface();
    private Runnable mRunnable;
    private Handler handler;
    private LocationManager locationManager;
    private Context context;
    private JSONObject gpsInfo = new JSONObject();
    private WebView WEBVIEW;

    public static WebViewInterface getInstance() {
        return ourInstance;
    }

    // GPS 정보
    private WebViewInterface() {
    }

    /**
     * Two-message form with a 20-second timeout: a progress dialog is shown. On timeout an alert
     * shows the second string (gps_no_address_gps); on an exception an alert shows the first.
     */
    public void getGps(final Activity activity, WebView webView){
        gpsJoin(activity, webView, 20 * 1000
                , activity.getString(R.string.gps_no_address_gps_fail)
                , activity.getString(R.string.gps_no_address_gps)
        );
    }

    /**
     * One-message form with a 5-second timeout: no progress dialog, and both a timeout and an
     * exception show a toast with this message.
     */
    public void getLatLngGps(final Activity activity, WebView webView){
        gpsJoin(activity, webView, 5 * 1000
                , activity.getString(R.string.gps_no_address_gps_latlng_fail)
        );
    }

    @SuppressLint("MissingPermission")
    private void gpsJoin(final Activity activity, WebView webView, final int time, final String... args) {

        String latlanTxt = "";
        String forkTxt = "";

        // With two args, args[0] is the exception message and args[1] the timeout message; with
        // one arg, both uses share it.
        if(args.length == 2){
            latlanTxt = args[0];
            forkTxt = args[1];
        } else {
            forkTxt = args[0];
            latlanTxt = forkTxt;
        }

        // Kept in fields because locationListener reads WEBVIEW and context later, outside this
        // call.
        WEBVIEW = webView;
        final String finalForkTxt = forkTxt;
        final String finalLatlanTxt = latlanTxt;
        context  = activity;
        ((BaseActivity) activity).checkPermission(new PermissionHelper.onPermissionListener() {
            @Override
            public void onPermission(String... accessPermissions) {
                if(args.length == 2) MessageHelper.showProgress(activity);
                try {
                    // Fetched once and reused by later requests and by gpsOff.
                    if (locationManager == null) locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
                    boolean isGPSEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    boolean isNetWorkEnable = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

                    // With both providers off no fix can come, so the user is sent to the location
                    // settings alert instead of waiting.
                    if(!isGPSEnable && !isNetWorkEnable) {
                        MessageHelper.closeProgress();
                        showGpsAlert(activity, activity.getString(R.string.gps_on) );
                    } else {
                        // Each enabled provider feeds one listener with no time or distance limit. The
                        // first fix from either ends the request by cancelling the timeout and
                        // removing all updates.
                        if (isGPSEnable) locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0f, locationListener);
                        if (isNetWorkEnable) locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0f, locationListener);
                        // Cancels an earlier request's timeout so it cannot fire against the new
                        // request's state.
                        if (handler != null) handler.removeCallbacks(mRunnable);
                        mRunnable = new Runnable() {
                            @Override
                            public void run() {
                                locationManager.removeUpdates(locationListener);
                                // The timeout path unregisters first, so a fix arriving late
                                // cannot send a result after the failure message.
                                if(args.length == 2){
                                    showGpsNotJoinAlert(activity, finalForkTxt);
                                } else {
                                    MessageHelper.toast(activity, finalLatlanTxt);
                                    if (locationManager != null)
                                        locationManager.removeUpdates(locationListener);
                                }
                                MessageHelper.closeProgress();
                            }
                        };
                        // The no-argument Handler binds to the calling thread's Looper, so the
                        // timeout runs on that thread.
                        handler = new Handler();
                        // time is in milliseconds: 20 * 1000 gives 20000 ms for getGps.
                        handler.postDelayed(mRunnable, time);
                    }
                }catch (Exception e){
                    // Any exception from looking up or registering providers lands here and uses
                    // the first-message text.
                    if(args.length == 2)
                        showGpsNotJoinAlert(activity, finalLatlanTxt);
                    else {
                        MessageHelper.toast(activity, finalLatlanTxt);
                        if (locationManager != null)
                            locationManager.removeUpdates(locationListener);
                    }
                }
            }

            @Override
            public void onPermissionReject(String... accessPermissions) {
                // A rejected permission shows the rejection popup with the "위치" label; the request
                // stops there.
                PermissionHelper.reJectPopup(activity, "위치", false);
            }

            @Override
            public void onPermissionDenied(String... accessPermissions) {
            }

        }, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * The alert's single button opens the system location source settings and closes itself.
     */
    private void showGpsAlert(final Context context, String msg) {
        MessageHelper.closeProgress();
        AlertHelper.showMessage((Activity) context, msg
                , new AlertHelper.Button(ContextCompat.getColor(context, R.color.pColorYellow), context.getString(R.string.label_enter), new AlertHelper.OnClickListener() {
                    @Override
                    public void onClick(AlertDialog dialog)  {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        context.startActivity(intent);
                        dialog.cancel();
                    }
                }));
    }

    /**
     * The button removes updates again, which also covers calls made after the listener was
     * already unregistered.
     */
    private void showGpsNotJoinAlert(Context context, String msg) {
        MessageHelper.closeProgress();
        AlertHelper.showMessage((Activity) context, msg
                , new AlertHelper.Button(ContextCompat.getColor(context, R.color.pColorYellow), context.getString(R.string.label_enter), new AlertHelper.OnClickListener() {
                    @Override
                    public void onClick(AlertDialog dialog)  {
                        if (locationManager != null) locationManager.removeUpdates(locationListener);
                        dialog.cancel();
                    }
                }));
    }

    /**
     * This cancels the pending timeout and unregisters the listener.
     */
    public void gpsOff(){
        // Both null checks let gpsOff run before any request has been made.
        if (handler != null) {
            handler.removeCallbacks(mRunnable);
        }
        if (locationManager != null) locationManager.removeUpdates(locationListener);
    }

    /**
     * One listener instance serves both providers, so a single removeUpdates stops both, and
     * whichever provider reports first supplies the result.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {

            double longitude = location.getLongitude();
            double latitude = location.getLatitude();

            try {
                // gpsInfo is reused across fixes, but each put overwrites the same keys, so the
                // payload is always just lat and lng, e.g. {"lat":1.5,"lng":2.25}.
                gpsInfo.put("lat", latitude);
                gpsInfo.put("lng", longitude);

                StaticFinalCollection.dispatchEventToApp(WEBVIEW, StaticFinalCollection.EVENT_NAME_SET_GPS, String.valueOf(gpsInfo));
            } catch (JSONException e) {
                e.printStackTrace();

            }

            // Cancelling the timeout keeps a failure message from appearing after a successful
            // fix.
            if (handler != null) {
                handler.removeCallbacks(mRunnable);

            }
            locationManager.removeUpdates(locationListener);
            MessageHelper.closeProgress();
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        public void onProviderEnabled(String provider) {

        }

        // If a provider is switched off mid-request, the request is dropped and a two-button alert
        // offers to open location settings.
        public void onProviderDisabled(String provider) {

            if (handler != null) {
                handler.removeCallbacks(mRunnable);
            }
            locationManager.removeUpdates(this);

            MessageHelper.closeProgress();
            AlertHelper.showMessage((Activity) context, null, context.getString(R.string.gps_accuracy)
                    , new AlertHelper.Button(ContextCompat.getColor(context, R.color.text_838383), context.getString(R.string.label_cancel))
                    , new AlertHelper.Button(ContextCompat.getColor(context,R.color.pColorBlue), context.getString(R.string.label_enter), new AlertHelper.OnClickListener() {
                        @Override
                        public void onClick(AlertDialog dialog)  {
                           context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                            dialog.cancel();
                        }
                    }));
        }
    };

}
