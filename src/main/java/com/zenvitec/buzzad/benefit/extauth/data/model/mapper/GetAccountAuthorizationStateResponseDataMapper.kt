/*
 * Converts an authorization-state network response into the domain AccountAuthorizationState by
 * passing its success and message fields, by position, to the constructor.
 */
package com.zenvitec.buzzad.benefit.extauth.data.model.mapper

import com.zenvitec.buzzad.benefit.extauth.data.model.GetAccountAuthorizationStateResponse
import com.zenvitec.buzzad.benefit.extauth.domain.model.AccountAuthorizationState

internal class GetAccountAuthorizationStateResponseDataMapper {

    fun transform(accountAuthorizationStateResponse: GetAccountAuthorizationStateResponse) =
        AccountAuthorizationState(
            accountAuthorizationStateResponse.success,
            accountAuthorizationStateResponse.message
        )
}
