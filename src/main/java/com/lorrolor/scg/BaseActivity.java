/*
 * Base activity that the app's other screens extend. onCreate turns on analytics collection and
 * sets the WebView data directory for secondary processes. It also stores an alarm marker in
 * UserData and compares a given numeric string against it. checkPermission and
 * onRequestPermissionsResult share one stored listener and one request code. Together they sort a
 * permission result into granted, denied-with-rationale and never-ask-again groups. A change to
 * day/night mode restarts MainActivity in a fresh task.
 */
package com.lorrolor.scg;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.lorrolor.scg.data.UserData;
import com.lorrolor.scg.util.PermissionHelper;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends AppCompatActivity {

    /**
     * Only results carrying this request code are sorted in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST = 1024;
    public static final String PUSH_BADGE_COUNT = "pushBadgeCount";
    public static final String PUSH_ID = "pushId";
    /**
     * Set by checkPermission and read when the permission result arrives, so each new
     * checkPermission call replaces the previous listener.
     */
    private PermissionHelper.onPermissionListener onPermissionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(true);
        webViewSetPath();
    }

    public void setAlarmSetting(String date){
        UserData.setAlarmOnOffCheck(this, date);
    }

    /**
     * Both values are parsed as integers, so any non-numeric input throws NumberFormatException.
     * With date "5" and a stored "7" the result is true; with "7" and "7" it is false. Nothing
     * stored gives false.
     */
    public boolean isAlarmSetting(String date){
        String setDate = UserData.getAlarmOnOffCheck(this);

        if(setDate == null){
            return false;
        } else{
            return Integer.parseInt(date) < Integer.parseInt(setDate);
        }
    }

    /**
     * Attach Base Context
     *
     * @param newBase context
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * <pre>
     *    다크모드 설정이 바뀌면 MainActivity를 새 태스크로 다시 시작
     * </pre>
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Masks the night bits of the current configuration. Both "yes" and "no" restart
        // MainActivity; an undefined night mode does nothing.
        switch (getBaseContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_YES:
            case Configuration.UI_MODE_NIGHT_NO: {
                Intent i = new Intent(this, MainActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 권한 체크
     * @param permissions
     */
    public final void checkPermission(PermissionHelper.onPermissionListener listener, String... permissions) {
        // The listener is stored before the null check, so passing null clears any pending
        // listener. A later result then returns early.
        onPermissionListener = listener;
        if (listener == null) return;

        // When the helper returns true the listener hears at once with every requested permission.
        // Otherwise only a result carrying PERMISSION_REQUEST reaches it.
        if (PermissionHelper.checkPermission(this, PERMISSION_REQUEST, permissions)) {
            listener.onPermission(permissions);
        }
    }

    /**
     * 권한부여 결과 콜백
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (onPermissionListener == null) return;

        if (requestCode == PERMISSION_REQUEST) {
            List<String> permissionLists = new ArrayList<>();
            List<String> rejectLists = new ArrayList<>();
            // Assumes grantResults is at least as long as permissions. For example, with A
            // granted, B denied and C denied, permissionLists holds A and rejectLists holds B and
            // C.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    permissionLists.add(permissions[i]);
                } else {
                    rejectLists.add(permissions[i]);
                }
            }

            // check all granted
            if (grantResults.length > 0 && grantResults.length == permissionLists.size()) {
                // All granted: the original array is passed and the method returns, so no denied
                // callback fires. Empty result arrays do not pass this test.
                onPermissionListener.onPermission(permissions);
                return;
            }

            // exist any granted
            if (!permissionLists.isEmpty()) {
                // Some were granted: only the granted subset is reported, and the loop below still
                // reports the rest.
                onPermissionListener.onPermission(permissionLists.toArray(new String[permissionLists.size()]));
            }

            // reject permissions
            permissionLists = new ArrayList<>();
            List<String> neverAskAgainPermission = new ArrayList<>();
            for (String permission : rejectLists) {
                // A rejected permission for which the system still offers a rationale goes to
                // onPermissionDenied. The rest go to onPermissionReject. In the example, if only B
                // still shows a rationale, the listener gets onPermission([A]), then
                // onPermissionDenied([B]), then onPermissionReject([C]).
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission))
                    permissionLists.add(permission);
                else
                    neverAskAgainPermission.add(permission);
            }

            // exist permission rationale
            if (!permissionLists.isEmpty()) {
                onPermissionListener.onPermissionDenied(permissionLists.toArray(new String[permissionLists.size()]));
            }

            // exist never ask again permission
            if (!neverAskAgainPermission.isEmpty()) {
                onPermissionListener.onPermissionReject(neverAskAgainPermission.toArray(new String[neverAskAgainPermission.size()]));
            }
        }
    }

    /**
     * WebView 세팅
     */
    private void webViewSetPath() {
        // 다중 프로세스에서 WebView 데이터 디렉터리 충돌 해결
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // setDataDirectorySuffix has to run before any WebView is used in the process, which
            // is why it is called from onCreate. The main process, whose name equals the package
            // name, keeps the default directory.
            String processName = getProcessName(this);
            String packageName = getPackageName();
            if (processName != null && !packageName.equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    /**
     * Searches the running processes for the one whose pid matches this process. No match, a
     * missing service or any exception gives null, and then no suffix is set.
     */
    private String getProcessName(Context context) {
        if (context == null) return null;
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
            if (processes == null) return null;
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == android.os.Process.myPid()) {
                    return process.processName;
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

}
