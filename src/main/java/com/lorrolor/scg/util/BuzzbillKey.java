/*
 * Maps a region code string to advertising unit IDs and a city label. The unit ID getters compare
 * with "1".equals(code), so null and unknown codes are accepted and fall back to the Seoul value,
 * and they return only the REAL constants. getKeyCityName switches on the code instead, which
 * throws NullPointerException for null.
 */
package com.lorrolor.scg.util;

public class BuzzbillKey {
    //가스락
    private static final String GASLOCK_UNIT_ID_SEOUL_DEV = "YOUR_GASLOCK_UNIT_ID_SEOUL_DEV";
    private static final String GASLOCK_UNIT_ID_INCHEON_DEV = "YOUR_GASLOCK_UNIT_ID_INCHEON_DEV";
    private static final String GASLOCK_UNIT_ID_JB_DEV = "YOUR_GASLOCK_UNIT_ID_JB_DEV";

    private static final String GASLOCK_UNIT_ID_SEOUL_REAL = "YOUR_GASLOCK_UNIT_ID_SEOUL_REAL";
    private static final String GASLOCK_UNIT_ID_INCHEON_REAL = "YOUR_GASLOCK_UNIT_ID_INCHEON_REAL";
    private static final String GASLOCK_UNIT_ID_JB_REAL = "YOUR_GASLOCK_UNIT_ID_JB_REAL";
    /**
     * "1" gives the Seoul ID and "2" the Incheon ID; any other code, including "3" and "4", gives
     * the Seoul ID.
     */
    public static String getGasLockUnitId(String code) {
        if ("1".equals(code)) {
            return GASLOCK_UNIT_ID_SEOUL_REAL;
        } else if ("2".equals(code)) {
            return GASLOCK_UNIT_ID_INCHEON_REAL;
        } else {
            return GASLOCK_UNIT_ID_SEOUL_REAL;
        }
    }

    //혜택 알림
    private static final String BENEFIT_FEED_UNIT_ID_SEOUL_DEV = "YOUR_BENEFIT_FEED_UNIT_ID_SEOUL_DEV";
    private static final String BENEFIT_FEED_UNIT_ID_INCHEON_DEV = "YOUR_BENEFIT_FEED_UNIT_ID_INCHEON_DEV";

    private static final String BENEFIT_FEED_UNIT_ID_SEOUL_REAL = "YOUR_BENEFIT_FEED_UNIT_ID_SEOUL_REAL";
    private static final String BENEFIT_FEED_UNIT_ID_INCHEON_REAL = "YOUR_BENEFIT_FEED_UNIT_ID_INCHEON_REAL";

    /**
     * Same mapping as getGasLockUnitId: "2" gives the Incheon ID, and every other code gives the
     * Seoul ID.
     */
    public static String getBenefitUnitId(String code) {
        if ("1".equals(code)) {
            return BENEFIT_FEED_UNIT_ID_SEOUL_REAL;
        } else if ("2".equals(code)) {
            return BENEFIT_FEED_UNIT_ID_INCHEON_REAL;
        } else {
            return BENEFIT_FEED_UNIT_ID_SEOUL_REAL;
        }
    }

    public static String getKeyCityName(String code) {
        String keyCityName = "";

        switch (code) {
            case "1" :
                keyCityName = "서울";
                break;
            case "2" :
                keyCityName = "인천";
                break;
            case "3" :
                keyCityName = "제주";
                break;
            case "4" :
                keyCityName = "JB";
                break;
            // Unknown codes get the same label as "1".
            default:
                keyCityName = "서울";
        }

        return keyCityName;
    }
}
