package com.zenvitec.buzzad.benefit.extauth.domain.model

/**
 * 연동 제휴사 정보 모델 클래스
 * @param id 연동 제휴사 고유 아이디
 * @param name 연동 제휴사 명칭
 * @param pointName 연동 제휴사 내 포인트 이름
 * @param pointUnit 연동 제휴사 내 포인트 단위
 * @param landingUrl 연동 제휴사 랜딩 주소
 * @param iconUrl 연동 제휴사 아이콘 이미지 주소
 */
internal data class ExternalAuthProvider(
    val id: String,
    val name: String,
    val pointName: String,
    val pointUnit: String,
    val landingUrl: String,
    val iconUrl: String?
)
