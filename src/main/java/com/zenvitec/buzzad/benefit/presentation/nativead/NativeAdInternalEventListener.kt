/*
 * Internal callback that reports a change to an ad's data by its id.
 */
package com.zenvitec.buzzad.benefit.presentation.nativead

internal interface NativeAdInternalEventListener {
    fun onAdDataChanged(adId: Int)
}
