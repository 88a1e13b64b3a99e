package com.zenvitec.buzzad.benefit.core.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenvitec.lib.BuzzLog;

import kotlin.text.Regex;

/**
 * App 정보와 관련된 유틸리티를 모아놓은 클래스
 */
public class AppUtils {

    /**
     * ApplicationInfo에서 MetaData를 불러오는 메서드
     * @param context {@link Context}
     * @param metaDataName 불러오고자 하는 MetaData Name
     * @return 해당 metaData가 존재하면 MetaData 값, 아니면 null
     */
    public static String getMetaDataStringFromManifest(Context context, String metaDataName) {
        String data = null;
        try {
            // String.valueOf is applied to the raw Bundle value, so non-string metadata such as
            // numbers or booleans comes back as text.
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(metaDataName);
            data = value == null ? null : String.valueOf(value);
        } catch (final PackageManager.NameNotFoundException e) {
            BuzzLog.e("METADATA", e);
        }

        // A failed lookup is logged but still returned as is, so callers must handle it.
        if (TextUtils.isEmpty(data)) {
            BuzzLog.e("METADATA", String.format("can not find %s FROM manifest file", metaDataName));
        }

        return data;
    }

    /**
     * ApplicationInfo에서 MetaData를 불러오는 메서드
     * @param context {@link Context}
     * @param metaDataName 불러오고자 하는 MetaData Name
     * @return 해당 metaData가 존재하면 MetaData 값, 아니면 false
     */
    public static boolean getMetaDataBooleanFromManifest(Context context, String metaDataName) {
        boolean data = false;
        try {
            // Bundle.getBoolean yields false when the key is absent or not a boolean, so false
            // does not tell "unset" apart from "set to false".
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            data = metaData != null && metaData.getBoolean(metaDataName);
        } catch (final PackageManager.NameNotFoundException e) {
            BuzzLog.e("METADATA", e);
        }

        return data;
    }

    /**
     * 메니패스트 파일 안의 메타데이터에서 APP_KEY 값을 리턴하는 메소드
     * @param context {@link Context}
     * @return appKey : 메니패스트에 APP_KEY값이 있으면 APP_KEY를 리턴, 아니면 null을 리턴
     */
    public static String getAppKeyFromManifest(final Context context) {
        String appKey = "";
        try {
            ApplicationInfo app = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            appKey = bundle == null ? null : bundle.getString("com.zenvitec.APP_KEY");

            // The whole value must match. "app-pub-12345" passes, while "app-pub-" and
            // "app-pub-12a" both give null.
            Regex appKeyRegex = new Regex("^app-pub-(\\d+)$");
            if (appKey == null || !appKeyRegex.matches(appKey)) {
                return null;
            }
            // Strips the prefix, so "app-pub-12345" becomes "12345".
            return appKey.replaceAll("app-pub-", "");
        } catch (PackageManager.NameNotFoundException | ClassCastException e) {
            BuzzLog.e("METADATA", e);
        }
        return null;
    }

    /**
     * 앱 버전을 출력하는 함수
     * @param context {@link Context}
     * @return 마켓상에 버전에 해당하는 값
     */
    public static String getAppVersionName(final Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (final Exception e) {
            // Any failure yields an empty string rather than null.
            return "";
        }
    }

    /**
     * 앱 버전 코드를 출력하는 함수
     * @param context {@link Context}
     * @return 현재 코드상에 버전에 해당하는 값
     */
    public static int getAppVersionCode(final Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (final Exception e) {
            // Any failure yields 0.
            return 0;
        }
    }

    /**
     * 앱의 이름을 출력하는 함수
     * @param context {@link Context}
     * @return App의 Label 값
     */
    public static String getApplicationName(final Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        // A labelRes of 0 means the label is not a string resource, so the literal label is used
        // instead.
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    /**
     * Package Name을 통해 HoneyScreen인지 확인한다.
     *
     * @param context Context
     * @return packageName 이 HoneyScreen이면 True, 아니면 False
     */
    public static boolean isHoneyScreen(final Context context) {
        String packageName = context.getPackageName();
        // Exact package name match only. Any package not listed here returns false.
        return "com.zenvitec.adhours".equals(packageName) ||
                "com.zenvitec.honeyscreen.jp.new".equals(packageName) ||
                "com.zenvitec.honeyscreen.tw.new".equals(packageName);
    }
}
