/*
 * Copies the domain SessionRequest into the API client's SessionRequest: six values go through the
 * constructor and the rest are assigned afterwards. A field added to both classes must also be
 * copied here, or it keeps the API class's default.
 */
package com.zenvitec.lib.session.data.mapper

import com.zenvitec.lib.apiclient.feature.session.SessionRequest

/**
 * SessionRequest mapper
 */
internal class SessionRequestMapper {

    /**
     * The domain type is fully qualified because the import already binds the simple name
     * SessionRequest to the API class.
     */
    fun transform(sessionRequest: com.zenvitec.lib.session.domain.model.SessionRequest): SessionRequest {
        val request = SessionRequest(sessionRequest.adId, sessionRequest.appId,
                sessionRequest.deviceName, sessionRequest.locale, sessionRequest.resolution,
                sessionRequest.userId)
        request.appVersion = sessionRequest.appVersion
        request.birthday = sessionRequest.birthday
        request.birthYear = sessionRequest.birthYear
        request.carrier = sessionRequest.carrier
        request.deviceId = sessionRequest.deviceId
        request.gender = sessionRequest.gender
        request.hmac = sessionRequest.hmac
        request.isBackgroundRestricted = sessionRequest.isBackgroundRestricted
        request.isInBatteryOptimizations = sessionRequest.isInBatteryOptimizations
        request.serialNumber = sessionRequest.serialNumber
        request.sdkVersion = sessionRequest.sdkVersion
        request.packageName = sessionRequest.packageName
        request.appVersionCode = sessionRequest.appVersionCode
        request.appVersionName = sessionRequest.appVersionName
        return request
    }


}
