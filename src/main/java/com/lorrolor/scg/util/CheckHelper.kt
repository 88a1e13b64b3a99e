/*
 * Provides device and app checks that answer through dialogs or messages: a one-time permission
 * notice on first launch, a warning when background data is restricted on a metered network, a
 * timeout message naming the current transport, and lookups of which packages handle an intent.
 * The dialog helpers cast the context to Activity, so they need an Activity.
 * isPackageHandlingIntent is built on queryAppsHandlingIntent.
 */
package com.lorrolor.scg.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import com.lorrolor.scg.R
import com.lorrolor.scg.data.UserData

fun firstAppOpenCheck(context: Context) {
    // The flag is stored before the dialog appears, so the notice shows only once, even if the
    // dialog closes without the button being pressed.
    if (!UserData.getIsFirstAppOpen(context)) {
        UserData.setIsFirstAppOpen(context, true)

        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The view is inflated with no parent and then passed to AlertHelper along with the title
        // and the text.
        val layout = layoutInflater.inflate(R.layout.alert_permission, null)

        // The cast throws ClassCastException for a non-Activity context, and nothing here catches
        // it.
        AlertHelper.showMessage(context as Activity,
            context.getString(R.string.permission_tit),
            context.getString(R.string.permission_txt_1),
            layout,
            AlertHelper.Button(
                ContextCompat.getColor(context, R.color.pColorBlue),
                context.getString(R.string.label_enter)
            ) { obtainDialog ->
                obtainDialog.cancel()
                // The alarm permission request starts only from this button, after the dialog is
                // cancelled.
                PermissionCall.getInstance().alarmPermission(context)
            }
        )
    }
}

fun isSystemNetworkCheck(context: Context) {
    // Any exception, including a failed cast, is swallowed, so the check then shows nothing.
    try {
        val connMgr = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Both conditions must hold: an unmetered network such as most Wi-Fi, or an API level
        // below 24, shows nothing.
        if (connMgr.isActiveNetworkMetered && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Only the ENABLED status warns; the WHITELISTED and DISABLED statuses pass silently.
            if (connMgr.restrictBackgroundStatus == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED) {
                AlertHelper.showMessage(context as Activity,
                    context.getString(R.string.background_network_title),
                    context.getString(R.string.background_network_error),
                    AlertHelper.Button(
                        ContextCompat.getColor(context, R.color.text_838383),
                        context.getString(R.string.label_cancel)
                    ) { obtainDialog -> obtainDialog.cancel() },
                    AlertHelper.Button(
                        ContextCompat.getColor(context, R.color.pColorBlue),
                        context.getString(R.string.label_setting)
                    ) { obtainDialog ->
                        val intent =
                            Intent(Settings.ACTION_IGNORE_BACKGROUND_DATA_RESTRICTIONS_SETTINGS)
                        // The package URI opens this app's own entry on the settings screen rather
                        // than a general list.
                        intent.data = Uri.parse("package:" + (context as Activity).packageName)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(intent)
                        obtainDialog.cancel()
                    }
                )
            }
        }
    } catch(ignore: Exception) {

    }
}

/**
 * Example: on Wi-Fi, common_time_out_message is formatted with "Wi-Fi". With no active network, or
 * if any call throws, the plain common_time_out string is returned instead.
 */
fun checkWifiConnection(context: Context): String {
    try {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork: Network? = cm.getActiveNetwork()
        if (activeNetwork != null) {
            val networkCapabilities = cm.getNetworkCapabilities(activeNetwork)
            // Null capabilities, or any network without a Wi-Fi transport, falls into the
            // mobile-data branch.
            return if (networkCapabilities != null && networkCapabilities.hasTransport(
                    NetworkCapabilities.TRANSPORT_WIFI)) {
                String.format(context.getString(R.string.common_time_out_message), "Wi-Fi")
            } else {
                String.format(context.getString(R.string.common_time_out_message), "모바일 데이터")
            }
        }
    } catch(ignore: Exception) {
    }
    return context.getString(R.string.common_time_out)
}

fun queryAppsHandlingIntent(context: Context, action: String, category: String): List<String> {
    val pm: PackageManager = context.packageManager
    val intent = Intent(action)
    intent.addCategory(category)
    // An empty result list gives an empty list, and a package appears once for each of its
    // matching activities.
    val resInfos: List<ResolveInfo> = pm.queryIntentActivities(intent, 0)
    return resInfos.map { it.activityInfo.packageName }
}

/**
 * The package name is matched exactly against every resolving activity's package.
 */
fun isPackageHandlingIntent(
    context: Context,
    action: String,
    category: String,
    targetPackage: String
): Boolean =
    queryAppsHandlingIntent(context, action, category).contains(targetPackage)
