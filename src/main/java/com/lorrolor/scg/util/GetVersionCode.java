package com.lorrolor.scg.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.pm.PackageInfoCompat;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.UpdateAvailability;

/**
 * Asks the store for the app's version code and hands it to the page: the value goes to
 * StaticFinalCollection.STORE_APP_VERSION, then the "storeAppVersion" broadcast lets MainActivity
 * dispatch setStoreAppVersion. With no newer update on the store, the store version is the
 * installed one. If the store cannot be asked, the last known value is sent.
 */
public class GetVersionCode {

    private final Activity activity;

    public GetVersionCode(Activity activity) {
        this.activity = activity;
    }

    public void execute() {
        AppUpdateManagerFactory.create(activity).getAppUpdateInfo().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                AppUpdateInfo info = task.getResult();
                if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                    StaticFinalCollection.STORE_APP_VERSION = String.valueOf(info.availableVersionCode());
                } else {
                    StaticFinalCollection.STORE_APP_VERSION = getInstalledVersionCode();
                }
            }

            Intent intent = new Intent(StaticFinalCollection.LOCAL_BROADCAST_STORE_APP_VERSION);
            intent.setPackage(activity.getPackageName());
            activity.sendBroadcast(intent);
        });
    }

    private String getInstalledVersionCode() {
        try {
            return String.valueOf(PackageInfoCompat.getLongVersionCode(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0)));
        } catch (PackageManager.NameNotFoundException e) {
            return StaticFinalCollection.STORE_APP_VERSION;
        }
    }
}
