package com.zenvitec.buzzad.benefit.presentation.extauth

import android.view.View
import com.zenvitec.buzzad.benefit.core.models.Ad

/**
 * Shows the external provider's point-history message on an ad view after a click or a
 * participation.
 */
interface ExtauthProviderManager {
    fun requestPointHistoryMessage(adView: View, ad: Ad)
}
