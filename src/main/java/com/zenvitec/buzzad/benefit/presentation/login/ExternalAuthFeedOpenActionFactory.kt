/*
 * Picks which login check runs before a feed opens. The `with()` method returns a new factory that
 * holds a weak reference to the context and the unit id. `getCheckLoginAction` on that new factory
 * then chooses. An anonymous user gets the external-auth starter. Otherwise, a non-null config
 * gets the status checker. Anything else, including a missing unit id, gets the continuator.
 */
package com.zenvitec.buzzad.benefit.presentation.login

import android.content.Context
import com.zenvitec.buzzad.benefit.anonymous.IsAnonymousUsecase
import com.zenvitec.buzzad.benefit.extauth.presentation.util.ConfigUtil
import java.lang.ref.WeakReference

class ExternalAuthFeedOpenActionFactory(
    private val isAnonymousUsecase: IsAnonymousUsecase
) : CheckLoginActionFactory {

    private var contextRef: WeakReference<Context>? = null
    private var unitId: String? = null

    private fun setContext(context: Context) {
        contextRef = WeakReference(context)
    }

    override fun getCheckLoginAction(onLoggedInListener: OnLoggedInListener): CheckLoginAction {
        // The `WeakReference` itself is passed on, not the context, so the action must check
        // whether the context is still there.
        val context = contextRef
        val unitId = this.unitId

        return when {
            isLoginRequired() && unitId != null -> CheckLoginExternalAuthStarter(
                context,
                unitId,
                onLoggedInListener
            )
            isLoginStatusCheckRequired() && unitId != null -> CheckLoginAuthStatusChecker(
                context,
                unitId,
                onLoggedInListener
            )
            else -> CheckLoginContinuator(onLoggedInListener)
        }
    }

    fun isLoginRequired(): Boolean {
        return isAnonymousUsecase.execute()
    }

    fun isLoginStatusCheckRequired(): Boolean {
        return ConfigUtil.getConfig() != null
    }

    /**
     * Leaves this instance untouched; a factory that never went through here has a null unit id,
     * so it always yields the continuator.
     */
    override fun with(context: Context, unitId: String): CheckLoginActionFactory {
        return ExternalAuthFeedOpenActionFactory(isAnonymousUsecase).apply {
            setContext(context)
            setUnitId(unitId)
        }
    }

    private fun setUnitId(unitId: String) {
        this.unitId = unitId
    }
}
