/*
 * Immutable session result carrying the session id, device id and new-user flag.
 */
package com.zenvitec.lib.session.domain.model

data class Session(val sessionId : String, val deviceId : String, val isNewUser: Boolean)
