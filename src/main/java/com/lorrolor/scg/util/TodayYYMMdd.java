/*
 * Formats today's date, or today shifted by a number of days, as an eight-digit yyyyMMdd string
 * using the device's default time zone and locale.
 */
package com.lorrolor.scg.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TodayYYMMdd {
    public static String getToday() {
        Calendar today = Calendar.getInstance();
        today.setTime(new Date());
        return new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(today.getTime());
    }

    public static String getAfterDate(int day) {
        Calendar today = Calendar.getInstance();
        today.setTime(new Date());
        // Calendar.add carries over month and year boundaries, so adding 1 on a month's last day
        // gives the next month's first day; a negative day moves backward.
        today.add(Calendar.DATE,day);
        return new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(today.getTime());
    }
}
