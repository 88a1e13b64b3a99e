package com.lorrolor.scg.net.dao

class KakaoAdvert(
    @JvmField var isShow: Boolean, // 광고 출력 여부
    @JvmField var kakaoUnitId: String, // 카카오 광고 유닛 아이디
    advertType: String, // 광고 유형 ("KAKAO" : 카카오 광고)
    @JvmField var isAnim: Boolean, // 광고 애니메이션 효과 적용 여부
) {
    var advertType: String? = advertType

    @JvmField
    var bannerImage: String? = null // 자체 광고 배너 이미지
    @JvmField
    var bannerLink: String? = null // 자체 광고 링크
    @JvmField
    var bannerName: String? = null // 자체 광고 배너명
    @JvmField
    var bannerBackgroundColor: String? = null // 자체 광고 배경 색상
    @JvmField
    var bannerCategory: String? = null // 자체 광고 카테고리

    /**
     * Only the exact string "KAKAO" counts, so a null or differently cased type returns false.
     */
    fun isKakaoAdvert(): Boolean = "KAKAO" == advertType

    /**
     * True only when category, image, link and name are all set; the background color is not
     * required.
     */
    fun isScglabAdvert(): Boolean =
        bannerCategory != null && bannerImage != null && bannerLink != null && bannerName != null

    override fun toString(): String =
        "{isShow=$isShow, kakaoUnitId='$kakaoUnitId', advertType='$advertType', bannerImage='$bannerImage', bannerLink='$bannerLink', bannerName='$bannerName', bannerCategory='$bannerCategory', isAnim=$isAnim}"
}
