package com.zenvitec.buzzad.benefit.presentation.login

/**
 * One step run before a feed opens or an ad is clicked; it ends by calling the listener it was
 * made with, or not at all when the user stays logged out.
 */
fun interface CheckLoginAction {
    fun execute()
}
