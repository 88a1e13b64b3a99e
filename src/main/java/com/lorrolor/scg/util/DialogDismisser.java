/*
 * Dismisses dialogs only while they are showing, ignores null and swallows any exception from
 * dismiss, so callers need no checks of their own.
 */
package com.lorrolor.scg.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class DialogDismisser {
    public static void dismiss(DialogInterface dialog) {
        if (dialog == null) {
            return ;
        }
        try {
            if (dialog instanceof AlertDialog) {
                if (((AlertDialog) dialog).isShowing()) {
                    ((AlertDialog) dialog).dismiss();
                }
            } else if (dialog instanceof ProgressDialog) {
                if (((ProgressDialog) dialog).isShowing()) {
                    ((ProgressDialog) dialog).dismiss();
                }
            } else if (dialog instanceof Dialog) {
                if (((Dialog) dialog).isShowing()) {
                    ((Dialog) dialog).dismiss();
                }
            }
        }
        catch (Exception e) {
        }
    }
    /**
     * Each dialog is handled on its own, so a null first dialog still lets the second close.
     */
    public static void dismiss(DialogInterface dialog1, DialogInterface dialog2) {
        dismiss(dialog1);
        dismiss(dialog2);
    }
}
