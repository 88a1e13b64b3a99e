/*
 * Singleton that schedules or cancels the reminder broadcast to AlarmReceiver about 30 days ahead.
 * alarmSetting stores the AlarmManager on the shared instance before setNotice uses it, so
 * setNotice must only run through alarmSetting.
 */
package com.lorrolor.scg.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.Date;

public class AlarmSettings {
    private static AlarmSettings ourInstance = new AlarmSettings();
    private AlarmManager alarmManager;

    public static AlarmSettings getInstance() {
        return ourInstance;
    }

    public void alarmSetting(Context context, boolean isAlarmSetting) {
        alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        //알람 실행
        setNotice(context, isAlarmSetting);
    }

    private void setNotice(Context context, boolean isAlarmSetting) {
        try {
            Calendar calendar = Calendar.getInstance();
            // Only the hour is overwritten. Minutes and seconds keep their current values, so a
            // call at 09:25 on the 1st of a 31-day month targets the 31st at 14:25.
            calendar.add(Calendar.DAY_OF_MONTH, 30); //+ 해당 값만큼 후
            calendar.set(Calendar.HOUR_OF_DAY, 14);

            Date posX = new Date();
            posX.setTime(calendar.getTimeInMillis());

            Intent intent = new Intent(context, AlarmReceiver.class);
            intent.putExtra("title", "이번달 가스 요금 확인하셨나요?");
            intent.putExtra("content", "지금 바로 확인하기");

            // Scheduling and cancelling build the same component and request code. Intent matching
            // ignores extras, so cancel finds the alarm that set registered.
            PendingIntent penIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            // On API 19 and above, set is inexact and may fire late. RTC does not wake a sleeping
            // device, so delivery can wait until it wakes.
            if (isAlarmSetting) {
                //알람 등록
                alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis(), penIntent);
            } else {
                //알람 해제
                alarmManager.cancel(penIntent);
            }
        } catch (Exception ex) {}
    }
}
