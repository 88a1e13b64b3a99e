/*
 * Classifies the device's active connection as Wi-Fi or as a 2G, 3G or 4G cellular link. It uses
 * the connectivity service for the link and the telephony service for the radio type.
 * getNetworkType returns null for every case it cannot classify, and isWifiConnected is built on
 * it, while isConnected asks only the connectivity service. Each call queries the system services
 * again, so a result holds only for the moment of the call.
 */
package com.zenvitec.buzzad.benefit.presentation.os;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkStatus {

    public enum NetworkType {
        NetworkWifi,
        Network2G,
        Network3G,
        Network4G
    }

    private final Context context;

    public NetworkStatus(Context context) {
        this.context = context;
    }

    public NetworkType getNetworkType() {
        // Telephony is looked up first, so a device without the telephony service gets null here
        // even while connected over Wi-Fi.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return null;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return null;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            return null;
        }
        // Wi-Fi is decided before the radio type is read. Any other connected network falls
        // through to the cellular mapping below.
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.NetworkWifi;
        }
        try {
            int networkType = telephonyManager.getNetworkType();
            switch (networkType) {
                // LTE
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return NetworkType.Network4G;
                // 3G
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    return NetworkType.Network3G;
                // 2G
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return NetworkType.Network2G;
                // Types not listed, such as NETWORK_TYPE_UNKNOWN, are reported as null, the same
                // value used for no connection.
                default:
                    return null;
            }
        } catch (SecurityException e) {
            return null;
        }
    }

    public boolean isConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public boolean isWifiConnected() {
        // False whenever getNetworkType returns null, including when the telephony service is
        // unavailable.
        return NetworkType.NetworkWifi == getNetworkType();
    }
}
