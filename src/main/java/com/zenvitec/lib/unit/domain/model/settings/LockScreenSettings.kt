/*
 * Settings of a lock-screen unit, with every value required, unlike the nullable server Settings.
 */
package com.zenvitec.lib.unit.domain.model.settings

data class LockScreenSettings(
    val baseReward: Int,
    val baseInitPeriod: Int,
    val baseHourLimit: Int,
    val firstScreenRatio: Map<String, Int>,
    val pagerRatio: Map<String, Int>,
    val pageLimit: Int,
    val hourLimit: Int
) : Settings
