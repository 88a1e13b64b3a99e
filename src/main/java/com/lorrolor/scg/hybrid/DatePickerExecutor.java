/*
 * Opens a native date picker for a web page request and returns the chosen date as text through
 * the callback. The request body carries the initial date plus optional lower and upper bounds as
 * web-view date strings, which DateHelper converts. The picked date comes back zero-padded as
 * year-month-day.
 */
package com.lorrolor.scg.hybrid;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.lorrolor.scg.util.DateHelper;
import com.lorrolor.scg.util.MessageHelper;

import java.util.Calendar;
import java.util.Date;

import org.jsoup.helper.StringUtil;

/**
 * 네이티브 달력 띄우기
 */
public class DatePickerExecutor implements INativeExecutor<DatePickerExecutor.ResultObject> {

    @Override
    public void onRequest(Activity activity, RequestData data, INativeCallback<ResultObject> callback) {
        // The body must be a String[] with at least four entries; anything else throws before the
        // picker opens.
        String[] bodys = (String[]) data.body;
        String key = bodys[0];
        String currentDate = bodys[1];
        String minDate = bodys[2];
        String maxDate = bodys[3];

        Date date = DateHelper.webViewStringToDate(currentDate);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // -1 is passed when no lower bound is given, and mMaxDate below works the same way.
        long mMinDate = -1;
        // 최소 날자 설정
        if (minDate != null && !StringUtil.isBlank(minDate) && !"null".equals(minDate)) {
            Date nowDate = DateHelper.webViewStringToDate(minDate);

            Calendar nowCalendar = Calendar.getInstance();
            nowCalendar.setTime(nowDate);

            mMinDate = nowCalendar.getTimeInMillis();
        }

        long mMaxDate = -1;
        // 최대 날자 설정
        if (maxDate != null && !StringUtil.isBlank(maxDate) && !"null".equals(maxDate)) {
            Date afterDate = DateHelper.webViewStringToDate(maxDate);

            Calendar afterCalendar = Calendar.getInstance();
            afterCalendar.setTime(afterDate);

            mMaxDate = afterCalendar.getTimeInMillis();
        }

        MessageHelper.datePickerShow(activity, year, month, day, mMinDate, mMaxDate, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, so 1 is added before padding. Month index 2 and day 5
                // give "03" and "05", joined after the year with dashes.
                String mMonth = String.valueOf(monthOfYear + 1);
                if (monthOfYear + 1 < 10) {
                    mMonth = "0" + String.valueOf(monthOfYear + 1);
                }

                String mDayOfMonth = String.valueOf(dayOfMonth);
                if (dayOfMonth < 10) {
                    mDayOfMonth = "0" + String.valueOf(dayOfMonth);
                }

                String result = String.valueOf(year) + "-" + mMonth + "-" + mDayOfMonth;

                callback.onResult(new ResultObject(result));
            }
        });
    }

    /**
     * Result carried back to the caller; cmd holds the formatted date string.
     */
    public static class ResultObject {

        public String cmd;

        public ResultObject(String cmd) {
            this.cmd = cmd;
        }

    }

}
