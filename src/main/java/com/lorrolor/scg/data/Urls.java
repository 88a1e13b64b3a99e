/*
 * Holds the fixed base addresses for the API, web pages, chat, service status and splash images,
 * plus a package name. DEVELOP_SUB_DOMAIN is the one value read from stored preferences.
 */
package com.lorrolor.scg.data;

import com.lorrolor.scg.WUNDERApp;

public class Urls {

    /**
     * Set once, when the class is first loaded, from the "developDomain" preference (default
     * "app-dev"). Later calls to UserData.setDevelopDomain do not change this field.
     */
    public static String DEVELOP_SUB_DOMAIN = getDomain();

    public static String API = "https://api-host.example";
    public static String WEBVIEW_URL = "https://api-host.example/#/";
    public static String CSTALK = "https://chat-host.example:8099/";
    public static String STATUS_URL = "https://cdn.appservice.example/service-status/pm.prod.json";

    public static final String LOCKSCREEN_APP_PACKAGE = "kr.co.seoulgas.cash";

    public static String SPLASH_URL = "https://cdn-host.example/attach/splash.c/";

    public static String getDomain() {
        return UserData.getDevelopDomain(WUNDERApp.getAppContext());
    }
}
