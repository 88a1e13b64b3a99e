/*
 * Posted once per central response by MediationInitCallback and run after
 * SspCore.mediationTimeoutMillis on that Handler's thread.
 */
package com.igaworks.ssp.common;

import com.igaworks.ssp.common.util.log.Logger;

// forces initialization to finish when not all mediation networks reported in time
class MediationTimeoutTask implements Runnable {
    final MediationInitCallback callback;

    MediationTimeoutTask(MediationInitCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Setting the count to the target lets the next call pass the threshold: e.g. 7 of 11
        // reported, the count becomes 11, and the call raises it to 12 and finishes.
        if (callback.core.initCount < SspCore.mediationTargetCount) {
            Logger.debug(Thread.currentThread(), "Mediation initialize timeout");
            callback.core.initCount = SspCore.mediationTargetCount;
            callback.core.checkInitFinished(callback.listener);
        }
    }
}
