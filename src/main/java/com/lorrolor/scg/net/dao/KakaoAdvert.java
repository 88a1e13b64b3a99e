/*
 * Describes one advert slot: a show flag, a unit id, a type, a banner image, link, name, category
 * and background colour, and an animation flag. No constructor or setters are declared, so the
 * fields get values only by reflection-based deserialization and otherwise stay null or false.
 */
package com.lorrolor.scg.net.dao;

public class KakaoAdvert {

    private boolean isShow;
    private String kakaoUnitId;
    private String advertType;
    private String bannerImage;
    private String bannerLink;
    private String bannerName;
    private String bannerCategory;
    private String bannerBackgroundColor;
    private boolean isAnim;

    public boolean isShow() {
        return isShow;
    }

    public String getKakaoUnitId() {
        return kakaoUnitId;
    }

    public String getAdvertType() {
        return advertType;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public String getBannerLink() {
        return bannerLink;
    }

    public String getBannerName() {
        return bannerName;
    }

    public String getBannerCategory() {
        return bannerCategory;
    }

    public String getBannerBackgroundColor() {
        return bannerBackgroundColor;
    }

    /**
     * The constant comes first, so a null advertType gives false instead of a
     * NullPointerException. The comparison is case-sensitive.
     */
    public boolean isKakaoAdvert() {
        return "KAKAO".equals(advertType);
    }

    /**
     * True only when all four banner strings are non-null, and empty strings still count. Neither
     * advertType nor bannerBackgroundColor is checked, so this and isKakaoAdvert can both be true
     * at once.
     */
    public boolean isScglabAdvert() {
        return bannerCategory != null
                && bannerImage != null
                && bannerLink != null
                && bannerName != null;
    }

    public boolean isAnim() {
        return isAnim;
    }

    /**
     * Leaves out bannerBackgroundColor and isAnim.
     */
    @Override
    public String toString() {
        return "{" +
                "isShow=" + isShow +
                ", kakaoUnitId='" + kakaoUnitId + '\'' +
                ", advertType='" + advertType + '\'' +
                ", bannerImage='" + bannerImage + '\'' +
                ", bannerLink='" + bannerLink + '\'' +
                ", bannerName='" + bannerName + '\'' +
                ", bannerCategory='" + bannerCategory + '\'' +
                '}';
    }
}
