package com.zenvitec.buzzad.benefit.presentation.extauth

/**
 * Supplies the external-auth ticker shown on native ads, from the EXTAUTH_PROVIDER config.
 */
interface ExtauthProviderTickerManager {
    val externalAuthMessage: String?

    fun shouldShowTickerMessage(): Boolean

    fun onClicked()
}
