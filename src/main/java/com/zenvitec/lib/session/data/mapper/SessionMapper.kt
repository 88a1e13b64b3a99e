/*
 * Converts the API's SessionEntity into the domain Session, throwing SessionError(EMPTY_RESPONSE)
 * when the key or device id is null and defaulting a null isNewDevice to false. Empty strings pass
 * through; only null is rejected.
 */
package com.zenvitec.lib.session.data.mapper

import com.zenvitec.lib.apiclient.feature.session.SessionEntity
import com.zenvitec.lib.session.domain.model.ErrorType
import com.zenvitec.lib.session.domain.model.Session
import com.zenvitec.lib.session.domain.model.SessionError

/**
 * SessionEntity to Session mapper class
 */
internal class SessionMapper {

    fun transformFrom(sessionEntity: SessionEntity): Session {
        if (sessionEntity.sessionKey == null || sessionEntity.deviceId == null) {
            throw SessionError(ErrorType.EMPTY_RESPONSE)
        }
        return Session(sessionEntity.sessionKey, sessionEntity.deviceId,
                sessionEntity.isNewDevice ?: DEFAULT_IS_NEW_DEVICE)
    }

    companion object {
        private const val DEFAULT_IS_NEW_DEVICE = false
    }
}
