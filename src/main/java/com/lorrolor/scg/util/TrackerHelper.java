/*
 * Reports app events. nativeSend packs category, event name and request type into a JSON string
 * and broadcasts it, limited to this app's package, under LOCAL_BROADCAST_SEND_EVENT_INFO.
 * sendError and sendSSLError clean an error name and log it to Firebase Analytics, adding the user
 * id when one is stored. Every method catches Exception, so a failure in reporting is swallowed
 * and never reaches the caller.
 */
package com.lorrolor.scg.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorrolor.scg.data.UserData;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONObject;

public class TrackerHelper {
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Created eagerly when the class loads, so getInstance always returns this one object.
     */
    private static TrackerHelper ourInstance = new TrackerHelper();
    private String companyName;

    @SuppressWarnings("unused")
    public static TrackerHelper getInstance() {
        return ourInstance;
    }

    private TrackerHelper() {
        companyName = "공통";
    }

    private String getCompanyode(Activity activity){
        return UserData.getCompanyCode(activity);
    }

    @SuppressWarnings("unused")
    public void nativeSend(Activity activity, String category, String eventName, String requestType) {
        try {
            JSONObject infoData = new JSONObject();
            infoData.put("category", category);
            infoData.put("eventName", eventName);
            infoData.put("requestType", requestType);

            Intent intent = new Intent(StaticFinalCollection.LOCAL_BROADCAST_SEND_EVENT_INFO);
            intent.putExtra(StaticFinalCollection.EXTRA_EVENT_INFO_DATA, infoData.toString());
            // setPackage limits delivery to receivers in this app's own package.
            intent.setPackage(activity.getPackageName());
            activity.sendBroadcast(intent);
        } catch(Exception e) {
        }
    }

    public void sendError(Activity activity, String ERROR_NAME) {
        try {
            // Spaces become underscores, then every character other than Hangul jamo or syllables,
            // ASCII letters, digits and underscore is removed. For example, "Load fail: 404!"
            // gives "Load_fail_404". A null ERROR_NAME throws here and is caught, so nothing is
            // logged.
            String logName = ERROR_NAME.replaceAll(" ", "_").replaceAll("[^ㄱ-ㅎ가-힣a-zA-Z0-9_]", "");
            Bundle bundle = new Bundle();
            if(UserData.getUserId(activity) != null)
                bundle.putString("USER_ID", String.valueOf(UserData.getUserId(activity)));

            bundle.putString("ERROR_LOG", logName);
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
            // The cleaned name is used as the Analytics event name itself, so each distinct error
            // becomes its own event.
            mFirebaseAnalytics.logEvent(logName, bundle);

        } catch(Exception e) {
        }
    }

    public void sendSSLError(Activity activity, String ERROR_NAME) {
        try {

            String logName = ERROR_NAME.replaceAll(" ", "_").replaceAll("[^ㄱ-ㅎ가-힣a-zA-Z0-9_]", "");
            Bundle bundle = new Bundle();
            if(UserData.getUserId(activity) != null)
                bundle.putString("USER_ID", String.valueOf(UserData.getUserId(activity)));
            // The event name at 237 is fixed, so every SSL error is grouped under one event. The
            // cleaned name goes only into ERROR_LOG, cut to its first 30 characters.
            bundle.putString("ERROR_LOG", logName.length() > 30 ? logName.substring(0, 30) : logName);
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
            mFirebaseAnalytics.logEvent("SSL인증서_에러", bundle);
        } catch(Exception e) {
        }
    }
}
