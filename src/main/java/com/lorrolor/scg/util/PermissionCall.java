/*
 * Prompts the user to open the system notification settings when notifications are off for the
 * app. alarmPermission runs a permission check through the hosting BaseActivity, and only the
 * reject callback reacts. If a user token is present, that callback shows an alert whose button
 * opens this package's notification settings screen.
 */
package com.lorrolor.scg.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.lorrolor.scg.BaseActivity;
import com.lorrolor.scg.R;
import com.lorrolor.scg.data.UserData;

import org.apache.commons.lang3.StringUtils;

public class PermissionCall {
    /**
     * Created eagerly when the class loads. getInstance always returns this one object, which
     * holds no state.
     */
    private static PermissionCall ourInstance = new PermissionCall();

    public static PermissionCall getInstance() {
        return ourInstance;
    }

    /**
     * 가스앱 알림 권한 거절했을때 팝업 사용처
     * */
    public void alarmPermission(Context context) {
        //안드로이드 버전이 23 초과이면서 알림이 꺼져 있을때
        if (Build.VERSION.SDK_INT > 23 && !NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            ((BaseActivity)context).checkPermission(new PermissionHelper.onPermissionListener() {
                @Override
                public void onPermission(String... permissions) {}

                @Override
                public void onPermissionDenied(String... permissions) {}

                @Override
                public void onPermissionReject(String... permissions) {
                    // Only a logged-in user gets the alert. StringUtils.isBlank treats a null,
                    // empty or whitespace-only token as blank, so those users see nothing.
                    if (!StringUtils.isBlank(UserData.getUserToken(context))) {
                        AlertHelper.showMessage((Activity) context, "가스앱 알림 필수 허용", context.getString(R.string.permission_alarm_reject), new AlertHelper.Button(ContextCompat.getColor(context, R.color.pColorBlue), "알림 허용", new AlertHelper.OnClickListener() {
                            @Override
                            public void onClick(AlertDialog dialog) {
                                // The dialog is cancelled before the settings Intent is built, so
                                // the alert is gone when the user returns from settings.
                                dialog.cancel();
                                Intent intent = new Intent();
                                // API 26 and up read the package from the standard app package
                                // extra. Older releases get the package name and uid under plain
                                // keys instead, with the same action.
                                if (Build.VERSION.SDK_INT >= 26) {
                                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                                    intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
                                } else {
                                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                                    intent.putExtra("app_package", context.getPackageName());
                                    intent.putExtra("app_uid", context.getApplicationInfo().uid);
                                }
                                ((Activity) context).startActivityForResult(intent, 0);
                            }
                        }));
                    }
                }
            }, "android.permission.POST_NOTIFICATIONS");
        }
    }
}
