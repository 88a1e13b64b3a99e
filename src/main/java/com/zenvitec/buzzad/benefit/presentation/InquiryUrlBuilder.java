/*
 * Builds the URL of the inquiry page for a user: buildPageUrl checks the profile, collects app,
 * device, user and root-detection values into an ampersand-joined query, Base64-encodes that whole
 * query and appends it as the q parameter of the inquiry server base URL. Each private helper
 * supplies one value and falls back to a default on failure; only a null profile, user ID or ad ID
 * makes the method return null.
 */
package com.zenvitec.buzzad.benefit.presentation;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.zenvitec.buzzad.benefit.core.models.UserProfile;
import com.zenvitec.lib.BuzzLog;
import com.zenvitec.lib.endpoint.ServerDomain;
import com.zenvitec.lib.endpoint.ServerUrlSettings;
import com.zenvitec.lib.header.UuidUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class InquiryUrlBuilder {

    private static final String LOG_TAG = "InquiryUrlBuilder";

    /**
     * Any exception, such as the package not being found, yields 0, which is then sent as
     * app_version_code.
     */
    private static int getAppVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    private static String getAppVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName != null ? packageInfo.versionName : "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns null when the profile, its user ID or its ad ID is null. A null unitId is only
     * logged, and unit_id is then left out of the query.
     */
    public static String buildPageUrl(Context context, String unitId, String appId, UserProfile userProfile) {
        if (unitId == null) {
            BuzzLog.e(LOG_TAG, "unit ID is empty");
        }
        if (userProfile == null) {
            BuzzLog.e(LOG_TAG, "user profile is null");
            return null;
        }
        String userId = userProfile.getUserId();
        if (userId == null) {
            BuzzLog.e(LOG_TAG, "user id is null");
            return null;
        }
        String adId = userProfile.getAdId();
        if (adId == null) {
            BuzzLog.e(LOG_TAG, "ad id is null");
            return null;
        }

        String baseUrl = ServerUrlSettings.get(ServerDomain.INQUIRY).getUrl();
        // A checksum binding ad ID, user ID and app ID: for ad ID a, user ID u and app ID x the
        // MD5 input is buz:a:u:x, and the hex digest is sent as check.
        String check = md5(String.format(Locale.US, "buz:%s:%s:%s", adId, userId, appId));

        // Every parameter, the first included, is prefixed with an ampersand, so the decoded query
        // starts with one.
        StringBuilder query = new StringBuilder();
        if (unitId != null) {
            query.append("&unit_id=");
            query.append(urlEncode(unitId));
        }
        // A null UUID, which getBuzzUuid returns when UuidUtil throws, drops buzz_uuid from the
        // query.
        String uuid = getBuzzUuid(context);
        if (uuid != null) {
            query.append("&buzz_uuid=");
            query.append(urlEncode(uuid));
        }
        query.append("&app_id=");
        query.append(urlEncode(appId));
        query.append("&ifa=");
        query.append(urlEncode(adId));
        query.append("&custom=");
        query.append(urlEncode(userId));
        query.append("&check=");
        query.append(urlEncode(check));
        query.append("&sdk_version=");
        query.append(urlEncode(Integer.toString(51321)));
        query.append("&android_version=");
        query.append(urlEncode(Integer.toString(Build.VERSION.SDK_INT)));
        query.append("&carrier=");
        query.append(urlEncode(getCarrierName(context)));
        query.append("&device_name=");
        query.append(urlEncode(Build.MODEL));
        query.append("&package=");
        query.append(urlEncode(context.getPackageName()));
        query.append("&timezone=");
        query.append(urlEncode(TimeZone.getDefault().getID()));
        // Root state is sent as 1 or 0. The version code that follows is appended as a plain
        // number, so it needs no encoding.
        query.append("&is_rooted=");
        query.append(isRooted() ? 1 : 0);
        query.append("&app_version_code=");
        query.append(getAppVersionCode(context));
        query.append("&app_version_name=");
        query.append(urlEncode(getAppVersionName(context)));
        // Gender and region are sent only when non-empty, and birth year only when positive, so a
        // year of 0 is omitted.
        if (!TextUtils.isEmpty(userProfile.getGender())) {
            query.append("&sex=");
            query.append(urlEncode(userProfile.getGender()));
        }
        if (userProfile.getBirthYear() > 0) {
            query.append("&year_of_birth=");
            query.append(urlEncode(Integer.toString(userProfile.getBirthYear())));
        }
        if (!TextUtils.isEmpty(userProfile.getRegion())) {
            query.append("&region=");
            query.append(urlEncode(userProfile.getRegion()));
        }

        // The device map is a HashMap, so these keys follow no fixed order; each value is
        // URL-encoded before it is appended.
        Map<String, String> infos = getDeviceInfo();
        for (String key : infos.keySet()) {
            query.append(String.format("&%s=", key));
            query.append(urlEncode(infos.get(key)));
        }

        // The whole query is Base64-encoded and passed as a single "q" parameter
        String encodedQuery = urlEncode(Base64.encodeToString(query.toString().getBytes(), Base64.NO_WRAP));
        // The Base64 text uses NO_WRAP so it has no line breaks, and it is URL-encoded because it
        // can contain +, / and =. The result has the form baseUrl?q=<encoded>&is_first_page=1.
        Locale locale = Locale.US;
        return String.format(locale, "%s?%s", baseUrl, String.format(locale, "q=%s&is_first_page=1", encodedQuery));
    }

    /**
     * Returns true as soon as the build tags contain test-keys. Otherwise it checks each listed su
     * or superuser path for existence, and returns false if none exists.
     */
    private static boolean isRooted() {

        // get from build info
        String buildTags = Build.TAGS;
        boolean hasTestKeys = buildTags != null && buildTags.contains("test-keys");

        if (hasTestKeys) {
            return hasTestKeys;
        }
        // check for common su binaries and superuser apps
        String[] suPaths = {
                "/sbin/su",
                "/system/bin/su",
                "/system/xbin/su",
                "/data/local/xbin/su",
                "/data/local/bin/su",
                "/system/sd/xbin/su",
                "/system/bin/failsafe/su",
                "/data/local/su",
                "/system/app/SuperUser.apk",
                "/data/data/com.noshufou.android.su"
        };

        for (String path : suPaths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return hasTestKeys;
    }

    private static String getCarrierName(Context context) {
        TelephonyManager teleManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String carrierName = teleManager.getNetworkOperatorName();
        if (carrierName.compareTo("") == 0) {
            carrierName = "Unknown";
        }
        return carrierName;
    }

    /**
     * Returns the lowercase hex MD5 of the string's default-charset bytes, or null if MD5 is
     * unavailable. Adding 0x100 forces three hex digits so that substring(1) keeps leading zeros:
     * byte 0x0A gives 266, hex 10a, then 0a, for 32 characters in all.
     */
    private static String md5(String s) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte[] digestBytes = digest.digest();

            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < digestBytes.length; i++) {
                hexString.append(Integer.toString((0xFF & digestBytes[i]) + 0x100, 16).substring(1));
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Encodes as UTF-8 form data, so a space becomes a plus sign; returns an empty string only if
     * UTF-8 is unsupported.
     */
    private static String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Collects Android Build fields under build_ keys; build_model repeats the value already sent
     * as device_name.
     */
    private static Map<String, String> getDeviceInfo() {
        Map<String, String> deviceInfo = new HashMap<>();
        deviceInfo.put("build_fingerprint", Build.FINGERPRINT);
        deviceInfo.put("build_device", Build.DEVICE);
        deviceInfo.put("build_model", Build.MODEL);
        deviceInfo.put("build_brand", Build.BRAND);
        deviceInfo.put("build_product", Build.PRODUCT);
        deviceInfo.put("build_manufacturer", Build.MANUFACTURER);
        deviceInfo.put("build_hardware", Build.HARDWARE);
        deviceInfo.put("build_board", Build.BOARD);
        deviceInfo.put("build_bootloader", Build.BOOTLOADER);
        deviceInfo.put("build_serial", getBuildSerial());

        return deviceInfo;
    }

    /**
     * Any RuntimeException from UuidUtil is logged as a warning and turned into null, so the page
     * URL is still built without the UUID.
     */
    private static String getBuzzUuid(Context context) {
        try {
            return UuidUtil.getUuid(context);
        } catch (RuntimeException e) {
            BuzzLog.w(LOG_TAG, e);
            return null;
        }
    }

    private static String getBuildSerial() {
        return "";
    }
}
