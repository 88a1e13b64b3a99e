/*
 * Collects request parameters for network calls into a string map, mixing caller-supplied values
 * with values read from the device, the app package and system services. Callers chain add,
 * userProfile and the null-skipping setters on one instance, then usually call compact to drop
 * keys whose value came out null, and finally call build to get the map. Each Key carries the wire
 * name used as the map key, and resolveValue turns a Key into a device-derived value, or into null
 * when the key has no such source. All calls on an instance share the one map, so a later put for
 * the same key replaces the earlier value.
 */
package com.zenvitec.buzzad.benefit.core.network;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zenvitec.buzzad.benefit.core.models.UserProfile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class ParamsBuilder {

    /**
     * Each constant's string is the name sent over the wire, and toString returns it; that name
     * can differ from the constant's own name, as UnitDeviceToken maps to user_id.
     */
    public enum Key {
        SdkVersion("sdk_version"),
        AppId("app_id"),
        Package("package"),
        DeviceId("device_id"),
        AdId("ad_id"),
        SessionKey("session_key"),
        UnitDeviceToken("user_id"),
        BirthYear("birth_year"),
        Gender("gender"),
        Region("region"),
        DeviceName("device_name"),
        DeviceOs("device_os"),
        DeviceTimestamp("device_timestamp"),
        Carrier("carrier"),
        UnitId("unit_id"),
        UserAgent("user_agent"),
        Locale("locale"),
        Language("language"),
        Types("types"),
        DeviceResolution("resolution"),
        TimeZone("timezone"),
        Size("size"),
        OsVersion("os_version"),
        PlaceType("place_type"),
        MccMnc("mcc_mnc"),
        QueryKey("query_key"),
        PagingKey("cursor"),
        Categories("categories"),
        NetworkType("network_type"),
        Anonymous("anonymous"),
        AppVersion("app_version"),
        SerialNum("serial_num"),
        IsInBatteryOptimizations("is_in_battery_optimizations"),
        IsBackgroundRestricted("is_background_restricted"),
        RevenueTypes("revenue_types"),
        Category("category"),
        CpsCategory("cps_category"),
        AppVersionCode("app_version_code"),
        AppVersionName("app_version_name")
        ;

        private String key;
        Key(String key) {
            this.key = key;
        }

        @Override
        public String toString() {
            return this.key;
        }
    }

    /**
     * Labels for the connection kinds getNetworkType can detect; getValue gives the string stored
     * under network_type.
     */
    private enum NetworkType {
        NETWORK_TYPE_WIFI("wifi"),
        NETWORK_TYPE_2G("2G"),
        NETWORK_TYPE_3G("3G"),
        NETWORK_TYPE_4G("4G");

        private final String name;

        NetworkType(String name) {
            this.name = name;
        }

        public String getValue() {
            return this.name;
        }
    }

    /**
     * Every add-style call fills this map, and build hands out this same instance, so later calls
     * on the builder still change a map already returned.
     */
    final Map<String, String> params;
    final Context context;

    /**
     * Reads the value for a Key at call time from the device or app. Keys with no case here, such
     * as AppId, UnitId or Types, yield null, which add stores and compact later removes.
     */
    private String resolveValue(Key key) {
        switch (key) {
            case DeviceName:
                return getDeviceName();
            case DeviceOs:
            case OsVersion:
                return Integer.toString(Build.VERSION.SDK_INT);
            case DeviceTimestamp:
                // Seconds since the epoch, truncated by integer division and then narrowed to int;
                // for example, 5,500 ms gives 5.
                return Integer.toString((int) (System.currentTimeMillis() / 1000));
            case Carrier:
                return getCarrier();
            case UserAgent:
                return getUserAgent();
            case Locale:
                return getLocale().toString();
            case Language:
                return getLocale().getLanguage();
            case TimeZone:
                return TimeZone.getDefault().getID();
            case DeviceResolution:
                return getDeviceResolution();
            case SdkVersion:
                // The SDK version is a fixed number, not read from the app or device.
                return Integer.toString(51321);
            case MccMnc:
                return getMccMnc();
            case NetworkType:
                return getNetworkTypeName();
            case Package:
                return getPackageName();
            case AppVersion:
            // AppVersion and AppVersionCode both send the package version code.
            case AppVersionCode:
                return Integer.toString(getAppVersionCode());
            case AppVersionName:
                return getAppVersionName();
            case SerialNum:
                return getSerial();
            case IsInBatteryOptimizations:
                return String.valueOf(isInBatteryOptimizations());
            case IsBackgroundRestricted:
                return String.valueOf(isBackgroundRestricted());
            default:
                return null;
        }
    }

    public ParamsBuilder(Context context) {
        this.params = new HashMap<>();
        this.context = context;
    }

    /**
     * Reads the version code of this app's own package; any failure from the package manager
     * leaves it at 0.
     */
    public int getAppVersionCode() {
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception ex) {
        }

        return versionCode;
    }

    /**
     * Same lookup as getAppVersionCode, but for the version name; on failure it returns an empty
     * string.
     */
    public String getAppVersionName() {
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception ex) {
        }

        return versionName;
    }

    /**
     * Falls back to the literal Unknown when the telephony service is absent or reports a null or
     * empty operator name.
     */
    public String getCarrier() {
        String name = "";
        TelephonyManager manager;

        manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) {
            name = manager.getNetworkOperatorName();
        }

        if (name == null || name.isEmpty()) {
            name = "Unknown";
        }
        return name;
    }

    public String getDeviceName() {
        return Build.MODEL;
    }

    public String getDeviceResolution() {
        Point size = new Point();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        manager.getDefaultDisplay().getSize(size);

        // Locale.US keeps the digits ASCII whatever the default locale is; a 1080 by 2280 display
        // gives 1080x2280.
        return String.format(Locale.US, "%dx%d", size.x, size.y);
    }

    public Locale getLocale() {
        return Locale.getDefault();
    }

    /**
     * Returns the operator code string from the telephony service, or an empty string when that
     * service is absent.
     */
    public String getMccMnc() {
        TelephonyManager manager;

        manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (manager != null) {
            return manager.getNetworkOperator();
        }

        return "";
    }

    /**
     * Returns an empty string whenever getNetworkType cannot classify the connection.
     */
    public String getNetworkTypeName() {
        NetworkType networkType = getNetworkType();
        if (networkType == null) {
            return "";
        }

        return networkType.getValue();
    }

    /**
     * Returns WIFI for a connected Wi-Fi network and otherwise classifies the cellular type. It
     * returns null when no network is connected, when the cellular type is outside the listed
     * cases (a 5G type, for example), or when reading the type throws SecurityException.
     */
    private NetworkType getNetworkType() {
        TelephonyManager manager;
        ConnectivityManager connectivityManager;
        NetworkInfo networkInfo;

        manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        networkInfo = connectivityManager.getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.isConnected()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return NetworkType.NETWORK_TYPE_WIFI;
            }

            // Reading the cellular network type can throw SecurityException when the app lacks the
            // required permission, so that case is treated as unknown.
            try {
                switch (manager.getNetworkType()) {
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        return NetworkType.NETWORK_TYPE_3G;

                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return NetworkType.NETWORK_TYPE_4G;

                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return NetworkType.NETWORK_TYPE_2G;
                }
            } catch (SecurityException e) {
                return null;
            }
        }

        return null;
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    public String getSerial() {
        return "";
    }

    /**
     * Prefers the http.agent system property. Only when that is unset does it construct a WebView
     * to read its default user agent, and the result stays null if the settings are null.
     */
    public String getUserAgent() {
        String userAgent = System.getProperty("http.agent");

        if (userAgent == null) {
            WebView webview = new WebView(context);
            WebSettings settings = webview.getSettings();
            if (settings != null) {
                userAgent = settings.getUserAgentString();
            }
        }

        return userAgent;
    }

    /**
     * True when the app is subject to battery optimization, meaning it is not on the ignore list;
     * below API level O it reports false.
     */
    public boolean isInBatteryOptimizations() {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return !powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
        }

        return false;
    }

    /**
     * On API level P and later, returns the system's background-restriction flag for this app; on
     * older versions it returns false.
     */
    public boolean isBackgroundRestricted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).isBackgroundRestricted();
        }

        return false;
    }

    /**
     * Takes its value from resolveValue, so a key without a device source is stored with null
     * rather than skipped.
     */
    public ParamsBuilder add(Key key) {
        return add(key.toString(), resolveValue(key));
    }

    public ParamsBuilder add(Key key, String value) {
        return add(key.toString(), value);
    }

    /**
     * Every add overload ends here; a repeated key overwrites the earlier value, and a null value
     * is kept until compact runs.
     */
    public ParamsBuilder add(String key, String value) {
        params.put(key, value);
        return this;
    }

    /**
     * Adds each key in iteration order; an empty collection leaves the map unchanged.
     */
    public ParamsBuilder add(Collection<Key> keys) {
        for (Key key : keys) {
            add(key);
        }
        return this;
    }

    /**
     * Put the given userProfile into the params
     */
    public ParamsBuilder userProfile(UserProfile userProfile) {
        // A null profile adds nothing. DeviceId is skipped when it is 0, but the other fields are
        // put even when null, and BirthYear is always written as a number, including 0.
        if (userProfile != null) {
            if (userProfile.getUserDeviceId() != 0) {
                params.put(Key.DeviceId.toString(), Integer.toString(userProfile.getUserDeviceId()));
            }
            params.put(Key.AdId.toString(), userProfile.getAdId());
            params.put(Key.SessionKey.toString(), userProfile.getSessionKey());
            params.put(Key.UnitDeviceToken.toString(), userProfile.getUserId());
            params.put(Key.BirthYear.toString(), Integer.toString(userProfile.getBirthYear()));
            params.put(Key.Gender.toString(), userProfile.getGender());
            params.put(Key.Region.toString(), userProfile.getRegion());
        }
        return this;
    }

    /**
     * Ignores null so that any earlier query key stays in place; pagingKey and categories below
     * follow the same rule.
     */
    public ParamsBuilder queryKey(String value) {
        if (value != null) {
            params.put(Key.QueryKey.toString(), value);
        }
        return this;
    }

    public ParamsBuilder pagingKey(String value) {
        if (value != null) {
            params.put(Key.PagingKey.toString(), value);
        }
        return this;
    }

    public ParamsBuilder categories(String value) {
        if (value != null) {
            params.put(Key.Categories.toString(), value);
        }
        return this;
    }

    /**
     * If the {@link Key} has null value, get rid of it from the set of params
     */
    public ParamsBuilder compact() {
        // Null-valued keys are gathered first and removed after the loop, because removing from
        // the key set while iterating over it would throw ConcurrentModificationException.
        Collection<String> nullKeys = new ArrayList<>();
        for (String key : params.keySet()) {
            if (params.get(key) == null) {
                nullKeys.add(key);
            }
        }
        params.keySet().removeAll(nullKeys);
        return this;
    }

    public Map<String, String> build() {
        return params;
    }
}
