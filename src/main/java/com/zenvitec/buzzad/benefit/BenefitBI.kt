package com.zenvitec.buzzad.benefit

import android.content.Context
import com.zenvitec.buzzad.benefit.di.BuzzAdBenefitBaseComponent
import com.zenvitec.lib.BuzzLog

/**
 * The SDK's analytics events. No analytics service is integrated in this app, so events only go
 * to the log.
 */
internal object BenefitBI {
    private const val TAG = "BenefitBI"

    @JvmStatic
    fun init(context: Context, appId: String, benefitBaseComponent: BuzzAdBenefitBaseComponent) {
        BuzzLog.d(TAG, "BI is not integrated.")
    }

    @JvmStatic
    fun trackEvent(unitId: String?, eventType: String, eventName: String, attributes: Map<String, Any?>?) {
        BuzzLog.d(TAG, "$eventType/$eventName unit=$unitId $attributes")
    }
}
