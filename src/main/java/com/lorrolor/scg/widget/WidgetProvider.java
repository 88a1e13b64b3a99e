/*
 * Runs a home-screen widget that shows a month, a charge and a cash value. widgetGetData fetches
 * these from the network and stores them in UserData as one slash-joined string. onUpdate reads
 * that string back and builds the views for each given widget id, or shows a sign-in group when
 * nothing is stored. onReceive starts fetches for the platform update broadcast, the refresh
 * button and a daily alarm that onEnabled schedules and onDisabled cancels. UserData is the state
 * shared between fetching and drawing.
 */
package com.lorrolor.scg.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import com.lorrolor.scg.IntroActivity;
import com.lorrolor.scg.R;
import com.lorrolor.scg.data.UserData;
import com.lorrolor.scg.net.Api;
import com.lorrolor.scg.net.dao.Widget;

import java.text.DecimalFormat;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WidgetProvider extends AppWidgetProvider {
    public static String ACTION_AUTO_UPDATE_WIDGET = "ACTION_AUTO_UPDATE_WIDGET";

    public WidgetProvider() {
        super();
    }

    /**
     * Pushes a bare provider layout for one widget, without the data, visibility or click bindings
     * that onUpdate sets.
     */
    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.provider_widget);
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        for(int widgetId : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.provider_widget);

            // The stored string exists only after a 200 response in widgetGetData. A 204 response
            // clears it, which switches the widget to the no-member group below.
            if (UserData.getWidgetCallData(context) != null) {
                views.setViewVisibility(R.id.memberGroup, View.VISIBLE);
                views.setViewVisibility(R.id.noMemberGroup, View.GONE);

                String widgetData = UserData.getWidgetCallData(context);

                // The string holds three slash-separated fields in month, charge, cash order. For
                // example, month 5, charge 12000 and cash 300 are stored as 5/12000/300 and split
                // into indexes 0, 1 and 2.
                String[] widgetArr = widgetData.split("/");

                String txtMonth = widgetArr[0];
                String txtCharge = widgetArr[1];
                String txtCash = widgetArr[2];


                // Only the month passes through the widget_month format string; charge and cash
                // are shown exactly as stored.
                views.setTextViewText(R.id.txtMonth, String.format(context.getString(R.string.widget_month), txtMonth));
                views.setTextViewText(R.id.txtCharge, txtCharge);
                views.setTextViewText(R.id.txtCash, txtCash);

                // 새로고침 버튼 Action 정의
                Intent intent = new Intent(context,  WidgetProvider.class);
                // The refresh broadcast reuses the platform update action. The superclass
                // therefore hands it to onUpdate, and onReceive also starts a new fetch for it.
                intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                // update 대상 위젯id를 설정
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
                // This marks the broadcast as coming from the button. onReceive still runs the
                // same fetch as for any other update broadcast.
                intent.putExtra("REFRESH_CLICK", true);
                final PendingIntent newIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
                views.setOnClickPendingIntent(R.id.refresh, newIntent);

                // 요금 화면 이동 Action 정의
                Intent chargeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("pathgasapp://" + UserData.getCompanyCode(context) + "/bills?activeIndex=0"));
                chargeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The charge and cash intents differ in their data URI, so the two PendingIntents
                // with request code 0 remain distinct. Each opens a deep link whose host is the
                // stored company code.
                final PendingIntent chargePush = PendingIntent.getActivity(context, 0, chargeIntent, PendingIntent.FLAG_IMMUTABLE);
                views.setOnClickPendingIntent(R.id.btnCharge, chargePush);

                // 캐시 화면 이동 Action 정의
                Intent cashIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("pathgasapp://" + UserData.getCompanyCode(context) + "/cash?activeIndex=0"));
                cashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                final PendingIntent cashPush = PendingIntent.getActivity(context, 0, cashIntent, PendingIntent.FLAG_IMMUTABLE);
                views.setOnClickPendingIntent(R.id.btnCash, cashPush);
            } else {
                views.setViewVisibility(R.id.memberGroup, View.GONE);
                views.setViewVisibility(R.id.noMemberGroup, View.VISIBLE);

                // Without stored data, a tap anywhere on the no-member group launches
                // IntroActivity as a launcher main intent.
                final Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                homeIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                homeIntent.setComponent(new ComponentName(context, IntroActivity.class));

                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, homeIntent, PendingIntent.FLAG_IMMUTABLE);
                views.setOnClickPendingIntent(R.id.noMemberGroup, pendingIntent);
            }

            appWidgetManager.updateAppWidget(widgetId, views);
        }
    }

    @Override
    public void onEnabled(Context context) {
        Intent intent = new Intent(context, WidgetProvider.class);
        intent.setAction(ACTION_AUTO_UPDATE_WIDGET);

        // onDisabled builds the same class, action and request code 0, so it can recreate an equal
        // PendingIntent and cancel this alarm.
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        Calendar calendar = Calendar.getInstance();
        // The first trigger is the next midnight, so it is never in the past.
        calendar.set(Calendar.HOUR_OF_DAY, 0); //뷰 갱신 시 '0시'에 갱신
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Example: enabled at 15:30, the fields are reset to 00:00:00.000 of that day, and adding
        // one day gives 00:00 of the next day.
        calendar.add(Calendar.DAY_OF_MONTH, 1);

        // 뷰 갱신 시간 간격 설정
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP follows wall-clock time and wakes the device. Because the repeat is inexact,
        // the system may shift each daily delivery to batch it with other alarms.
        alarmMgr.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, //하루에 한번만 갱신 (주기의 기본 단위는 밀리 초)
                pendingIntent); //위에서 정의한 펜딩인텐트를 연결

        // The platform calls onEnabled for the first instance and onDisabled after the last one is
        // removed. The install flag is therefore true while any instance exists.
        UserData.setIsWidgetInstall(context, true);
    }

    @Override
    public void onDisabled(Context context) {
        Intent intent = new Intent(context, WidgetProvider.class);
        intent.setAction(ACTION_AUTO_UPDATE_WIDGET);
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if (alarmManager != null) {
            // This removes the alarm whose PendingIntent matches this intent and request code.
            // Cancelling the PendingIntent itself then invalidates it, so a later onEnabled gets a
            // new one.
            alarmManager.cancel(PendingIntent.getBroadcast(context,0,intent,
                    PendingIntent.FLAG_IMMUTABLE));
            pendingIntent.cancel();
        }
        UserData.setIsWidgetInstall(context, false);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The superclass dispatches the standard widget broadcasts. An update broadcast reaches
        // onUpdate with the ids in its extras before the fetch below starts.
        super.onReceive(context, intent);

        final AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        ComponentName widget = new ComponentName(context.getPackageName(), WidgetProvider.class.getName());
        // The fetches below cover every live instance of this provider, not only the ids carried
        // by the intent.
        int[] widgetIds = widgetManager.getAppWidgetIds(widget);
        String action = intent.getAction();

        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) {
            // With no instances there is nothing to refresh, so no network call is made.
            if (widgetIds != null && widgetIds.length > 0) {
                widgetGetData(context, widgetIds);
            }
            if (intent.hasExtra("REFRESH_CLICK")) {
            }
        }

        // The daily alarm passes the id array without a length check. An empty array makes
        // onUpdate loop over nothing once data arrives.
        if (ACTION_AUTO_UPDATE_WIDGET.equals(action)) {
            widgetGetData(context, widgetIds);
        }
    }

    public void widgetGetData(final Context context, final int[] appWidgetIds) {
        // Without a user token no request is made, and the widgets are redrawn from whatever
        // string is already stored.
        if (UserData.getUserToken(context) != null) {
            Api.CashService apiInterFace = Api.getCashService(context, Api.CashService.class);
            Call<Widget> call = apiInterFace.widget();

            call.enqueue(new Callback<Widget>() {
                @Override
                public void onResponse(Call<Widget> call, Response<Widget> response) {
                    // Only status codes 200 and 204 change anything. Other codes and onFailure
                    // leave the stored string and the widgets as they are.
                    if (response.code() == 200) {
                        Widget widget = response.body();
                        DecimalFormat decimalFormat = new DecimalFormat("#,###,###");
                        String requestMonth = widget.getRequestMonth();
                        String amount = widget.getAmount();
                        String cash = widget.getCash();
                        // A null field becomes a dash, so each value still fills its own slot in
                        // the joined string that onUpdate splits.
                        requestMonth = requestMonth != null ? requestMonth : "-";
                        amount = amount != null ? amount : "-";
                        cash = cash != null ? cash : "-";

                        UserData.setWidgetCallData(context, requestMonth + "/" + amount + "/" + cash);
                        // The redraw uses the ids captured when the fetch started, not a fresh
                        // list.
                        onUpdate(context, AppWidgetManager.getInstance(context), appWidgetIds);
                    } else if (response.code() == 204) {
                        // A 204 response carries no content, so the stored string is cleared and
                        // onUpdate shows the no-member group.
                        UserData.setWidgetCallData(context, null);
                        onUpdate(context, AppWidgetManager.getInstance(context), appWidgetIds);
                    }
                }

                @Override
                public void onFailure(Call<Widget> call, Throwable t) {

                }
            });
        } else {
            onUpdate(context, AppWidgetManager.getInstance(context), appWidgetIds);
        }
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        ComponentName widget = new ComponentName(context.getPackageName(), WidgetProvider.class.getName());
        // A resize or option change on one widget refetches data for every instance of this
        // provider.
        int[] widgetIds = appWidgetManager.getAppWidgetIds(widget);

        widgetGetData(context, widgetIds);
    }

    @Override
    public IBinder peekService(Context myContext, Intent service) {
        return super.peekService(myContext, service);
    }
}
