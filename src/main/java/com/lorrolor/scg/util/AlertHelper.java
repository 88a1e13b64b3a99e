package com.lorrolor.scg.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.lorrolor.scg.R;

import java.lang.ref.WeakReference;

/**
 * Shows an alert with up to three buttons, placed left to right in the given order. A button
 * click calls its listener, which closes the dialog itself; a button without a listener only
 * closes it. Back and outside touches do not close it.
 */
public class AlertHelper {

    private static WeakReference<AlertDialog> alertDialogWeakReference;

    public interface OnClickListener {
        void onClick(AlertDialog dialog);
    }

    public static class Button {
        private final int color;
        private final String label;
        private final OnClickListener onClickListener;

        public Button(int color, String label) {
            this(color, label, null);
        }

        public Button(int color, String label, OnClickListener onClickListener) {
            this.color = color;
            this.label = label;
            this.onClickListener = onClickListener;
        }
    }

    public static void showMessage(Activity activity, String message, Button... buttons) {
        showMessage(activity, null, message, null, buttons);
    }

    public static void showMessage(Activity activity, String title, String message, Button... buttons) {
        showMessage(activity, title, message, null, buttons);
    }

    public static void showMessage(Activity activity, String title, String message, View customView, Button... buttons) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppTheme_Dialog);
        builder.setTitle(title);
        builder.setMessage(message);
        if (customView != null) builder.setView(customView);
        builder.setCancelable(false);

        // 버튼 순서: 1개 positive, 2개 negative/positive, 3개 neutral/negative/positive
        int[] which = buttons.length == 1 ? new int[]{DialogInterface.BUTTON_POSITIVE}
                : buttons.length == 2 ? new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}
                : new int[]{DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE};
        int count = Math.min(buttons.length, which.length);
        for (int i = 0; i < count; i++) {
            if (which[i] == DialogInterface.BUTTON_POSITIVE) builder.setPositiveButton(buttons[i].label, null);
            else if (which[i] == DialogInterface.BUTTON_NEGATIVE) builder.setNegativeButton(buttons[i].label, null);
            else builder.setNeutralButton(buttons[i].label, null);
        }

        final AlertDialog dialog = builder.create();
        try {
            dialog.show();
        } catch (Exception ignore) {
            // 화면이 이미 닫힌 경우 등 다이얼로그를 띄울 수 없으면 무시
            return;
        }

        // show() 이후에 버튼이 생기므로 색상과 클릭은 여기서 지정 (자동으로 닫히지 않음)
        for (int i = 0; i < count; i++) {
            final Button button = buttons[i];
            android.widget.Button view = dialog.getButton(which[i]);
            view.setTextColor(button.color);
            view.setOnClickListener(v -> {
                if (button.onClickListener != null) {
                    button.onClickListener.onClick(dialog);
                } else {
                    dialog.dismiss();
                }
            });
        }

        alertDialogWeakReference = new WeakReference<>(dialog);
    }

    public static void alertHelperClose() {
        if (alertDialogWeakReference != null) {
            AlertDialog dialog = alertDialogWeakReference.get();
            if (dialog != null && dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (Exception ignore) {
                }
            }
            alertDialogWeakReference = null;
        }
    }
}
