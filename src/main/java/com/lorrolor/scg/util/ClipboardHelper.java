/*
 * Copies message to the system clipboard as a plain-text clip and shows a toast. The copy_text_3
 * string resource is used when successMessage is null.
 */
package com.lorrolor.scg.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.lorrolor.scg.R;

public class ClipboardHelper
{
    public static void clipboardPaste(Context context, String message, String successMessage)
    {
        if(successMessage == null) successMessage = context.getString(R.string.copy_text_3);

        ClipboardManager cp = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The first argument is only the clip's label; message is the copied text.
        ClipData clipData = ClipData.newPlainText("도시가스", message);

        cp.setPrimaryClip(clipData);
        MessageHelper.toast(context, successMessage);
    }
}
