package com.zenvitec.buzzad.benefit.extauth.domain.model

import com.zenvitec.buzzad.benefit.core.models.UserProfile
import com.google.gson.annotations.SerializedName

/**
 * Summary: 연동 계정 정보 모델 클래스
 * @param accountId 연동 계정 고유 아이디
 * @param gender User 의 성별
 * @param yearOfBirth User 의 출생연도
 */
internal data class ExternalAuthAccount(
    @SerializedName("account_id")
    val accountId: String,
    @SerializedName("gender")
    val gender: UserProfile.Gender?,
    @SerializedName("year_of_birth")
    val yearOfBirth: Int?
)
