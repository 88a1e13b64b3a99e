/*
 * Runs as an IntentService that, for each intent, records the fromPush extra in a field.
 */
package com.lorrolor.scg.util;

import android.app.IntentService;
import android.content.Intent;

public class ServiceClass extends IntentService {
    public static final String EXTRA_FROM_PUSH = "fromPush";
    private boolean isPush;

    public ServiceClass() {
        super("ServiceClass");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing extra reads as false.
        isPush = intent.getBooleanExtra(EXTRA_FROM_PUSH, false);

    }
}
