package com.zenvitec.buzzscreen.extension;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.zenvitec.buzzscreen.R;
import com.zenvitec.buzzscreen.bridge.DataStorage;

import java.util.Map;

/**
 * Host side of the lock screen: opens the client app and hands it the stored values as string
 * extras. The client is the package given to DataStorage.init, else the app id stored under a
 * key ending in KEY_APP_ID (the publisher's prefix comes first).
 */
public class BuzzScreenHost {
    private static final String TAG = "BuzzScreenHost";
    private static final String KEY_APP_ID = "KEY_APP_ID";

    private BuzzScreenHost() {
    }

    /**
     * Tells the user when the client app is not installed (or no client was named).
     */
    public static void launchClient() {
        Context context = DataStorage.getContext();
        if (context == null) {
            Log.w(TAG, "launchClient: DataStorage has no context yet");
            return;
        }

        Map<String, ?> values = DataStorage.getAll();
        String clientPackage = DataStorage.getPartnerPackage();
        if (clientPackage == null && values != null) {
            for (Map.Entry<String, ?> entry : values.entrySet()) {
                if (entry.getKey().endsWith(KEY_APP_ID)) {
                    clientPackage = String.valueOf(entry.getValue());
                }
            }
        }
        Intent intent = clientPackage == null ? null : context.getPackageManager().getLaunchIntentForPackage(clientPackage);
        if (intent == null) {
            Log.w(TAG, "launchClient: client app is not installed: " + clientPackage);
            Toast.makeText(context, R.string.buzzscreen_client_not_installed, Toast.LENGTH_SHORT).show();
            return;
        }

        if (values != null) {
            for (Map.Entry<String, ?> entry : values.entrySet()) {
                intent.putExtra(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
