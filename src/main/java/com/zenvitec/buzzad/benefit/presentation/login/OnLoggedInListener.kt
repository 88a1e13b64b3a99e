/*
 * Callback handed to each login-check action; being a fun interface, it can be passed as a lambda.
 */
package com.zenvitec.buzzad.benefit.presentation.login

fun interface OnLoggedInListener {
  fun onLoggedIn()
}
