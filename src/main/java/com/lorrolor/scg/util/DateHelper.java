/*
 * Static helpers that turn strings into Date objects and back with fixed SimpleDateFormat patterns
 * in the device's default locale. Most formatters live in static fields that are built on first
 * use and then reused, and fullStringToDate and dateToFullString share one of them. The rest are
 * rebuilt on every call, and both calcul methods reassign calculFormat, so it holds whichever
 * pattern ran last. Each parse method returns null instead of throwing when the text does not
 * match its pattern.
 */
package com.lorrolor.scg.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateHelper {
    public DateHelper() {

    }

    private static SimpleDateFormat yyyyMMddToStringFromat;
    private static SimpleDateFormat yyyyMMddToDateFromat;

    private static SimpleDateFormat stringToDateFormat;

    /**
     * Expects milliseconds and a numeric zone offset such as +0900, which the Z letter reads. Text
     * without the offset fails to parse and gives null.
     */
    public static Date fullStringToDate(String time) {
        Date date = null;

        if (stringToDateFormat == null) stringToDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault());

        try {
            date = stringToDateFormat.parse(time);
        } catch (ParseException e) {
        }

        return date;
    }

    public static String dateToFullString(Date date) {
        if (stringToDateFormat == null) stringToDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault());

        return stringToDateFormat.format(date);
    }

    private static SimpleDateFormat webViewDateFormat;
    public static Date webViewStringToDate(String time) {
        Date date = null;

        if (webViewDateFormat == null) webViewDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        try {
            date = webViewDateFormat.parse(time);
        } catch (ParseException e) {
        }

        return date;
    }

    private static SimpleDateFormat webViewTimeFormat;
    public static Date webViewStringToTime(String time) {
        Date date = null;

        if(webViewTimeFormat == null) webViewTimeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

        try {
            date = webViewTimeFormat.parse(time);
        } catch (ParseException e) {
        }

        return date;
    }

    /**
     * Parses a timestamp with milliseconds but no zone letter, so the result is read in the
     * device's default time zone.
     */
    public static Date yyyyMMddToString(String time) {
        Date date = null;

        if (yyyyMMddToStringFromat == null) yyyyMMddToStringFromat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault());

        try {
            date = yyyyMMddToStringFromat.parse(time);
        } catch (ParseException e) {
        }

        return date;
    }

    /**
     * Formats the month without a leading zero, a two-digit day and the short weekday name around
     * the Korean unit characters. A new formatter is built on each call.
     */
    public static String yyyyMMddToDate(Date date) {
        String time = null;

        yyyyMMddToDateFromat = new SimpleDateFormat("M월 dd일 (EE)", Locale.getDefault());
        time = yyyyMMddToDateFromat.format(date);

        return time;
    }

    private static SimpleDateFormat HHmmToStringFromat;

    /**
     * Uses the same zone-less timestamp pattern as yyyyMMddToString, but keeps it in its own
     * cached formatter.
     */
    public static Date HHmmToString(String time) {
        Date date = null;

        if (HHmmToStringFromat == null) HHmmToStringFromat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault());

        try {
            date = HHmmToStringFromat.parse(time);
        } catch (ParseException e) {
        }

        return date;
    }

    private static SimpleDateFormat HHmmToDateFromat;

    public static String HHmmToDate(Date date) {
        String time = null;

        HHmmToDateFromat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        time = HHmmToDateFromat.format(date);

        return time;
    }

    private static SimpleDateFormat calculFormat;

    /**
     * Reads a plain year-month-day date as midnight in local time.
     */
    public static Date getDateCalculFormat(String dateCalculString) {
        calculFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            return calculFormat.parse(dateCalculString);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Prints a four-digit year and a two-digit month and day between Korean unit characters.
     */
    public static String getStringCalculFormat(Date date) {
        calculFormat = new SimpleDateFormat("yyyy년 MM월 dd일", Locale.getDefault());
        return calculFormat.format(date);
    }
}
