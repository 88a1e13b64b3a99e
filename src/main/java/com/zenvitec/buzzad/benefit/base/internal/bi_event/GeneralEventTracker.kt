/*
 * Sends the init_sdk/app_open analytics event with no unit and no attributes, once per call.
 */
package com.zenvitec.buzzad.benefit.base.internal.bi_event

import com.zenvitec.buzzad.benefit.BenefitBI

internal object GeneralEventTracker {
    fun trackEventTypeInitSdkNameAppOpen() {
        BenefitBI.trackEvent(null, "init_sdk", "app_open", null)
    }
}
