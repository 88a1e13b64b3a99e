/*
 * Sets up push messaging for an activity: it checks that Google Play services are usable and, if
 * so, fetches the Firebase Cloud Messaging registration token and saves it with UserData.
 * Otherwise it sends an error event and shows an alert with a single confirm button. Only static
 * methods are declared, so init can be called from any activity without creating the service. The
 * token fetch finishes asynchronously, so the saved key may not be there yet when init returns.
 */
package com.lorrolor.scg.fcm;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.lorrolor.scg.R;
import com.lorrolor.scg.data.UserData;
import com.lorrolor.scg.util.AlertHelper;
import com.lorrolor.scg.util.TrackerHelper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;

public class FCMHelperInit extends FirebaseMessagingService {
    /**
     * Request code handed to Google's resolution dialog, so an activity result from that dialog
     * arrives with this code.
     */
    public static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    public static void init(Activity activity){
        if (checkPlayServices(activity)) {
            getFkey(activity);
        } else {
            // Any failure while sending the event or building the alert is swallowed, so init does
            // not throw from this branch.
            try {
                TrackerHelper.getInstance().sendError(activity, "pushKeyNotPlayService");
                AlertHelper.showMessage(activity, activity.getString(R.string.common_not_play_service),
                        new AlertHelper.Button(ContextCompat.getColor(activity, R.color.pColorBlue), activity.getString(R.string.label_enter), new AlertHelper.OnClickListener() {
                            @Override
                            public void onClick(AlertDialog alertDialog) {
                                alertDialog.cancel();
                            }
                        })
                );
            } catch (Exception e) {}
        }
    }

    // Google Play 서비스 (푸시 지원) 유무 확인
    private static boolean checkPlayServices(Activity activity) {
        GoogleApiAvailability gpa = GoogleApiAvailability.getInstance();
        int result = gpa.isGooglePlayServicesAvailable(activity);

        // Any status other than SUCCESS counts as unavailable. When the user can fix it, for
        // example by updating or enabling Play services, Google's dialog is shown as well, but
        // false is still returned and no token is fetched.
        if (result != ConnectionResult.SUCCESS) {
            if (gpa.isUserResolvableError(result)) {
                gpa.getErrorDialog(activity, result, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            }
            return false;
        }
        return true;
    }

    // FCM 토큰 앱 저장
    public static void getFkey(final Context context) {
        // getToken is itself asynchronous, and its completion listener is added without an
        // executor, so onComplete runs on the main thread rather than on this thread.
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(Task<String> task) {
                            if (task.isSuccessful()) {
                                String fkey = task.getResult();
                                UserData.setUserFKey(context, fkey);
                            } else {
                                try {
                                    // A failed fetch stores null, so a key saved earlier is not
                                    // kept.
                                    UserData.setUserFKey(context, null);
                                    TrackerHelper.getInstance().sendError((Activity)context,"pushKeyError");
                                } catch (Exception e1) {}
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

}
