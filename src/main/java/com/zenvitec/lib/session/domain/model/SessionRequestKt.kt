/*
 * Validates the required constructor fields of a SessionRequest.
 */
@file:JvmName("SessionRequestKt")

package com.zenvitec.lib.session.domain.model

import android.text.TextUtils

/**
 * False when any of the six strings is empty; the optional body properties are never checked.
 */
fun SessionRequest.isValid() : Boolean =
    !TextUtils.isEmpty(adId) &&
            !TextUtils.isEmpty(appId) &&
            !TextUtils.isEmpty(deviceName) &&
            !TextUtils.isEmpty(locale) &&
            !TextUtils.isEmpty(resolution) &&
            !TextUtils.isEmpty(userId)
