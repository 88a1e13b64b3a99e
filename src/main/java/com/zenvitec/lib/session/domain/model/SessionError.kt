/*
 * Exception for session failures, built from plain text or from an ErrorType whose name becomes
 * the message.
 */
package com.zenvitec.lib.session.domain.model

class SessionError : Exception {
    constructor(message: String) : super(message)
    constructor(errorType: ErrorType) : this(errorType.name)
}
