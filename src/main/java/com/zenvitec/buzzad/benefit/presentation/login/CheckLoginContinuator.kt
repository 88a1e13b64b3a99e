package com.zenvitec.buzzad.benefit.presentation.login

/**
 * Nothing to check: continues at once.
 */
class CheckLoginContinuator(private val onLoggedInListener: OnLoggedInListener) : CheckLoginAction {
    override fun execute() {
        onLoggedInListener.onLoggedIn()
    }
}
