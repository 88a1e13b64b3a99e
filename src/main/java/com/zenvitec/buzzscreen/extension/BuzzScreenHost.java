package com.zenvitec.buzzscreen.extension;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.zenvitec.buzzscreen.R;
import com.zenvitec.buzzscreen.bridge.DataStorage;

import java.util.Map;

/**
 * Host side of the lock screen: opens the client app given to DataStorage.init and hands it the
 * stored values as string extras.
 */
public class BuzzScreenHost {
    private static final String TAG = "BuzzScreenHost";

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

        String clientPackage = DataStorage.getPartnerPackage();
        Intent intent = clientPackage == null ? null : context.getPackageManager().getLaunchIntentForPackage(clientPackage);
        if (intent == null) {
            Log.w(TAG, "launchClient: client app is not installed: " + clientPackage);
            Toast.makeText(context, R.string.buzzscreen_client_not_installed, Toast.LENGTH_SHORT).show();
            return;
        }

        Map<String, ?> values = DataStorage.getAll();
        if (values != null) {
            for (Map.Entry<String, ?> entry : values.entrySet()) {
                intent.putExtra(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
