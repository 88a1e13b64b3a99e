/*
 * Turns reward failures into one ErrorType, read either from an HTTP status code or from another
 * throwable; the no-argument constructor keeps UNKNOWN_ERROR. Because the class extends
 * IOException, it fits IO error paths. For throwables, API errors map by their ApiException type,
 * other IOExceptions become a timeout variant chosen by power-save mode at construction time, and
 * other runtime failures count as client errors.
 */
package com.zenvitec.buzzad.benefit.core.ad.reward

import com.zenvitec.buzzad.benefit.core.network.ApiException
import com.zenvitec.buzzad.benefit.utils.DeviceUtils

import java.io.IOException
import java.net.SocketTimeoutException

class RewardError : IOException {
    enum class ErrorType {
        UNKNOWN_ERROR,
        UNKNOWN_NETWORK_ERROR,
        ALREADY_PARTICIPATED,
        REQUEST_ERROR,
        UNKNOWN_SERVER_ERROR,
        /**
         * Socket Timeout
         */
        NETWORK_TIMEOUT,
        /**
         * 배터리 절전 모드 일 경우의 Socket Timeout
         */
        NETWORK_TIMEOUT_IN_POWER_SAVE_MODE,
        UNKNOWN_CLIENT_ERROR
    }

    var errorType: ErrorType = ErrorType.UNKNOWN_ERROR

    constructor() {}
    /**
     * For example, 409 gives ALREADY_PARTICIPATED and 422 gives REQUEST_ERROR, while 404 or 503
     * fall through to UNKNOWN_NETWORK_ERROR.
     */
    constructor(statusCode: Int) {
        errorType = when (statusCode) {
            409 -> ErrorType.ALREADY_PARTICIPATED
            400, 422 -> ErrorType.REQUEST_ERROR
            500 -> ErrorType.UNKNOWN_SERVER_ERROR
            else -> ErrorType.UNKNOWN_NETWORK_ERROR
        }
    }

    constructor(t: Throwable) {
        // The RewardError check must come first, because a RewardError is also an IOException and
        // would otherwise be relabelled as a timeout.
        errorType = if (t is RewardError) {
            t.errorType
        } else if (t is ApiException) {
            transformApiException(t)
        } else if (t is SocketTimeoutException || t is IOException) {
            transformTimeoutException(t)
        } else if (t is RuntimeException) {
            ErrorType.UNKNOWN_CLIENT_ERROR
        } else {
            ErrorType.UNKNOWN_ERROR
        }
    }

    /**
     * Only SERVER_ERROR and INVALID_PARAMETERS are mapped, and every other ApiException type stays
     * UNKNOWN_ERROR.
     */
    private fun transformApiException(exception: ApiException): ErrorType {
        var errorType = ErrorType.UNKNOWN_ERROR
        if (exception.errorType === ApiException.ErrorType.SERVER_ERROR) {
            errorType = ErrorType.UNKNOWN_SERVER_ERROR
        } else if (exception.errorType === ApiException.ErrorType.INVALID_PARAMETERS) {
            errorType = ErrorType.REQUEST_ERROR
        }
        return errorType
    }

    private fun transformTimeoutException(throwable: Throwable): ErrorType {
        return if (throwable is SocketTimeoutException || throwable is IOException) {
            if (DeviceUtils.isInPowerSaveMode()) {
                ErrorType.NETWORK_TIMEOUT_IN_POWER_SAVE_MODE
            } else {
                ErrorType.NETWORK_TIMEOUT
            }
        } else {
            ErrorType.UNKNOWN_ERROR
        }
    }
}
