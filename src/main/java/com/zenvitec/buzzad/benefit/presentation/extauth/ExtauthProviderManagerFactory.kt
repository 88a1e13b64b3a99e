package com.zenvitec.buzzad.benefit.presentation.extauth

import android.content.Context
import androidx.lifecycle.Lifecycle

/**
 * Set in ExtauthProviderConfig by an external point provider; the interstitial sheet asks it for a
 * manager bound to the sheet's lifecycle.
 */
interface ExtauthProviderManagerFactory {
    fun getProviderManager(context: Context, lifecycle: Lifecycle): ExtauthProviderManager
}
