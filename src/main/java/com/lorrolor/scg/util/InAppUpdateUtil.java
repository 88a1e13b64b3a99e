/*
 * Drives the Play in-app update flow for the context, which must be an Activity because it is cast
 * for every flow and dialog. inAppUpdate starts a flexible flow for optional updates or an
 * immediate one for required updates, and records which kind in a static flag. inAppUpdateCheck
 * reads that flag: a finished flexible download prompts for install, and an interrupted immediate
 * update is started again. MainActivity.INAPP_UPDATE_CHECK guards the prompt so it appears once.
 */
package com.lorrolor.scg.util;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.lorrolor.scg.MainActivity;
import com.lorrolor.scg.R;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

public class InAppUpdateUtil {

    private Context context;
    /**
     * Each public call recreates this field, and inAppReStart completes the update through the
     * manager this instance created last.
     */
    private AppUpdateManager appUpdateManager;
    // Static: each resume of the screen checks with a new instance, so the last listener is
    // unregistered from here.
    private static InstallStateUpdatedListener updatedListener;
    private static AppUpdateManager listenerManager;

    public InAppUpdateUtil(Context context) {
        this.context = context;
    }

    // 업데이트가 있으면 업데이트 화면을 띄움 (선택 업데이트는 FLEXIBLE, 필수 업데이트는 IMMEDIATE)
    public void inAppUpdate(boolean optionalUpdate) {
        // Update info arrives asynchronously, so this method returns before any flow starts.
        appUpdateManager = AppUpdateManagerFactory.create(context);

        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            // Only UPDATE_AVAILABLE starts a flow. REQUEST_INAPP_UPDATE is the request code the
            // Activity receives the flow result under.
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {

                try {

                    if (optionalUpdate) {
                        appUpdateManager.startUpdateFlowForResult(
                                appUpdateInfo,
                                AppUpdateType.FLEXIBLE,
                                (Activity) context,
                                StaticFinalCollection.REQUEST_INAPP_UPDATE);
                    } else {
                        appUpdateManager.startUpdateFlowForResult(
                                appUpdateInfo,
                                AppUpdateType.IMMEDIATE,
                                (Activity) context,
                                StaticFinalCollection.REQUEST_INAPP_UPDATE);
                    }

                    // The flag is set only when the flow call returns without throwing; a
                    // SendIntentException keeps the previous value.
                    StaticFinalCollection.IN_APP_UPDATE_OPTIONAL = optionalUpdate;

                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            } else {
                // When no update is reported as available, a required check hands off to
                // ResponseCodeHelper.versionUpdate and an optional check does nothing.
                if (!optionalUpdate) {
                    ResponseCodeHelper.versionUpdate(context);
                }
            }
        });
    }

    // 다운로드가 끝난 선택 업데이트는 설치 여부를 묻고, 진행 중인 필수 업데이트는 다시 띄움
    public void inAppUpdateCheck() {

        try {
            // Both statics are set together further down; on the first call both are null and
            // nothing is unregistered.
            if (updatedListener != null && listenerManager != null) {
                listenerManager.unregisterListener(updatedListener);
            }
            appUpdateManager = AppUpdateManagerFactory.create(context);

            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
                if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {

                    if (StaticFinalCollection.IN_APP_UPDATE_OPTIONAL && !MainActivity.INAPP_UPDATE_CHECK) {
                        MainActivity.INAPP_UPDATE_CHECK = true;
                        inAppReStart();
                    }
                }

                // An immediate update still in progress is started again only when the last flow
                // started was not marked optional.
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    if (!StaticFinalCollection.IN_APP_UPDATE_OPTIONAL) {
                        try {
                            appUpdateManager.startUpdateFlowForResult(
                                    appUpdateInfo,
                                    AppUpdateType.IMMEDIATE,
                                    (Activity) context,
                                    StaticFinalCollection.REQUEST_INAPP_UPDATE);
                        } catch (IntentSender.SendIntentException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            });

            // Each call replaces the previous listener with a new one on the new manager. Both this
            // listener and the info check above can see DOWNLOADED, and the shared flag prevents a
            // second prompt.
            updatedListener = new InstallStateUpdatedListener() {
                @Override
                public void onStateUpdate(InstallState installState) {
                    switch (installState.installStatus()) {
                        case InstallStatus.DOWNLOADING:
                            // 다운로드 진행
                            long bytesDownloaded = installState.bytesDownloaded();
                            long totalBytesToDownload = installState.totalBytesToDownload();
                            break;
                        case InstallStatus.DOWNLOADED:
                            // 다운로드 완료
                            if (StaticFinalCollection.IN_APP_UPDATE_OPTIONAL && !MainActivity.INAPP_UPDATE_CHECK) {
                                MainActivity.INAPP_UPDATE_CHECK = true;
                                inAppReStart();
                            }
                            break;
                    }
                }
            };

            appUpdateManager.registerListener(updatedListener);
            listenerManager = appUpdateManager;

        } catch (Exception e) {
        }
    }

    /**
     * Closes any progress indicator, then asks whether to install now or later. Later only cancels
     * the dialog and leaves INAPP_UPDATE_CHECK set, so this code does not prompt again while it
     * stays true. Install now calls completeUpdate, which installs the downloaded update and
     * restarts the app.
     */
    private void inAppReStart() {

        MessageHelper.closeProgress();
        AlertHelper.showMessage((Activity)context, "다운로드 완료", "계속 설치를 진행하시겠습니까?\n설치하는 동안에는 앱을 사용하실 수 없습니다.", new AlertHelper.Button(ContextCompat.getColor(context, R.color.text_838383), "나중에", new AlertHelper.OnClickListener() {
                    @Override
                    public void onClick(AlertDialog dialog) {
                        dialog.cancel();
                    }
                }),
                new AlertHelper.Button(ContextCompat.getColor(context, R.color.pColorBlue), "지금설치", new AlertHelper.OnClickListener() {
                    @Override
                    public void onClick(AlertDialog dialog) {
                        appUpdateManager.completeUpdate();
                        dialog.cancel();
                    }
                }));
    }
}
