/*
 * Posts a reminder notification when its broadcast arrives, but only while a user token is stored.
 * On API 26 and above it first schedules the next reminder through AlarmSettings, which makes the
 * reminder repeat. A boot-completed broadcast stops right after that step. Any other broadcast
 * builds a notification from the title and content extras, or from fixed fallback text, whose tap
 * opens PushUrlControlActivity on the bills path. It is posted under the fixed id 1, so each
 * reminder replaces the one before it.
 */
package com.lorrolor.scg.alarm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.lorrolor.scg.PushUrlControlActivity;
import com.lorrolor.scg.R;
import com.lorrolor.scg.data.UserData;

import org.apache.commons.lang3.StringUtils;

public class AlarmReceiver extends BroadcastReceiver {
    private NotificationCompat.Builder builder;
    private NotificationManager manager;
    private static String CHANNEL_ID = "nonePushKey";
    private static String CHANNEL_NAME = "정기알림";

    @Override
    public void onReceive(Context context, Intent intent) {
        // With no stored token the receiver does nothing at all, so no alarm is rescheduled
        // either.
        if (StringUtils.isBlank(UserData.getUserToken(context))) {
            return;
        } else {
            // Rescheduling happens only on API 26 and above; on older versions this receiver never
            // arms the next alarm.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (!StringUtils.isBlank(UserData.getUserToken(context))) {
                    AlarmSettings.getInstance().alarmSetting(context, true);
                }
            }

            // A boot broadcast only serves to reschedule; it never shows a notification.
            if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
                return;
            }

            String title = intent.getStringExtra("title");
            String content = intent.getStringExtra("content");
            builder = null;

            //알림매니저 생성
            manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // API 26 and above need a channel before posting. Creating a channel whose id already
            // exists keeps the existing one, so calling this on every broadcast is harmless.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT));
                builder = new NotificationCompat.Builder(context, CHANNEL_ID);
            } else {
                builder = new NotificationCompat.Builder(context);
            }

            Intent intentPush = PushUrlControlActivity.makeIntent(context, "pathgasapp://0/bills", null);

            // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching pending intent and
            // refreshes its extras. FLAG_IMMUTABLE is required for pending intents on API 31 and
            // above.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intentPush, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            Bitmap bitmap = null;

            // The large icon is optional. If the launcher drawable is not a BitmapDrawable, the
            // cast throws and the notification is posted without a large icon.
            try {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) context.getResources().getDrawable(R.mipmap.launcher);
                bitmap = bitmapDrawable.getBitmap();
            } catch (Exception ex) {

            }

            builder.setContentText(content == null ? "지금 바로 확인하기" : content);
            builder.setSmallIcon(R.mipmap.launcher_loll);
            builder.setContentTitle(title == null ? "이번달 가스 요금 확인하셨나요?" : title);

            if (bitmap != null) {
                builder.setLargeIcon(bitmap);
            }

            //알림 실행시 자동으로 알림 제거 되도록 한다.
            builder.setAutoCancel(true);
            builder.setDefaults(Notification.DEFAULT_ALL);
            // The value 1 equals PRIORITY_HIGH and only matters before API 26; from API 26 the
            // channel importance decides.
            builder.setPriority(1);
            builder.setContentIntent(pendingIntent);

            //알림 객체 생성
            Notification notification = builder.build();

            //알림 매니저에 알림 객채 던져주며 실행명령
            manager.notify(1, notification);
        }
    }
}
