/*
 * Counts one mediation adapter's completion by passing the shared callback's listener to
 * SspCore.checkInitFinished when the adapter reports.
 */
package com.igaworks.ssp.common;

import com.igaworks.ssp.SdkInitListener;

class MintegralInitListener implements SdkInitListener {
    final MediationInitCallback callback;

    MintegralInitListener(MediationInitCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onInitializationFinished() {
        callback.core.checkInitFinished(callback.listener);
    }
}
