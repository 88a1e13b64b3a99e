package dev.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the Play Store app: every AppUpdateManagerFactory.create hands out the one store, app-update's own
 * FakeAppUpdateManager, holding the store's version of the app from -Dstart.storeVersion (an update only when it is
 * above the installed version code). It remembers the screen that started an update flow, so that {@link Phone}'s
 * {@code store} command can answer it. Used with instrumentedPackages = "com.google.android.play.core.appupdate".
 */
@Implements(AppUpdateManagerFactory.class)
public class PlayStore {
    static Store store;

    @Implementation
    protected static AppUpdateManager create(Context context) {
        if (store == null) store = new Store(context.getApplicationContext());
        return store;
    }

    static class Store extends FakeAppUpdateManager {
        Activity flowActivity;
        int flowRequestCode;

        Store(Context context) {
            super(context);
            String version = System.getProperty("start.storeVersion", "");
            long installed;
            try {
                installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
            } catch (PackageManager.NameNotFoundException e) {
                throw new IllegalStateException(e);
            }
            if (!version.isEmpty() && Integer.parseInt(version) > installed) setUpdateAvailable(Integer.parseInt(version));
            else setUpdateNotAvailable();
        }

        @Override
        public boolean startUpdateFlowForResult(AppUpdateInfo info, int type, Activity activity, int requestCode) {
            flowActivity = activity;
            flowRequestCode = requestCode;
            return super.startUpdateFlowForResult(info, type, activity, requestCode);
        }
    }
}
