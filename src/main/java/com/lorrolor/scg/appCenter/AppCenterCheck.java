/*
 * updateCheck has an empty body, so calling it returns at once with no effect.
 */
package com.lorrolor.scg.appCenter;

import android.content.Context;

public class AppCenterCheck {

    public static void updateCheck(Context context) {
    }
}
