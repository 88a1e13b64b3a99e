/*
 * Decides when to show two recurring prompts: a store-review dialog and an alarm-settings bottom
 * sheet. reviewCheck asks UserData whether the review popup is due today, and either button saves
 * a record whose clickDate is 90 days ahead. alarmSettingCheck asks BaseActivity whether today's
 * alarm check is needed, fetches the push settings asynchronously, and calls alarmOpen when push
 * or marketing is off. The static OPEN_ALARM_TOAST and isAppAlarm are shared by all callers and
 * are set from the latest response.
 */
package com.lorrolor.scg.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.lorrolor.scg.BaseActivity;
import com.lorrolor.scg.R;
import com.lorrolor.scg.data.UserData;
import com.lorrolor.scg.net.Api;
import com.lorrolor.scg.net.dao.Pushes;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;
import org.jsoup.helper.StringUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DateConditionHelper {
    /**
     * Public and mutable. In this class it becomes "Y" only just before the response handler calls
     * alarmOpen, and alarmOpen sets it back to "N" once bottomAlarmAlert returns.
     */
    public static String OPEN_ALARM_TOAST = "N";
    /**
     * Static. Set from each response: false when it reports "N", true otherwise.
     */
    private static boolean isAppAlarm = true;
    /**
     * context is cast to Activity for the dialog and the tracker, so a context that is not an
     * Activity throws ClassCastException when the popup is due.
     */
    public static void reviewCheck(final Context context) {
        Calendar today = Calendar.getInstance();
        today.setTime(new Date());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        String strToday = sdf.format(today.getTime());
        // The date is formatted before this shift, so the due check uses today while both buttons
        // store the date 90 days ahead.
        today.add(Calendar.DATE, 90);

        if(UserData.getReviewPopupOpen(context, strToday)) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

            View dialogView = inflater.inflate(R.layout.alert_star_review, null);


            AlertHelper.showMessage((Activity) context, null, null, dialogView,
                    new AlertHelper.Button(ContextCompat.getColor(context, R.color.text_838383), context.getString(R.string.label_next_btn),
                            new AlertHelper.OnClickListener()
                            {
                                @Override
                                public void onClick(AlertDialog dialog)
                                {
                                    dialog.cancel();

                                    // Choosing later also stores isReview true with the shifted
                                    // date, just as the review button does.
                                    setReviewSetting(context, true, today);
                                }
                            }),
                    new AlertHelper.Button(ContextCompat.getColor(context, R.color.pColorBlue), context.getString(R.string.lable_star_review),
                            new AlertHelper.OnClickListener()
                            {
                                @Override
                                public void onClick(AlertDialog dialog)
                                {
                                    setReviewSetting(context, true, today);
                                    TrackerHelper.getInstance().nativeSend((Activity) context, "리뷰", "리뷰_응원하기", "C");

                                    // Tries the store app's page for this package first.
                                    String url = "market://details?id=" + context.getPackageName();

                                    if(!StringUtil.isBlank(url)) {
                                        Uri mUri = Uri.parse(url);
                                        Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
                                        try {
                                            context.startActivity(mIntent);
                                        } catch (ActivityNotFoundException e) {
                                            // No store app installed: open the store page in a browser
                                            url = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
                                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                        }
                                    }

                                    dialog.cancel();
                                }
                            })
            );

        }
    }

    /**
     * Stores isReview and clickDate (yyyyMMdd of the given calendar).
     * Any exception is swallowed.
     */
    private static void setReviewSetting(Context context, boolean isSetting, Calendar today) {
        JSONObject settingCheck = new JSONObject();

        try {
            // The calendar arrives from reviewCheck already moved 90 days forward.
            String setSetTime = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(today.getTime());
            settingCheck.put("isReview", isSetting);
            settingCheck.put("clickDate", setSetTime);

            UserData.setReviewCheckData(context, settingCheck.toString());
        } catch (Exception e) {
        }
    }

    /**
     * 주기적으로 띄워주는 알람설정 토스트
     * */
    public static void alarmSettingCheck(final Context context) {
        Calendar today = Calendar.getInstance();
        today.setTime(new Date());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        String strToday = sdf.format(today.getTime());

        // context must be a BaseActivity, or the cast throws.
        BaseActivity baseActivity = (BaseActivity) context;
        if (!baseActivity.isAlarmSetting(strToday)) {
            // The request is asynchronous, so this method returns before any result arrives;
            // non-200 replies and failures do nothing.
            Api.getService(context, Api.AlarmService.class).push().enqueue(new Callback<Pushes>() {
                @Override
                public void onResponse(Call<Pushes> call, Response<Pushes> response) {
                    if (response.code() == 200) {
                        try {
                            Pushes pushes = response.body();
                            // Example: push "Y" and marketing "N" make the flag false and show the
                            // sheet, while both "Y" keep it true and save
                            // MessageHelper.getAlarmClick() instead. A null body or field throws,
                            // and the empty catch drops that response.
                            isAppAlarm = !(pushes.getPush().equals("N") || pushes.getMarketing().equals("N"));
                            if (!isAppAlarm) {
                                OPEN_ALARM_TOAST = "Y";
                                alarmOpen(context);
                            } else {
                                OPEN_ALARM_TOAST = "N";
                                UserData.setAlarmOnOffCheck(context, MessageHelper.getAlarmClick());
                            }
                        } catch (Exception e) {}
                    }
                }

                @Override
                public void onFailure(Call<Pushes> call, Throwable t) {}
            });
        }

    }

    /**
     * Shows the bottom sheet. The first button sends an in-app "alarmOff" broadcast; the second only
     * closes the sheet.
     */
    public static void alarmOpen(final Context context) {

        MessageHelper.bottomAlarmAlert(context, context.getString(R.string.label_choice),
                new MessageHelper.AlarmButton(new MessageHelper.OnClickListener() {
                    @Override
                    public void onClick(BottomSheetDialog dialog) {
                        dialog.cancel();
                        Intent intent = new Intent("alarmOff");
                        // setPackage limits delivery of the "alarmOff" broadcast to receivers in
                        // this app.
                        context.sendBroadcast(intent.setPackage(context.getPackageName()));
                    }
                }),
                new MessageHelper.AlarmButton(new MessageHelper.OnClickListener() {
                    @Override
                    public void onClick(BottomSheetDialog dialog) {
                        dialog.cancel();
                    }
                })
        );
        OPEN_ALARM_TOAST = "N";

    }
}
