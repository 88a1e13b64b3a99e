/*
 * Converts an account network response into the domain ExternalAuthAccount, passing the id and
 * birth year through unchanged and decoding the gender code.
 */
package com.zenvitec.buzzad.benefit.extauth.data.model.mapper

import com.zenvitec.buzzad.benefit.core.models.UserProfile
import com.zenvitec.buzzad.benefit.extauth.data.model.GetAccountResponse
import com.zenvitec.buzzad.benefit.extauth.domain.model.ExternalAuthAccount

internal class GetAccountResponseDataMapper {

    /**
     * Only the exact uppercase codes "M" and "F" map to a gender; null, lowercase or any other
     * code gives null instead of an error.
     */
    private fun mapGender(gender: String?): UserProfile.Gender? {
        return when (gender) {
            "M" -> UserProfile.Gender.MALE
            "F" -> UserProfile.Gender.FEMALE
            else -> null
        }
    }

    fun transform(accountResponse: GetAccountResponse) = ExternalAuthAccount(
        accountResponse.accountId,
        mapGender(accountResponse.gender),
        accountResponse.yearOfBirth
    )
}
