/*
 * Manages a user's opt-in to periodic reward push notifications, covering consent, the setup
 * dialogs, the stored preference and the background work. A lazily created singleton is filled by
 * dependency injection and keeps one PushRepository holding the enabled flag and the chosen hours.
 * Registration runs a consent check, a first dialog, a fetch of hour options, then a checkbox
 * dialog. Confirming that dialog stores the hours and calls register, which sets the flag,
 * schedules a unique periodic worker and starts the push service. unregister reverses those steps,
 * and isRegistered re-arms the work on each check while push stays enabled.
 */
package com.zenvitec.buzzad.benefit.presentation.notification;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase;
import com.zenvitec.buzzad.benefit.core.io.PreferenceStore;
import com.zenvitec.buzzad.benefit.notification.R;
import com.zenvitec.buzzad.benefit.presentation.notification.bi.PushEventTracker;
import com.zenvitec.buzzad.benefit.presentation.notification.di.PushComponent;
import com.zenvitec.buzzad.benefit.presentation.notification.di.PushComponentProvider;
import com.zenvitec.buzzad.benefit.presentation.notification.service.PushServiceUseCase;
import com.zenvitec.buzzad.benefit.presentation.notification.usecase.ShowRewardNotificationUseCase;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager;
import com.zenvitec.dagger.base.Injection;
import com.zenvitec.dagger.base.qualifier.AppId;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class BuzzAdPush {

    /**
     * Built from the service class in the injected PushConfig. Starting, stopping and the
     * service-update work all go through it.
     */
    private final PushServiceUseCase pushServiceUseCase;

    /**
     * Callback for the dialog flows. onSuccess follows a confirm, and onCanceled follows a consent
     * refusal, a cancel button or a finishing activity.
     */
    public interface OnRegisterListener {
        void onSuccess();
        void onCanceled();
    }

    /**
     * Injected by the push component in the constructor; it is the suffix of the unique work name.
     */
    @AppId @Inject
    String appId;
    @Inject
    PrivacyPolicyManager privacyPolicyManager;
    @Inject
    LaunchActivityLifecycleObserver launchActivityLifecycleObserver;
    @Inject
    PushConfig pushConfig;

    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static BuzzAdPush instance;
    /**
     * Holds the default theme until setTheme replaces it. Each dialog reads it when it is built,
     * so a change affects only dialogs shown afterwards.
     */
    private BuzzAdPushTheme theme = BuzzAdPushTheme.getDefault();
    /**
     * Built on first use by getRepository.
     */
    private PushRepository repository = null;

    BuzzAdPush() {
        // Injection must run first because the check and setup below read the injected fields.
        getPushComponent().inject(this);

        // Failing here makes a missing config surface on the first getInstance call instead of at
        // a later use.
        if (this.pushConfig == null) {
            throw new IllegalStateException("PushConfig must be set before using BuzzAdPush");
        }
        this.pushServiceUseCase = new PushServiceUseCase(this.pushConfig.getPushServiceClass());
        ((Application) getPushComponent().context().getApplicationContext()).registerActivityLifecycleCallbacks(launchActivityLifecycleObserver);
    }

    public static BuzzAdPush getInstance() {
        if (instance == null) {
            instance = new BuzzAdPush();
        }
        return instance;
    }

    /**
     * Static, so it needs no singleton or injection. Each call runs a new use case with the given
     * notification id.
     */
    public static void showRewardNotification(Context context, RewardNotificationConfig config, int notificationId) {
        new ShowRewardNotificationUseCase().execute(context, config, notificationId);
    }

    PushComponent getPushComponent() {
        // Looks up the provider registered under a fixed key in the shared injection map and asks
        // it for the push component.
        return ((PushComponentProvider) Injection.INSTANCE.getProviderMap().get("BuzzAdBenefit")).getPushComponent();
    }

    public boolean isRegistered(Context context) {
        // Each check also reschedules the work and restarts the service when push is enabled, so
        // callers get that side effect every time.
        registerWorkerIfNeeded(context);
        return getRepository(context).isPushEnabled();
    }

    public void registerWorkerIfNeeded(Context context) {
        PushRepository repository = getRepository(context);
        // When push is disabled this does nothing at all; it does not cancel existing work.
        if (repository.isPushEnabled()) {
            schedulePushWork(context);
            startPushService(context);
        }
    }

    void schedulePushWork(Context context) {
        // Fifteen minutes is the shortest repeat interval WorkManager accepts for periodic work.
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(
                NotificationWorker.class, 15L, TimeUnit.MINUTES)
                .build();
        // KEEP leaves existing work in place, so repeated calls do not restart the period.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                getUniqueWorkName(),
                ExistingPeriodicWorkPolicy.KEEP,
                request);
    }

    public void cancelNotificationWork(Context context) {
        // Uses the same name as schedulePushWork, so it cancels exactly that worker.
        WorkManager.getInstance(context).cancelUniqueWork(getUniqueWorkName());
    }

    /**
     * 알림 설정 다이얼로그를 띄워 사용자가 직접 받고 싶은 시간을 지정하게 합니다.
     */
    public void registerWithDialog(Activity activity, OnRegisterListener listener) {
        // Starts the flow at the introduction dialog.
        registerWithDialog(activity, true, listener);
    }

    public void registerWithDialog(Activity activity, Boolean isRegisterStep, OnRegisterListener listener) {
        // Consent must exist before any setting dialog appears. A refusal ends the flow through
        // onCanceled without showing one.
        if (!privacyPolicyManager.isConsentGranted()) {
            privacyPolicyManager.showConsentUI(activity, isAccept -> {
                if (isAccept) {
                    showSettingDialog(activity, isRegisterStep, listener);
                } else {
                    listener.onCanceled();
                }
            });
        } else {
            showSettingDialog(activity, isRegisterStep, listener);
        }
    }

    void showSettingDialog(Activity activity, Boolean isRegisterStep, OnRegisterListener listener) {
        // When isRegisterStep is true, the introduction dialog comes first. When false, the flow
        // goes straight to hour selection, fetching options first if the repository asks for it.
        if (isRegisterStep) showRegisterDialog(activity, listener, getRepository(activity));
        else showStepTwoDialogAfterFetch(activity, listener, getRepository(activity));

        // The start event is tracked as soon as a dialog is requested, even if a finishing
        // activity then cancels the flow.
        trackSettingStarted();
    }

    private void trackSettingStarted() {
        new PushEventTracker().trackEvent(PushEventTracker.EventType.APP, PushEventTracker.EventName.SETTING_STARTED);
    }

    /**
     * 푸시 알림 수신 해제 다이얼로그를 띄웁니다.
     */
    public void unregisterWithDialog(Activity activity, OnRegisterListener listener) {
        showUnregisterDialog(activity, listener);
    }

    private String getUniqueWorkName() {
        // Appending the app id makes the worker name distinct for each app id.
        return "com.zenvitec.buzzad.benefit.presentation.notification.work" + appId;
    }

    /**
     * 푸시 알림 수신을 등록합니다.
     */
    public void register(Activity activity) {
        // The enabled flag is set before scheduling, so later isRegistered and
        // registerWorkerIfNeeded calls treat push as on.
        trackRegisterEvent();
        getRepository(activity).setPushEnabled(true);
        schedulePushWork(activity);
        startPushService(activity);
        showRegisterCompleteToast(activity);
    }

    private void trackRegisterEvent() {
        new PushEventTracker().trackEvent(PushEventTracker.EventType.APP, PushEventTracker.EventName.ENABLED);
    }

    /**
     * 푸시 알림 수신을 해제합니다.
     */
    public void unregister(Activity activity) {
        // Undoes register's steps in turn: the periodic worker, then the service and its update
        // work, then the enabled flag, then a toast.
        WorkManager.getInstance(activity).cancelUniqueWork(getUniqueWorkName());

        stopPushService(activity);

        getRepository(activity).setPushEnabled(false);
        showUnregisterCompleteToast(activity);
    }

    public void setTheme(BuzzAdPushTheme theme) {
        this.theme = theme;
    }

    void showRegisterDialog(Activity activity, OnRegisterListener listener, PushRepository pushRepository) {
        // A dialog cannot be attached to a finishing activity, so the listener is told the flow
        // was cancelled instead.
        if (activity.isFinishing()) {
            listener.onCanceled();
            return;
        }
        LayoutInflater inflater = activity.getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.benefit_notiplus_view_settings_dialog, null);
        // A custom logo replaces the notification preview layout. With the default logo, the
        // preview stays and shows the theme's reward icon.
        if (theme.getRegisterLogoImage() != BuzzAdPushTheme.DEFAULT_LOGO) {
            ImageView imageView = dialogView.findViewById(R.id.imageViewLogo);
            imageView.setImageResource(theme.getRegisterLogoImage());
            dialogView.findViewById(R.id.notificationLayout).setVisibility(View.GONE);
        } else {
            ImageView imageView = dialogView.findViewById(R.id.rewardIcon);
            imageView.setImageResource(theme.getRewardIcon());
        }
        TextView title = dialogView.findViewById(R.id.textViewTitle);
        TextView message = dialogView.findViewById(R.id.textViewMessage);
        title.setText(R.string.bz_notiplus_settings_dialog_register_step_1_title);
        message.setText(R.string.bz_notiplus_settings_dialog_register_step_1_message);

        final Dialog dialog = createDialog(activity, dialogView);
        TextView dialogPositiveButton = dialogView.findViewById(R.id.positiveButton);
        TextView dialogNegativeButton = dialogView.findViewById(R.id.negativeButton);
        // Confirming moves on to hour selection, which may fetch options first. This dialog is
        // dismissed once that call returns.
        dialogPositiveButton.setOnClickListener(view -> {
            showStepTwoDialogAfterFetch(activity, listener, pushRepository);
            dialog.dismiss();
        });
        dialogNegativeButton.setOnClickListener(view -> {
            listener.onCanceled();
            dialog.dismiss();
        });
        // A null theme color falls back to the theme's primary color inside the helper.
        dialogPositiveButton.setTextColor(createEnabledColorStateList(activity, theme.getColorConfirm()));
        dialogNegativeButton.setTextColor(createEnabledColorStateList(activity, theme.getColorCancel()));
        dialog.show();
    }

    void showStepTwoDialogAfterFetch(Activity activity, OnRegisterListener listener, PushRepository pushRepository) {
        if (activity.isFinishing()) {
            listener.onCanceled();
            return;
        }
        // Both fetch outcomes show the second dialog. After a failed fetch it lists whatever
        // options the repository already holds.
        if (pushRepository.needToFetch()) {
            fetchPushHoursOptionIfNeeded(activity, new PushRepository.OnFetchResultListener() {
                @Override
                public void onFetchFail() {
                    showStepTwoDialog(activity, listener);
                }

                @Override
                public void onFetchSuccess() {
                    showStepTwoDialog(activity, listener);
                }
            });
        } else {
            showStepTwoDialog(activity, listener);
        }
    }

    /**
     * buttonColor is a color resource id; when it is null, the theme's primary color is used.
     */
    private ColorStateList createEnabledColorStateList(Context context, Integer buttonColor) {
        final int colorPrimary;
        if (buttonColor != null) {
            colorPrimary = ContextCompat.getColor(context, buttonColor);
        } else {
            colorPrimary = theme.colorPrimary(context);
        }
        // ColorStateList picks the first matching entry, so the negated enabled state must come
        // before the wildcard. In the reverse order the wildcard would match every state and the
        // gray would never show.
        final int[][] states = new int[][]{
                new int[]{-android.R.attr.state_enabled},
                StateSet.WILD_CARD,
        };
        final int colors[] = new int[]{ContextCompat.getColor(context, R.color.bz_text_disabled), colorPrimary};
        return new ColorStateList(states, colors);
    }

    /**
     * Follows the same rule as createEnabledColorStateList but keys on the checked state.
     * Checkboxes are gray when unchecked and take the button color when checked.
     */
    private ColorStateList createCheckedColorStateList(Context context, Integer buttonColor) {
        final int colorPrimary;
        if (buttonColor != null) {
            colorPrimary = ContextCompat.getColor(context, buttonColor);
        } else {
            colorPrimary = theme.colorPrimary(context);
        }
        final int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked},
                StateSet.WILD_CARD,
        };
        final int colors[] = new int[]{ContextCompat.getColor(context, R.color.bz_text_disabled), colorPrimary};
        return new ColorStateList(states, colors);
    }

    void showStepTwoDialog(Activity activity, OnRegisterListener listener) {
        if (activity.isFinishing()) {
            listener.onCanceled();
            return;
        }

        LayoutInflater inflater = activity.getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.benefit_notiplus_view_settings_dialog_register_step_2, null);
        final ViewGroup layoutCheckBox = dialogView.findViewById(R.id.layoutNotiPlusCheckbox);
        final AppCompatCheckBox checkAll = layoutCheckBox.findViewById(R.id.checkboxNotiPlusAll);
        final ColorStateList checkedColorStateList = createCheckedColorStateList(activity, theme.getColorConfirm());
        CompoundButtonCompat.setButtonTintList(checkAll, checkedColorStateList);

        // allCheckbox and showPushHours are filled in step, so index i of one matches index i of
        // the other. The confirm handler relies on that pairing.
        final List<CheckBox> allCheckbox = new ArrayList<>();
        PushHourParser parser = new PushHourParser(activity);
        final List<Integer> showPushHours = new ArrayList<>();
        List<Integer> pushHourOptions = getPushHoursOption(activity);
        // Each option hour gets one checkbox, labelled through PushHourParser and appended to the
        // container after its existing children.
        for (int i = 0; i < pushHourOptions.size(); i++) {
            showPushHours.add(pushHourOptions.get(i));
            final AppCompatCheckBox checkBox = (AppCompatCheckBox) activity.getLayoutInflater().inflate(R.layout.benefit_notiplus_view_settings_dialog_register_step_2_checkbox, null);
            CompoundButtonCompat.setButtonTintList(checkBox, checkedColorStateList);
            checkBox.setText(parser.convertHourToString(pushHourOptions.get(i)));
            layoutCheckBox.addView(checkBox);
            allCheckbox.add(checkBox);
        }
        final Dialog dialog = createDialog(activity, dialogView);
        final TextView positiveButton = dialogView.findViewById(R.id.positiveButton);
        TextView negativeButton = dialogView.findViewById(R.id.negativeButton);
        positiveButton.setOnClickListener(view -> {
            // Example: with options 9, 12 and 18 and only the second and third boxes checked, the
            // stored list is 12 and 18.
            List<Integer> checkedPushHours = new ArrayList<>();
            for (int i = 0; i < showPushHours.size(); i++) {
                if (allCheckbox.get(i).isChecked()) {
                    checkedPushHours.add(showPushHours.get(i));
                }
            }
            // Hours are stored first, then the listener hears success, and only after that does
            // register enable push and show its toast.
            setPushHours(activity, checkedPushHours);
            listener.onSuccess();
            register(activity);
            dialog.dismiss();
        });
        negativeButton.setOnClickListener(view -> {
            listener.onCanceled();
            dialog.dismiss();
        });
        positiveButton.setTextColor(createEnabledColorStateList(activity, theme.getColorConfirm()));
        negativeButton.setTextColor(createEnabledColorStateList(activity, theme.getColorCancel()));
        // These click handlers keep the select-all box and the confirm button in step with the
        // individual boxes. They are attached after show.
        dialog.show();
        checkAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Select-all copies its state onto every hour box. setChecked does not fire click
                // listeners, so the per-box handlers do not run here.
                setAllChecked(checkAll.isChecked(), allCheckbox);
                updateConfirmEnabled(allCheckbox, positiveButton);
            }
        });
        for (CheckBox checkBox : allCheckbox) {
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    updateAllCheckBox(checkAll, allCheckbox);
                    updateConfirmEnabled(allCheckbox, positiveButton);
                }
            });
        }
    }

    /**
     * Mirrors showRegisterDialog with the unregister texts and logo. Confirming unregisters before
     * telling the listener of success.
     */
    private void showUnregisterDialog(Activity activity, OnRegisterListener listener) {
        LayoutInflater inflater = activity.getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.benefit_notiplus_view_settings_dialog, null);
        if (theme.getUnregisterLogoImage() != BuzzAdPushTheme.DEFAULT_LOGO) {
            ImageView imageView = dialogView.findViewById(R.id.imageViewLogo);
            imageView.setImageResource(theme.getUnregisterLogoImage());
            dialogView.findViewById(R.id.notificationLayout).setVisibility(View.GONE);
        } else {
            ImageView imageView = dialogView.findViewById(R.id.rewardIcon);
            imageView.setImageResource(theme.getRewardIcon());
        }
        TextView title = dialogView.findViewById(R.id.textViewTitle);
        TextView message = dialogView.findViewById(R.id.textViewMessage);
        title.setText(R.string.bz_notiplus_settings_dialog_unregister_title);
        message.setText(R.string.bz_notiplus_settings_dialog_unregister_message);

        final Dialog dialog = createDialog(activity, dialogView);
        TextView dialogPositiveButton = dialogView.findViewById(R.id.positiveButton);
        TextView dialogNegativeButton = dialogView.findViewById(R.id.negativeButton);
        dialogPositiveButton.setText(R.string.bz_notiplus_settings_dialog_unregister_confrim);
        dialogNegativeButton.setText(R.string.bz_notiplus_settings_dialog_unregister_cancel);
        dialogPositiveButton.setOnClickListener(view -> {
            unregister(activity);
            listener.onSuccess();
            dialog.dismiss();
        });
        dialogNegativeButton.setOnClickListener(view -> {
            listener.onCanceled();
            dialog.dismiss();
        });

        dialogPositiveButton.setTextColor(createEnabledColorStateList(activity, theme.getColorConfirm()));
        dialogNegativeButton.setTextColor(createEnabledColorStateList(activity, theme.getColorCancel()));

        dialog.show();
    }

    void startPushService(Context context) {
        // The service starts only when the use case reports it is needed, but its update work is
        // enqueued on every call.
        if (this.pushServiceUseCase.isServiceStartNeeded(context)) {
            this.pushServiceUseCase.startService(context);
        }
        this.pushServiceUseCase.enqueueServiceUpdateWork(context);
    }

    void stopPushService(Context context) {
        // The reverse of startPushService: it stops the service and cancels its update work.
        this.pushServiceUseCase.stopService(context);
        this.pushServiceUseCase.cancelServiceUpdateWork(context);
    }

    /**
     * 푸시 알림을 받아 보고 싶은 시간 옵션을 가져옵니다.
     */
    public void fetchPushHoursOptionIfNeeded(Activity activity, PushRepository.OnFetchResultListener listener) {
        PushRepository pushRepository = getRepository(activity);
        // The listener receives the fetch outcome; the caller decides what to show in either case.
        pushRepository.fetchPushHoursOption(activity, listener);
    }

    /**
     * 푸시 알림을 받아 보고 싶은 시간 옵션을 반환합니다.<br/>
     *
     * @return 푸시 알림을 받아 보고 싶은 시간 옵션
     */
    public List<Integer> getPushHoursOption(Activity activity) {
        return getRepository(activity).getPushHoursOption();
    }

    /**
     * 사용자가 선택한 푸시 알림 수신 시간을 설정합니다.
     *
     * @param pushHours 푸시 알림을 받아보고 싶은 시간
     */
    public void setPushHours(Activity activity, List<Integer> pushHours) {
        getRepository(activity).setPushHours(pushHours);
    }

    PushRepository getRepository(Context context) {
        // The repository is built only once, so later calls return it whatever context they pass.
        // Its preference store is opened with the core's app id.
        if (this.repository == null) {
            this.repository = new PushRepository(
                    new PreferenceStore(context, BuzzAdBenefitBase.getInstance().getCore().getAppId()),
                    new PushHourParser(context));
        }
        return this.repository;
    }

    private Dialog createDialog(Activity activity, View dialogView) {
        Dialog dialog = new Dialog(activity, R.style.Theme_Zenvitec_PushAlertDialog);
        dialog.setContentView(dialogView);
        // The dialog is not cancelable, so back presses and outside touches cannot dismiss it; it
        // closes only through its own buttons.
        dialog.setCancelable(false);
        return dialog;
    }

    private void setAllChecked(Boolean isChecked, List<CheckBox> checkboxList) {
        for (CheckBox checkBox : checkboxList) {
            checkBox.setChecked(isChecked);
        }
    }

    private void updateAllCheckBox(CheckBox checkAll, List<CheckBox> checkboxList) {
        boolean allChecked = true;
        for (CheckBox checkBox : checkboxList) {
            // Combines all boxes with AND. An empty list leaves the result true, so select-all
            // shows as checked.
            allChecked = allChecked && checkBox.isChecked();
        }
        checkAll.setChecked(allChecked);
    }

    private void updateConfirmEnabled(List<CheckBox> checkboxList, TextView confirmButton) {
        boolean oneChecked = false;
        for (CheckBox checkBox : checkboxList) {
            // Combines all boxes with OR. Confirm is enabled once any box is checked, and disabled
            // when none is or the list is empty.
            oneChecked = oneChecked || checkBox.isChecked();
        }
        confirmButton.setEnabled(oneChecked);
    }

    void showRegisterCompleteToast(Activity activity) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so one is added: in May it returns 4 and the toast shows
        // 5, followed by the current day of the month.
        Toast.makeText(activity, activity
                .getString(R.string.bz_notiplus_register_complete, calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)), Toast.LENGTH_SHORT).show();
    }

    private void showUnregisterCompleteToast(Activity activity) {
        Calendar calendar = Calendar.getInstance();
        Toast.makeText(activity, activity
                .getString(R.string.bz_notiplus_unregister_complete, calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)), Toast.LENGTH_SHORT).show();
    }
}
