/*
 * Gson model of the account reply: a required account_id plus optional gender and year of birth.
 */
package com.zenvitec.buzzad.benefit.extauth.data.model

import com.google.gson.annotations.SerializedName

data class GetAccountResponse(
    @SerializedName("account_id")
    val accountId: String,

    @SerializedName("gender")
    val gender: String?,

    @SerializedName("year_of_birth")
    val yearOfBirth: Int?
)
