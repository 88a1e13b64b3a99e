package com.zenvitec.lib.apiclient.feature.unit

import com.google.gson.annotations.SerializedName

/**
 * Unit settings as the server sends them. Which fields are present depends on the unit type.
 */
data class Settings(
    @SerializedName("base_reward")
    val baseReward: Int? = null,
    @SerializedName("base_init_period")
    val baseInitPeriod: Int? = null,
    @SerializedName("base_hour_limit")
    val baseHourLimit: Int? = null,
    @SerializedName("feed_ratio")
    val feedRatio: Map<String, Int>? = null,
    @SerializedName("banner_first_position")
    val bannerFirstPosition: Int? = null,
    @SerializedName("banner_ratio")
    val bannerRatio: Map<String, Int>? = null,
    @SerializedName("is_banner_active")
    val isBannerActive: Boolean? = null,
    @SerializedName("first_screen_ratio")
    val firstScreenRatio: Map<String, Int>? = null,
    @SerializedName("pager_ratio")
    val pagerRatio: Map<String, Int>? = null,
    @SerializedName("page_limit")
    val pageLimit: Int? = null,
    @SerializedName("hour_limit")
    val hourLimit: Int? = null
)
