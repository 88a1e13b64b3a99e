/*
 * Holds fixed storage key names, plus two mutable unit-id fields that stay null until something
 * assigns them.
 */
package com.lorrolor.scg.buzz;

public class DataStorageKeys {
    public static String BENEFIT_FEED_UNIT_ID;
    public static String BENEFIT_OFFERWALL_UNIT_ID;

    public static final String KEY_CITY_NAME = "KEY_CITY_NAME";
    public static final String KEY_APP_ID = "KEY_APP_ID";
    public static final String KEY_UNIT_ID = "KEY_UNIT_ID";
}
