/*
 * with sets up a factory for a context and unit id; getCheckLoginAction then wraps a listener.
 */
package com.zenvitec.buzzad.benefit.presentation.login

import android.content.Context

interface CheckLoginActionFactory {
    fun with(context: Context, unitId: String): CheckLoginActionFactory

    fun getCheckLoginAction(onLoggedInListener: OnLoggedInListener): CheckLoginAction
}
