/*
 * Drives the monthly bill reminder alarm and the home-screen widget through Robolectric's shadows
 * of the alarm, notification and widget services. The reminder test switches the alarm on, fires
 * it, and checks the notification and the re-arming. It then covers turning the alarm off, a boot
 * broadcast and a missing user token, in that order, since each step depends on the schedule the
 * previous one left. The widget test serves bill data from the local test servers and waits for
 * the provider to redraw the widget, first with a member's bill and then after an empty answer.
 */
package com.lorrolor.scg;

import static dev.launcher.Wait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lorrolor.scg.alarm.AlarmSettings;
import com.lorrolor.scg.data.UserData;
import com.lorrolor.scg.widget.WidgetProvider;

import dev.launcher.Servers;

import java.util.Calendar;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

/** The monthly bill reminder and the home-screen widget. */
@RunWith(RobolectricTestRunner.class)
public class AlarmWidgetTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the real alarm service, used to read and fire what the app schedules.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * The manager itself is kept to clear notifications; its shadow is used to count and read
     * them.
     */
    private final ShadowNotificationManager notifications = shadowOf(manager);

    @Test
    public void billReminderNotifiesAndRearms() throws Exception {
        UserData.setUserToken(app, "tok");
        AlarmSettings.getInstance().alarmSetting(app, true);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.add(Calendar.DAY_OF_MONTH, 30);
        at.set(Calendar.HOUR_OF_DAY, 14);
        // The expected trigger is thirty days ahead at 14 o'clock, keeping the current minutes and
        // seconds, within one minute either way. Run at 09:41:20, the test expects 14:41:20 thirty
        // days on.
        assertEquals(at.getTimeInMillis(), alarm.getTriggerAtMs(), 60_000);

        alarms.fireAlarm(alarm);
        // Runs the receiver work that the alarm posted to the main looper before the notification
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Notification n = notifications.getNotification(1);
        assertEquals("이번달 가스 요금 확인하셨나요?", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(PushUrlControlActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("pathgasapp://0/bills", tap.getStringExtra("pushUrl"));
        // Firing schedules the next reminder, so exactly one alarm is pending again.
        assertEquals(1, alarms.getScheduledAlarms().size());

        // off cancels; a boot only re-arms, without a notification
        AlarmSettings.getInstance().alarmSetting(app, false);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        // Clears the fired reminder's notification so the count after the boot sees only new ones.
        manager.cancelAll();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // The boot re-arms the reminder even though it was switched off just before.
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(0, notifications.size());

        // without a user token the reminder does nothing
        AlarmSettings.getInstance().alarmSetting(app, false);
        // The boot's alarm was cancelled just above, so an empty schedule afterwards shows that
        // the reminder did not re-arm itself without a token.
        UserData.setUserToken(app, null);
        // Sends the first alarm's PendingIntent by hand, which delivers it as a firing would.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, notifications.size());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    /** The widget's view once it shows what is awaited (the answer is drawn on the network thread). */
    private static View shown(AppWidgetManager widgets, int id, Predicate<View> shows) throws InterruptedException {
        // The lambda answers null while the predicate fails, so await hands back the view only
        // once a redraw shows the expected state.
        return await(() -> shows.test(shadowOf(widgets).getViewFor(id)) ? shadowOf(widgets).getViewFor(id) : null);
    }

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    @Test
    public void widgetShowsMemberBillAndClearsOn204() throws Exception {
        Servers servers = new Servers().start();
        try {
            AppWidgetManager widgets = AppWidgetManager.getInstance(app);
            // Registers a widget instance of WidgetProvider with its layout and keeps its id for
            // getViewFor.
            int id = shadowOf(widgets).createWidget(WidgetProvider.class, R.layout.provider_widget);
            UserData.setUserToken(app, "tok");
            UserData.setUserId(app, 42);
            // Bill data for user 42: month 5, charge "12,000" and cash "300", as the assertions
            // below read them back.
            servers.app.setWidget("42", "5", "12,000", "300");
            app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, WidgetProvider.class));
            // Waits until the cash text reads 300 before checking the rest of the view.
            View widget = shown(widgets, id, v -> text(v, R.id.txtCash).equals("300"));
            // The stored call data joins the three served values with slashes.
            assertEquals("5/12,000/300", UserData.getWidgetCallData(app));
            assertEquals(View.VISIBLE, widget.findViewById(R.id.memberGroup).getVisibility());
            assertEquals(View.GONE, widget.findViewById(R.id.noMemberGroup).getVisibility());
            // Month 5 is shown as "5월 요금".
            assertEquals("5월 요금", text(widget, R.id.txtMonth));
            assertEquals("12,000", text(widget, R.id.txtCharge));

            // a member without a bill: 204 clears the stored data and shows the guest view
            UserData.setUserId(app, 43);
            // The auto-update action, and not only the standard update, makes the provider fetch
            // again.
            app.sendBroadcast(new Intent(WidgetProvider.ACTION_AUTO_UPDATE_WIDGET).setClass(app, WidgetProvider.class));
            View guest = shown(widgets, id, v -> v.findViewById(R.id.noMemberGroup).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, guest.findViewById(R.id.memberGroup).getVisibility());
            // Null once the 204 answer has cleared the stored data.
            assertNull(UserData.getWidgetCallData(app));
        } finally {
            // Stops the servers even when an assertion fails.
            servers.stop();
        }
    }
}
