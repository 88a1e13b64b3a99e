package com.zenvitec.buzzad.benefit.extauth.domain.model

import com.google.gson.annotations.SerializedName

/**
 * 권한 허용 상태를 나타내는 모델 클래스
 * @param granted 허용 권한의 상태
 * @param message 허용 하지 않은 이유
 */
internal data class AccountAuthorizationState(
    @SerializedName("granted")
    val granted: Boolean = false,
    @SerializedName("message")
    val message: String?
)
