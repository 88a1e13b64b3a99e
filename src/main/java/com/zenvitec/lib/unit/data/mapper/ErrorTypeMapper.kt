/*
 * Classifies an HTTP status code by inclusive ranges: 400–499 is CLIENT_ERROR, 500–599 is
 * SERVER_ERROR, and anything else is UNKNOWN.
 */
package com.zenvitec.lib.unit.data.mapper

import com.zenvitec.lib.unit.domain.model.ErrorType

import javax.inject.Inject

class ErrorTypeMapper @Inject constructor() {

    /**
     * For example, 404 gives CLIENT_ERROR, 503 gives SERVER_ERROR, and 200 or 302 give UNKNOWN.
     */
    fun transform(errorCode: Int): ErrorType {
        return when {
            MIN_CLIENT_ERROR_CODE <= errorCode && errorCode <= MAX_CLIENT_ERROR_CODE -> ErrorType.CLIENT_ERROR
            MIN_SERVER_ERROR_CODE <= errorCode && errorCode <= MAX_SERVER_ERROR_CODE -> ErrorType.SERVER_ERROR
            else -> ErrorType.UNKNOWN
        }
    }

    companion object {
        private const val MIN_CLIENT_ERROR_CODE = 400
        private const val MAX_CLIENT_ERROR_CODE = 499
        private const val MIN_SERVER_ERROR_CODE = 500
        private const val MAX_SERVER_ERROR_CODE = 599
    }
}
