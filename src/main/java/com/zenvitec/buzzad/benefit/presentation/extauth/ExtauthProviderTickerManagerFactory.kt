/*
 * Gives a ticker manager for a context; the result may be null.
 */
package com.zenvitec.buzzad.benefit.presentation.extauth

import android.content.Context

interface ExtauthProviderTickerManagerFactory {
    fun getProviderTickerManager(context: Context): ExtauthProviderTickerManager?
}
