/*
 * Gathers OS level, model, package name, app version name and default locale into an immutable
 * object that Gson writes under snake_case names. build reads every value at call time, so later
 * changes, such as a new default locale, need a new build.
 */
package com.zenvitec.buzzad.benefit.core.models;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

/**
 * Device and app facts handed to the web page through the JavaScript bridge.
 */
public class DeviceContext {
    /**
     * The numeric SDK level, for example 33, not the release name.
     */
    @SerializedName("os_version")
    private final int osVersion;

    @SerializedName("device_name")
    private final String deviceName;

    @SerializedName("package")
    private final String packageName;

    @SerializedName("app_version_name")
    private final String appVersionName;

    @SerializedName("locale")
    private final String locale;

    private DeviceContext(int osVersion, String deviceName, String packageName, String appVersionName, String locale) {
        this.osVersion = osVersion;
        this.deviceName = deviceName;
        this.packageName = packageName;
        this.appVersionName = appVersionName;
        this.locale = locale;
    }

    public static DeviceContext build(Context context) {
        String appVersionName = null;
        try {
            // Flags 0 ask for no extra package data; only versionName is read, and it may itself
            // be null.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersionName = packageInfo.versionName;
        } catch (Exception e) {
            // The version stays null when the package info cannot be read.
        }
        // The locale uses Locale.toString form, for example en_US.
        return new DeviceContext(Build.VERSION.SDK_INT, Build.MODEL, context.getPackageName(), appVersionName, Locale.getDefault().toString());
    }
}
