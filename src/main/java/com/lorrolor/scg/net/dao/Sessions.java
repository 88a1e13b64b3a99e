/*
 * Carries four device and session strings: the ad id, push token, OS version and device name. The
 * constructor sets all four, each has a getter and setter, and toString prints them all.
 */
package com.lorrolor.scg.net.dao;

public class Sessions {
    private String adid;
    private String pushToken;
    private String osVersion;
    private String deviceName;

    public Sessions(String adid, String pushToken, String osVersion, String deviceName) {
        this.adid = adid;
        this.pushToken = pushToken;
        this.osVersion = osVersion;
        this.deviceName = deviceName;
    }


    public String getAdid() {
        return adid;
    }

    public String getPushToken() {
        return pushToken;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    @Override
    public String toString() {
        return "Sessions{" +
                "adid='" + adid + '\'' +
                ", pushToken='" + pushToken + '\'' +
                ", osVersion='" + osVersion + '\'' +
                ", deviceName='" + deviceName + '\'' +
                '}';
    }
}
