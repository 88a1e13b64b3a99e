/*
 * Shows or hides the soft keyboard through InputMethodManager.
 */
package com.lorrolor.scg.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class InputHelper {

    public static void keyboardShow(Activity activity, View view) {
        // Focus is requested first so the keyboard is attached to this view. SHOW_IMPLICIT lets
        // the system decline when the user did not explicitly ask for input.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    // 포커스를 가진 뷰가 없으면 화면의 윈도우 토큰으로 닫는다
    public static void keyboardHide(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard however it was shown.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
