package com.lorrolor.scg.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lorrolor.scg.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks and requests runtime permissions. The result of a request comes back through the
 * activity's onRequestPermissionsResult (see BaseActivity).
 */
public class PermissionHelper {

    public interface onPermissionListener {
        void onPermission(String... permissions);

        void onPermissionDenied(String... permissions);

        void onPermissionReject(String... permissions);
    }

    /**
     * Returns true when every permission is already granted. Otherwise the missing ones are
     * requested with requestCode and false is returned.
     */
    public static boolean checkPermission(Activity activity, int requestCode, String... permissions) {
        List<String> requests = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                requests.add(permission);
            }
        }

        if (requests.isEmpty()) {
            return true;
        }

        ActivityCompat.requestPermissions(activity, requests.toArray(new String[0]), requestCode);
        return false;
    }

    /**
     * 권한 거절(다시 묻지 않음) 시 설정 화면 이동 팝업. isFinish 이면 팝업을 닫을 때 화면도 종료한다.
     */
    public static void reJectPopup(final Activity activity, String permissionName, final boolean isFinish) {
        AlertHelper.showMessage(activity, permissionName + " 권한 허용이 필요합니다.\n[설정 > 권한]에서 " + permissionName + " 권한을 허용해 주세요.",
                new AlertHelper.Button(ContextCompat.getColor(activity, R.color.text_838383), activity.getString(R.string.label_cancel), dialog -> {
                    dialog.cancel();
                    if (isFinish) activity.finish();
                }),
                new AlertHelper.Button(ContextCompat.getColor(activity, R.color.pColorBlue), activity.getString(R.string.label_setting), dialog -> {
                    dialog.cancel();
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
                    activity.startActivity(intent);
                    if (isFinish) activity.finish();
                }));
    }
}
