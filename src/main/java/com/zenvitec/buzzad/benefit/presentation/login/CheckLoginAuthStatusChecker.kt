package com.zenvitec.buzzad.benefit.presentation.login

import android.content.Context
import com.zenvitec.buzzad.benefit.extauth.presentation.ExternalAuthViewManager
import java.lang.ref.WeakReference

/**
 * Starts the check whether the external account was revoked (it clears the login when so), then
 * continues.
 */
class CheckLoginAuthStatusChecker(
    private val contextRef: WeakReference<Context>?,
    private val unitId: String,
    private val onLoggedInListener: OnLoggedInListener,
) : CheckLoginAction {
    override fun execute() {
        contextRef?.get()?.let { context ->
            ExternalAuthViewManager(context, unitId).executeAccountRevocationCheck()
        }
        onLoggedInListener.onLoggedIn()
    }
}
