/*
 * Launches the external login view and calls onLoggedIn only if the user is logged in when that
 * view's close signal arrives; an error from that signal is logged instead.
 */
package com.zenvitec.buzzad.benefit.presentation.login

import android.content.Context
import com.zenvitec.buzzad.benefit.extauth.presentation.ExternalAuthViewManager
import com.zenvitec.lib.BuzzLog
import java.lang.ref.WeakReference

/**
 * Opens the external login and continues once the login view closes with the user logged in.
 */
class CheckLoginExternalAuthStarter(
    private val contextRef: WeakReference<Context>?,
    private val unitId: String,
    private val onLoggedInListener: OnLoggedInListener,
) : CheckLoginAction {
    override fun execute() {
        // With no reference, or with a context that has already been collected, nothing is
        // launched and the listener is never called.
        val context = contextRef?.get() ?: return
        val externalAuthViewManager = ExternalAuthViewManager(context, unitId)
        externalAuthViewManager.launchLoginView { closed ->
            closed.subscribe({
                // If the view closes while the user is still logged out, the flow ends silently.
                if (externalAuthViewManager.isLoggedIn()) {
                    onLoggedInListener.onLoggedIn()
                }
            }, { throwable ->
                BuzzLog.e(TAG, throwable)
            })
        }
    }

    companion object {
        private const val TAG = "CheckLoginExternalAuthStarter"
    }
}
