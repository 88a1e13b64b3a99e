/*
 * Network failure exception that carries an ErrorType, so callers can branch on the kind of
 * failure without parsing messages. Constructors either set the type directly, copy it from a
 * wrapped ApiException, or infer it from the cause; if none of these applies, it stays UNKNOWN.
 */
package com.zenvitec.buzzad.benefit.core.network

import java.io.IOException
import java.net.SocketTimeoutException

open class ApiException : IOException {
    var errorType: ErrorType = ErrorType.UNKNOWN

    constructor()

    constructor(message: String) : super(message)

    constructor(cause: Throwable) : super("", cause) {
        if (cause is ApiException) {
            errorType = cause.errorType
        } else if (cause is SocketTimeoutException || cause is IOException) {
            errorType = ErrorType.CONNECTION_TIMEOUT
        }
    }

    constructor(message: String, cause: Throwable) : super(message, cause)

    constructor(message: String, errorType: ErrorType) : this(message) {
        this.errorType = errorType
    }

    constructor(errorType: ErrorType) : this(errorType.name) {
        this.errorType = errorType
    }

    enum class ErrorType {
        SERVER_ERROR,
        INVALID_PARAMETERS,
        EMPTY_RESPONSE,
        CONNECTION_TIMEOUT,
        WAITING_FOR_RESPONSE,
        GOOGLE_AGE_POLICY,
        UNKNOWN
    }
}
